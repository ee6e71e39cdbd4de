/*
 * Shows short toasts from any thread. show drops empty text, then either runs showOnMain directly
 * on the main thread or posts it to SingleContainer's main handler. showOnMain cancels the toast
 * kept in sToast before making a new one. sToast is only touched inside showOnMain, which always
 * runs on the main thread.
 */
package com.garrarix.baselib.tools;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 全局短提示：任意线程可调，空文本不显示；新的提示会替换还在显示的上一条。
 */
public class JMToast {

    private static Toast sToast;

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOnMain(msg);
        } else {
            SingleContainer.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    showOnMain(msg);
                }
            });
        }
    }

    private static void showOnMain(String msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        // Uses the application context, so SingleContainer must be initialised before the first
        // toast.
        sToast = Toast.makeText(SingleContainer.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
