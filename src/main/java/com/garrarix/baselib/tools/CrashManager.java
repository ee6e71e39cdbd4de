/*
 * Logs an uncaught throwable's message and stack frames as one error entry, then ends the app by
 * popping the activity stack and killing its own process; exitApp is public and static, so other
 * code can call it to exit directly.
 */
package com.garrarix.baselib.tools;

import com.garrarix.baselib.log.JLog;
import com.garrarix.baselib.manager.ActivityStackHelper;

public class CrashManager implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashManager";

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (null != ex) {
            StringBuffer sb = new StringBuffer();
            String message = ex.getLocalizedMessage();
            // The localized message is tried first, then getMessage; if both are blank, only the
            // stack frames are logged.
            if (StringUtils.isBlank(message)) {
                message = ex.getMessage();
            }
            if (!StringUtils.isBlank(message)) {
                sb.append(message);
                sb.append("\r\n");
            }
            StackTraceElement[] elements = ex.getStackTrace();
            for (StackTraceElement el : elements) {
                String str = el.toString();
                if (!StringUtils.isBlank(str)) {
                    sb.append(str);
                    sb.append("\r\n");
                }
            }
            JLog.e(TAG, sb.toString());
        } else {
            JLog.e("ex=null");
        }
        // Runs whether or not ex was null.
        exitApp();
    }

    public static void exitApp() {

        JLog.e(TAG, "exitApp");
        ActivityStackHelper.popAll();
        // Killing the current pid ends the process.
        android.os.Process.killProcess(android.os.Process.myPid());

    }
}
