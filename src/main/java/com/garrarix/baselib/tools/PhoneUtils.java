/*
 * Opens the dialer with the number filled in but not dialed, so no call permission is needed. An
 * empty number or a missing dialer app ends in a toast rather than an exception.
 */
package com.garrarix.baselib.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 电话相关
 */
public class PhoneUtils {

    /**
     * 打开拨号盘并填好号码（不直接拨出，无需电话权限）；号码为空或没有拨号应用时提示
     */
    public static void callPhone(Context context, String phone) {
        if (context == null) {
            return;
        }
        // A null phone is treated like an empty one. Outer spaces are trimmed here and inner
        // spaces are removed below, so " 138 0000 " becomes "tel:1380000".
        String number = phone == null ? "" : phone.trim();
        if (TextUtils.isEmpty(number)) {
            JMToast.show("电话号码为空");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replace(" ", "")));
        // Starting an activity from a non-Activity context, such as the application, needs a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            JMToast.show("未找到可拨打电话的应用");
        }
    }
}
