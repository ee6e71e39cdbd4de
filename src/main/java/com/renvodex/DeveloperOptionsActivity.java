/*
 * Builds a developer settings screen with three controls. On Android N and later, a switch stores
 * an HTTPS capture flag and refreshes the API client. A logout button clears the activity stack
 * and broadcasts a request to show login. A third entry opens the debug tools screen unless that
 * screen already tops a running task. The page has no presenter and keeps its toolbar.
 */
package com.renvodex;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.renvodex.view.SetItemLayout;
import com.garrarix.baselib.DebugToolsActivity;
import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.manager.ActivityStackHelper;
import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.tools.SharedPreferencesHelper;

import java.util.List;

public class DeveloperOptionsActivity extends BaseActivity {

    @Override
    public void initPages() {
        setTitle("开发者选项");

        LinearLayout set_container = findViewById(R.id.set_container);

        // The capture row is only added from API 24 upward; on older devices the container gets no
        // row at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SetItemLayout address = new SetItemLayout(this);
            address.setTitle("是否允许Https抓包");
            // The flag is read from the "settings" store with false as default, so the switch
            // starts off when it was never set.
            Boolean isOpen = (Boolean) SharedPreferencesHelper.getInstance().get("settings", "http_capture", false);
            address.showSwitchButton(isOpen, (view, isChecked) -> {
                SharedPreferencesHelper.getInstance().put("settings", "http_capture", isChecked);
                // The client is refreshed only after the new flag is written, so a refresh that
                // reads the setting sees the new value.
                ApiClient.refreshClient();
            });
            set_container.addView(address);
        }

        final DeveloperOptionsActivity activity = this;
        findViewById(R.id.logout_btn).setOnClickListener(view -> {
            // Logout is ignored while a login is in progress, so a tap during login does nothing.
            if (!StringDefaultUtils.isLogining) {
                ActivityStackHelper.layoutClear();
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("go_to_login"));
                activity.finish();
            }
        });

        findViewById(R.id.tvDebugTools).setOnClickListener(view -> {
            // Running tasks are checked first so that a second tap does not stack another debug
            // screen over one already showing.
            if (!isActivityRunning(activity, DebugToolsActivity.class)) {
                Intent intent = new Intent(activity, DebugToolsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Returns true when any running task's top activity has the given class name; only top
     * activities are compared, so an instance lower in a task is not found.
     */
    private boolean isActivityRunning(Context context, final Class<?> activityClass) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity.getClassName().equals(activityClass.getName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_developer_options;
    }

    @Override
    public boolean hideToolbar() {
        return false;
    }
}
