/*
 * Copies text to the system clipboard and sets up views so that tapping them copies a value. One
 * lazily created shared instance serves all callers. The two clickCopyClipboard variants differ
 * only in how an empty value hides the view.
 */
package com.garrarix.baselib.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import java.lang.ref.SoftReference;

public class ClipboardManagerUtils {

    private static ClipboardManagerUtils clipboardManagerUtils;

    private ClipboardManagerUtils() {
    }

    /**
     * Double-checked creation under the class lock builds the instance once, on the first call.
     */
    public static ClipboardManagerUtils instance() {
        if (clipboardManagerUtils == null) {
            synchronized (ClipboardManagerUtils.class) {
                if (clipboardManagerUtils == null) {
                    clipboardManagerUtils = new ClipboardManagerUtils();
                }
            }
        }
        return clipboardManagerUtils;
    }

    public void copyClipboard(Context context, boolean isToast, String content) {
        SoftReference<Context> eSoftReference = new SoftReference<>(context);

        // Nothing is copied for a null context or empty content. Failures from the clipboard
        // service are logged and swallowed, and no toast is shown.
        if (eSoftReference.get() != null && !TextUtils.isEmpty(content)) {
            //获取剪贴板管理器
            try {
                ClipboardManager cm = (ClipboardManager) eSoftReference.get().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText(null, content);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                if (isToast) {
                    ToastUtils.showLong("");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // @Description: 如果数据为空就隐藏
    public void clickCopyClipboard(View tv, String orderNum) {
        isInvisibleGone(tv, orderNum, View.GONE);
    }

    /**
     * An empty value hides the view with the given visibility and leaves any earlier click
     * listener in place. Otherwise the view is shown, and each tap copies the value and shows a
     * toast.
     */
    private void isInvisibleGone(View tv, String orderNum, int gone) {
        if (TextUtils.isEmpty(orderNum)) {
            tv.setVisibility(gone);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyClipboard(tv.getContext(), true, orderNum);
                }
            });
        }
    }

    public void clickCopyClipboard2(View tv, String orderNum) {
        // INVISIBLE keeps the view's layout space, unlike GONE in clickCopyClipboard.
        isInvisibleGone(tv, orderNum, View.INVISIBLE);
    }


}
