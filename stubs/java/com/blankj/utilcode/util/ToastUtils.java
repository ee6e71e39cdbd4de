// Stand-in for com.blankj.utilcode.util.ToastUtils (utilcode), whose releases for support library 28 are not served.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Long toasts from any thread; a new toast replaces the one still showing.
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void showLong(CharSequence text) {
        show(text == null ? "null" : text);
    }

    public static void showLong(int resId) {
        show(Utils.getApp().getResources().getText(resId));
    }

    private static void show(final CharSequence text) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG);
                sToast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
