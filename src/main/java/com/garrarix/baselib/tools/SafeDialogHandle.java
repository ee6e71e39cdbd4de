/*
 * Shows and dismisses dialogs only while the activity behind the dialog's context is still usable.
 * Both public methods unwrap the context to reach that activity. Once the checks pass, any
 * exception from the window call is caught and printed instead of crashing.
 */
package com.garrarix.baselib.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * 安全地显示/关闭对话框：宿主 Activity 已结束或已销毁时不操作，避免 WindowManager$BadTokenException
 * 和 "not attached to window manager"。
 */
public class SafeDialogHandle {

    public static void safeShowDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        // Showing needs a host that is neither finishing nor destroyed.
        if (!isHostAlive(dialog.getContext())) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void safeDismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Activity activity = findActivity(dialog.getContext());
        // Dismissing is still allowed while the activity is finishing; only a destroyed one is
        // skipped. isDestroyed exists only from API 17, so older devices skip that check.
        if (activity != null && Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isHostAlive(Context context) {
        Activity activity = findActivity(context);
        // A context with no activity in its chain, such as the application, cannot be checked, so
        // it counts as alive.
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < 17 || !activity.isDestroyed();
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        // A dialog's context may wrap the activity in one or more ContextWrapper layers. The loop
        // peels them off until it meets an Activity or reaches a context that is not a wrapper,
        // which yields null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
