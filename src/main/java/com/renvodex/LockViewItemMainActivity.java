/*
 * Settings screen for the gesture lock. A switch shows whether a pattern is stored for the current
 * user, and the modify row is only visible when one is. Turning the switch on opens the lock
 * setting page with lockType 1, and turning it off erases the stored pattern. A
 * "lock_view_state_change" local broadcast re-reads the stored state, and that receiver is
 * unregistered on destroy.
 */
package com.renvodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.tools.SharedPreferencesHelper;

public class LockViewItemMainActivity extends BaseActivity {
    private ImageView setLockSwitch;
    private RelativeLayout modifyLayout;
    private String uidString;
    LocalBroadcastManager localBroadcastManager;

    @Override
    public void initPages() {
        setTitle(getResources().getString(R.string.setting));
        uidString = (String) SharedPreferencesHelper.getInstance().get("react-native", "uid", "");
        if (TextUtils.isEmpty(uidString)) {
            Log.d("DemoLog", "LockViewItemMainActivity uidString null");
            finish();
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver lets the setting page report a saved or cleared pattern so this screen can
        // refresh without being recreated.
        localBroadcastManager.registerReceiver(updateReceiver, new IntentFilter("lock_view_state_change"));
        setLockSwitch = findViewById(R.id.set_lock_switch);
        modifyLayout = findViewById(R.id.modify_layout);
        updateView();
        setLockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DemoLog", "setLockSwitch onCheckedChanged isChecked=" + setLockSwitch.isSelected());
                // The switch is marked on right after the setting page opens, before any pattern
                // is saved; updateView corrects it only when a state-change broadcast arrives.
                if (!setLockSwitch.isSelected()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("lockType", 1);
                    JMRouter jmRouter = JMRouter.create("dortaren://page/lockViewSetting").addExtras(bundle).addFlag(Intent.FLAG_ACTIVITY_NEW_TASK);
                    jmRouter.open(LockViewItemMainActivity.this);
                    setLockSwitch.setSelected(true);
                } else  {
                    // Turning off erases the stored pattern by writing an empty string, which is
                    // the same value updateView and the lock screen treat as no lock.
                    SharedPreferencesHelper.getInstance().put("user", "lock_head_" + uidString, "");
                    setLockSwitch.setSelected(false);
                    modifyLayout.setVisibility(View.GONE);
                }
            }
        });
        modifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // lockType 2 opens the same setting page for changing an existing pattern, unlike
                // the 1 used when turning the lock on.
                bundle.putInt("lockType", 2);
                JMRouter jmRouter = JMRouter.create("dortaren://page/lockViewSetting").addExtras(bundle).addFlag(Intent.FLAG_ACTIVITY_NEW_TASK);
                jmRouter.open(LockViewItemMainActivity.this);
            }
        });
    }

    /**
     * Derives both the switch state and the modify row's visibility from whether a non-empty
     * pattern is stored for this uid.
     */
    private void updateView() {
        String lockString = (String) SharedPreferencesHelper.getInstance().get("user", "lock_head_" + uidString, "");
        if (!TextUtils.isEmpty(lockString)) {
            setLockSwitch.setSelected(true);
            modifyLayout.setVisibility(View.VISIBLE);
        } else {
            setLockSwitch.setSelected(false);
            modifyLayout.setVisibility(View.GONE);
        }
    }

    @NonNull
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateView();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from initPages so the broadcast manager keeps no reference to
        // the destroyed screen.
        if(localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(updateReceiver);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_item_main;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean hideToolbar() {
        return false;
    }
}
