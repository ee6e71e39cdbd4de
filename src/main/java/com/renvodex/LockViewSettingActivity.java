/*
 * Runs the screen that sets a gesture pattern or changes the current one. The screen's lockType
 * and the stored pattern decide in initPages whether the current pattern must be redrawn first.
 * After that, onPatternChange takes every drawing from the view and uses oldVerified and
 * firstPattern to tell which step the drawing belongs to. Each branch either shows a message and
 * rearms the view, or saves the pattern and finishes. Saving also stores
 * ApiClient.draw_failed_limit as the user's attempt counter.
 */
package com.renvodex;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrotra.compiler.parceler.annotation.Arg;
import com.renvodex.view.LockView;

/**
 * 设置/修改手势密码。lockType 1: draw a new pattern twice; lockType 2: draw the current pattern
 * first, then the new one twice. The pattern is stored under user/lock_head_+uid, and
 * "lock_view_state_change" tells the settings screen to refresh when this screen closes.
 */
public class LockViewSettingActivity extends BaseActivity implements LockView.onPatternChangeListener {

    /**
     * Only the value 2 turns on the check of the current pattern in initPages; any other value
     * takes the same path as 1.
     */
    @Arg
    public int lockType = 1;

    private LockView lockView;
    private TextView desTextView;
    private String uidString;
    /**
     * The stored pattern for this uid, or an empty string when none is saved; it is compared
     * ignoring case with the first drawing while changing.
     */
    private String oldPattern;
    /** The first drawing of the new pattern, waiting for its confirmation. */
    private String firstPattern;
    /**
     * False only while a change still waits for the current pattern; once set true it is never
     * cleared for the life of the screen.
     */
    private boolean oldVerified;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_view_setting;
    }

    @Override
    public boolean hideToolbar() {
        return false;
    }

    @Override
    public void initPages() {
        // The uid defaults to an empty string, in which case the pattern key is just "lock_head_".
        uidString = (String) SharedPreferencesHelper.getInstance().get("react-native", "uid", "");
        oldPattern = (String) SharedPreferencesHelper.getInstance().get("user", "lock_head_" + uidString, "");
        lockView = findViewById(R.id.setting_lock_view);
        // The view is always put in type 1, whatever this screen's lockType; the two steps of a
        // change are tracked here in oldVerified.
        lockView.lockType = 1;
        lockView.setPatternChangeListener(this);
        desTextView = findViewById(R.id.des_tv);
        // Changing needs a stored pattern to check against; without one it is a plain setup.
        oldVerified = lockType != 2 || TextUtils.isEmpty(oldPattern);
        if (oldVerified) {
            setTitle(getString(R.string.lock_set_title));
            setDesText(getString(R.string.lock_draw_new), false);
        } else {
            setTitle(getString(R.string.lock_modify_title));
            setDesText(getString(R.string.lock_draw_old), false);
        }
    }

    private void setDesText(String msg, boolean isWrong) {
        desTextView.setTextColor(isWrong ? Color.parseColor("#FF4637") : Color.parseColor("#333333"));
        desTextView.setText(msg);
    }

    @Override
    public void onPatternChange(String drawStr) {
        // An empty drawing gets the too-short message and does not touch firstPattern, so a first
        // drawing already taken still waits for its confirmation.
        if (TextUtils.isEmpty(drawStr)) {
            setDesText(getString(R.string.lock_at_least_four), true);
            lockView.errorPointAndDraw();
            return;
        }
        if (!oldVerified) {
            // Until this matches, each drawing is checked against the stored pattern and never
            // reaches the new-pattern steps below.
            if (drawStr.equalsIgnoreCase(oldPattern)) {
                oldVerified = true;
                setDesText(getString(R.string.lock_draw_new), false);
                lockView.resetAndDraw();
            } else {
                setDesText(getString(R.string.lock_old_wrong), true);
                lockView.errorPointAndDraw();
            }
            return;
        }
        // The first accepted drawing is only held; nothing is stored until a second, identical
        // drawing arrives.
        if (firstPattern == null) {
            firstPattern = drawStr;
            setDesText(getString(R.string.lock_draw_again), false);
            lockView.resetAndDraw();
        } else if (firstPattern.equals(drawStr)) {
            SharedPreferencesHelper.getInstance().put("user", "lock_head_" + uidString, drawStr);
            // Saving a new pattern also sets the stored attempt counter to the configured limit.
            SharedPreferencesHelper.getInstance().put("user", "key_lock_times" + uidString, ApiClient.draw_failed_limit);
            setDesText(getString(R.string.lock_set_success), false);
            // Finishing leads to onDestroy, which sends the refresh broadcast.
            finish();
        } else {
            // A different second drawing starts the new pattern over.
            firstPattern = null;
            setDesText(getString(R.string.lock_not_same), true);
            lockView.errorPointAndDraw();
        }
    }

    @Override
    public void onPatternStart(boolean isPatternStart) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every close, including leaving with the back key without saving, so listeners
        // re-read the stored state in any case.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("lock_view_state_change"));
    }
}
