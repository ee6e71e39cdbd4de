/*
 * checkPermission narrows the requested permissions to those not yet granted and calls onGranted
 * if none are missing. Otherwise it adds a headless RequestFragment to the activity, carrying the
 * callback and the missing list. The fragment asks for the permissions on its first onResume,
 * receives the result, removes itself and reports exactly one of the three callbacks. Only one
 * fragment is kept under FRAGMENT_TAG, so starting a new check removes any pending one first.
 */
package com.garrarix.baselib.tools;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。
 * 全部已授权时直接 onGranted；否则弹出系统申请框，结果：
 * 全部同意 -> onGranted；有被拒绝但还能再次询问的 -> onRationale；
 * 被拒绝且选了"不再询问"（只能去设置里开） -> onDenied。
 */
public class PermissionUtils {

    private static final String FRAGMENT_TAG = "com.garrarix.baselib.tools.PermissionUtils";
    /**
     * Lets onRequestPermissionsResult ignore results meant for other requests.
     */
    private static final int REQUEST_CODE = 0x5e1;

    public interface Callback {
        void onGranted();

        void onRationale();

        void onDenied(Context context);
    }

    public static void checkPermission(Activity activity, Callback callback, String... permissions) {
        if (activity == null || callback == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            // A null or empty list leaves nothing missing, so onGranted runs at once.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // A finishing activity also goes straight to onDenied without showing the dialog.
        if (Build.VERSION.SDK_INT < 23 || activity.isFinishing()) {
            // 6.0 以下安装时已授予，检查不通过说明被系统/厂商关闭了
            callback.onDenied(activity);
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        Fragment old = fm.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = missing.toArray(new String[0]);
        // commitAllowingStateLoss lets this run after state has been saved. The commit takes
        // effect later, so for missing permissions the callback never fires inside this call.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * 无界面的 Fragment，用来接收 onRequestPermissionsResult
     */
    public static class RequestFragment extends Fragment {
        /**
         * Plain fields set before the add. Nothing saves them, so after the system recreates the
         * fragment they are null.
         */
        Callback callback;
        String[] permissions;
        /**
         * Stops each later onResume, such as the one after the system dialog closes, from asking
         * again.
         */
        private boolean requested;

        @Override
        public void onResume() {
            super.onResume();
            if (!requested && permissions != null && Build.VERSION.SDK_INT >= 23) {
                requested = true;
                requestPermissions(permissions, REQUEST_CODE);
            } else if (permissions == null) {
                // 被系统重建后丢了回调，直接移除
                finish();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, perms, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Activity activity = getActivity();
            // The callback and activity are taken before finish() removes the fragment.
            Callback cb = callback;
            finish();
            if (cb == null || activity == null) {
                return;
            }
            // An empty result, for example from an interrupted request, is not granted. The loop
            // then finds nothing to ask again, so onDenied runs.
            boolean allGranted = grantResults != null && grantResults.length > 0;
            boolean canAskAgain = false;
            for (int i = 0; perms != null && i < perms.length; i++) {
                boolean granted = grantResults != null && i < grantResults.length
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    allGranted = false;
                    // A denied permission that still shows a rationale can be asked again; a
                    // denied one without a rationale can only be enabled in settings. If CAMERA is
                    // denied with a rationale and LOCATION is denied for good, canAskAgain is true
                    // and onRationale wins.
                    if (Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(perms[i])) {
                        canAskAgain = true;
                    }
                }
            }
            if (allGranted) {
                cb.onGranted();
            } else if (canAskAgain) {
                cb.onRationale();
            } else {
                cb.onDenied(activity);
            }
        }

        private void finish() {
            // getFragmentManager is null once the fragment is detached, and the removal is then
            // skipped.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
