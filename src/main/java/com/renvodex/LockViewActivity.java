/*
 * Shows the gesture-unlock screen for the current user and checks each drawn pattern against the
 * one stored under that user's id. A per-user counter of remaining attempts is set to
 * ApiClient.draw_failed_limit on start when it is 0 or unset, and again on success. Each wrong
 * pattern lowers the counter, and at zero the stored pattern is erased and a non-cancellable
 * dialog asks for a new login. On success finishDone opens every route queued in
 * DefaultInterceptor.intentQueue. The static isShowLock is true while the screen is up and cleared
 * on unlock.
 */
package com.renvodex;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.renvodex.manager.DefaultInterceptor;
import com.renvodex.view.LockView;
import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.dialog.ConfirmDialog;
import com.garrarix.baselib.dialog.DialogHelper;
import com.garrarix.baselib.manager.ActivityStackHelper;
import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.router.JumpObject;
import com.garrarix.baselib.tools.SharedPreferencesHelper;

public class LockViewActivity extends BaseActivity implements LockView.onPatternChangeListener, View.OnClickListener {
    private LockView lockView;
    private String lockString;
    private TextView desTextView;
    private TextView forgetTv;
    private String uidString;
    /**
     * Static, so other code can tell whether the lock screen is showing; it is set in initPages
     * and cleared in finishDone.
     */
    public static boolean isShowLock = false;
    /**
     * When false, a wrong pattern only shows an error and does not spend an attempt.
     */
    private boolean openTime = true;

    @Override
    public void initPages() {
        isShowLock = true;
        lockView = findViewById(R.id.act_main_lockview);
        lockView.lockType = 2;
        lockView.setPatternChangeListener(this);
        desTextView = findViewById(R.id.des_tv);
        forgetTv = findViewById(R.id.forget_pwd_tv);
        uidString = (String) SharedPreferencesHelper.getInstance().get("react-native","uid", "");
        if(TextUtils.isEmpty(uidString)){
            Log.d("DemoLog","uidString null");
            finish();
        }
        lockString = (String) SharedPreferencesHelper.getInstance().get("user", "lock_head_"+uidString, "");
        if (TextUtils.isEmpty(lockString)) {
            Log.d("DemoLog","lockString null");
            finish();
        }
        setTitle("请解锁手势");
        setDesText("请输入手势密码",false);
        // A stored count of 0 counts as unset, so the counter is filled with the full limit before
        // the first try.
        if (((int)SharedPreferencesHelper.getInstance().get("user", "key_lock_times"+uidString, 0)) == 0) {
            SharedPreferencesHelper.getInstance().put("user", "key_lock_times"+uidString, ApiClient.draw_failed_limit);
        }
        forgetTv.setOnClickListener(this);
    }

    private void setDesText(final CharSequence msg, final boolean isWrong) {
            if (isWrong) {
                desTextView.setTextColor(Color.parseColor("#FF4637"));
                desTextView.setText(msg);
            } else {
                desTextView.setTextColor(Color.parseColor("#ffffff"));
                desTextView.setText(msg);
        }
    }

    @Override
    public void onPatternChange(String drawStr) {
        // An empty pattern is treated as too short; the message asks for at least 4 points and no
        // attempt is spent.
        if (TextUtils.isEmpty(drawStr)) {
            setDesText("至少选择4个点", true);
            lockView.errorPointAndDraw();

        } else {
            // The comparison ignores case, so a pattern string differing from the stored one only
            // in letter case still unlocks.
            if (drawStr.equalsIgnoreCase(lockString)) {
                finishDone();
            } else {
                if (openTime) {
                    // With no stored count the default 1 gives 0, which goes straight to the
                    // lockout branch; with 2 stored, the result is 1 and the last-chance warning
                    // shows.
                    int lockTime = ((int)SharedPreferencesHelper.getInstance().get("user", "key_lock_times"+uidString,1)) - 1;
                    // The dialog can be dismissed neither by back nor by touching outside.
                    // handleLogout(false) erases the pattern at once, while the login broadcast
                    // waits for the dialog button.
                    if (lockTime <= 0) {
                        //锁屏失效
                       Dialog dialog = DialogHelper.showAlertDialog(this, "","手势密码已失效，请重新登录，登陆后重设手势密码", "重新登录", "", new ConfirmDialog.IClickListener() {
                           @Override
                           public void click(Dialog dialog) {
                               LocalBroadcastManager.getInstance(LockViewActivity.this).sendBroadcast(new Intent("go_to_login"));
                               finishDone();
                           }
                       }, null);
                       dialog.setCanceledOnTouchOutside(false);
                       dialog.setCancelable(false);
                        handleLogout(false);
                    } else {
                        if (lockTime == 1) {
                            setDesText("密码错误，再次输错，手势自动失效", true);
                        } else {
                            String index = lockTime + "";
                            String title = "密码错误，还有" + lockTime + "次机会";
                            SpannableStringBuilder spannable = new SpannableStringBuilder(title);
                            // Example: with 3 left the title is the message with "3" inside it,
                            // and lastIndexOf finds that digit so only it gets the highlight
                            // style; tStart > 1 skips the span when the number is not found past
                            // the start.
                            int tStart = title.lastIndexOf(index);
                            int tEnd = tStart + index.length();
                            if (tStart > 1) {
                                try {
                                    spannable.setSpan(new TextAppearanceSpan(this, R.style.borrow_high_light_text), tStart, tEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                            setDesText(spannable, false);
                        }
                        // The lowered count is written back so remaining attempts carry over if
                        // the screen is closed and shown again.
                        SharedPreferencesHelper.getInstance().put("user", "key_lock_times"+uidString, lockTime);
                        lockView.errorPointAndDraw();
                    }
                } else {
                    lockView.errorPointAndDraw();
                    setDesText("手势不正确", true);
                }
            }
        }
    }

    /**
     * Resets the attempt counter and clears isShowLock before closing, then opens each jump that
     * was queued while the lock was showing.
     */
    private void finishDone() {
        isShowLock = false;
        SharedPreferencesHelper.getInstance().put("user", "key_lock_times"+uidString, ApiClient.draw_failed_limit);
        finish();
        Log.d("DemoLog","DefaultInterceptor.intentQueue size="+DefaultInterceptor.intentQueue.size());
        if (DefaultInterceptor.intentQueue.size() > 0) {
            // Drains the queue until poll returns null, opening every jump in order and passing
            // its extras when it has any.
            while (true) {
                JumpObject jump = DefaultInterceptor.intentQueue.poll();
                if (jump != null) {
                    Log.d("DemoLog","poll="+jump.uri.toString());
                    JMRouter router = JMRouter.create(jump.uri.toString());
                    if(jump.extras != null){
                        router.addExtras(jump.extras.getExtras());
                    }
                    router.open(this);
                } else {
                    break;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_view;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean hideToolbar() {
        return true;
    }

    @Override
    public void onPatternStart(boolean isPatternStart) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forget_pwd_tv) {
            DialogHelper.showAlertDialog(this, "","忘记手势，请重新登陆，登陆后重设手势密码", "取消", "重新登录", new ConfirmDialog.IClickListener() {
                @Override
                public void click(Dialog dialog) {

                }
            }, new ConfirmDialog.IClickListener() {
                @Override
                public void click(Dialog dialog) {
                   handleLogout(true);
                }
            });
        }
    }

    /**
     * Back is swallowed, so this screen can only be left by unlocking or logging in again.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键，锁屏页面不能直接返回
    }

    /**
     * Does nothing while a login is in progress; otherwise clears the activity stack and erases
     * this user's pattern, and with goToLogin also broadcasts the login request and finishes
     * through finishDone.
     */
    private void handleLogout(boolean goToLogin) {
        if (!StringDefaultUtils.isLogining) {
            ActivityStackHelper.layoutClear();
            SharedPreferencesHelper.getInstance().put("user", "lock_head_"+uidString, "");
            if(goToLogin) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("go_to_login"));
                finishDone();
            }
        }
    }
}
