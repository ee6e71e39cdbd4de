/*
 * Uses the sysPermission extra to choose one of two messages and one of two settings screens, then
 * wires the single button to open that screen. Nothing here finishes the activity, so returning
 * from settings shows it again.
 */
package com.renvodex.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.renvodex.R;

/**
 * 强制定位提示（LocationPermissionManager 打开）：定位服务或定位权限未开启时挡住页面，引导用户去开启。
 * Extra "sysPermission": true when the system location service is on (so the app permission is
 * missing), false when the service itself is off. LocationPermissionManager closes this screen
 * once both are on; until then Back and outside taps do nothing.
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_dialog);
        setFinishOnTouchOutside(false);
        // A missing extra reads as false, which falls back to the location-service-off case.
        boolean sysPermission = getIntent().getBooleanExtra("sysPermission", false);
        TextView messageTv = findViewById(R.id.location_dialog_message);
        TextView goBtn = findViewById(R.id.location_dialog_btn);
        if (sysPermission) {
            messageTv.setText(R.string.location_permission_off);
            goBtn.setText(R.string.location_go_grant);
            goBtn.setOnClickListener(v -> {
                // Opens this app's own details page, addressed by a package URI built from
                // getPackageName, where the location permission can be granted. The listener stays
                // in place, so the user can go again after coming back.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            });
        } else {
            messageTv.setText(R.string.location_service_off);
            goBtn.setText(R.string.location_go_open);
            // The result of the settings screen is not awaited; the dialog only goes away when it
            // is closed from outside.
            goBtn.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        }
    }

    @Override
    public void onBackPressed() {
        // 强制定位：未开启前不能关闭
    }
}
