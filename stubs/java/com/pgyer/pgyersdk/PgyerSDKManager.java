// Stand-in for the Pgyer SDK's com.pgyer.pgyersdk.PgyerSDKManager (in-house distribution and update checks; no Pgyer
// server here, so no newer version is ever found).
package com.pgyer.pgyersdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.pgyer.pgyersdk.callback.CheckoutCallBack;

public class PgyerSDKManager {
    private static final String TAG = "PgyerSDKManager";
    private static Application sApplication;

    public static boolean isStarted() {
        return sApplication != null;
    }

    /** Checks for a newer build and answers through the callback. */
    public static void checkVersionUpdate(Activity activity, CheckoutCallBack callBack) {
        // Answers at once on the caller's thread, where the SDK answers after a network request;
        // onFail is never called here.
        if (callBack != null) {
            callBack.onNonentityVersionExist("当前已是最新版本");
        }
    }

    /** Checks for a newer build and shows the SDK's own upgrade dialog when there is one. */
    public static void checkSoftwareUpdate(Activity activity) {
        Log.i(TAG, "checkSoftwareUpdate: no newer version");
    }

    public static class Init {
        private Application application;

        public Init setContext(Application application) {
            this.application = application;
            return this;
        }

        public void start() {
            sApplication = application;
        }
    }
}
