/*
 * Picks the start screen once the page is built. initPages asks the server for the gray flags when
 * a session id is stored, and every path ends in chooseHome. chooseHome then either forwards to
 * SyviniaHomeActivity, opens login, or mounts HomePageFragment on the shared React Native
 * instance. Only that last path registers the two local broadcast receivers and keeps the
 * instance, so onDestroy, back handling and the fragment callbacks all check for null first. Push
 * links in the starting intent or in onNewIntent are routed by handlePush once the fragment
 * exists.
 */
package com.renvodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.ApiUrlString;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.renvodex.bean.JumpBean;
import com.renvodex.home.HomePageFragment;
import com.renvodex.push.GetuiPushReceiver;
import com.syvinia.avtivity.SyviniaHomeActivity;

/**
 * 首页（启动页）：未登录时进入登录页；灰度用户进入新版首页 SyviniaHomeActivity；
 * 否则承载 React Native 首页（HomePageFragment）。
 * Also answers the app-wide local broadcasts "go_to_login" (session ended: open the login page)
 * and "exit_app" (close the app).
 */
public class HomeActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    private static final String LOGIN_URL = "dortaren://page/login";

    /**
     * Set only on the React Native path of chooseHome; it stays null when the activity forwards
     * elsewhere, and then handlePush has no React Native fallback.
     */
    private HomePageFragment homePageFragment;
    /**
     * The application's shared instance, not one owned by this activity; when it is null, back
     * presses fall through to the default behaviour.
     */
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Non-null only after chooseHome has registered the receivers, which is how onDestroy knows
     * they need unregistering.
     */
    private LocalBroadcastManager localBroadcastManager;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public boolean hideToolbar() {
        return true;
    }

    @Override
    public void initPages() {
        // Signed in: the server's gray level (kept by DataManager; the stored one when offline) chooses the home.
        if (!TextUtils.isEmpty((String) SharedPreferencesHelper.getInstance().get("react-native", "sid", ""))) {
            // Both callbacks end in chooseHome, so the screen choice waits for this reply; the
            // gray flags are written to DataManager before chooseHome reads isSyviniaGray.
            JDHttpRequest.request(this, "", null, ApiUrlString.SYVINIA_GRAY + ApiUrlString.SYVINIA_GRAY_WORKBENCH, null, 0, false, new JDHttpRequest.INetworkListener() {
                @Override
                public void onSuccess(BaseResponseEntity result) {
                    JSONObject level = JSON.parseObject(result.data);
                    DataManager.getInstance().setSyviniaWorkBenchV3(level.getIntValue("workbenchV3"));
                    // Only a value of exactly 1 turns the gray home on; a missing key reads as 0
                    // and leaves it off.
                    DataManager.getInstance().setSyviniaGray(level.getIntValue("syviniaRongYaoNewPage") == 1);
                    chooseHome();
                }

                @Override
                public void onError(int code, ErrorResponseEntity rspError) {
                    chooseHome();
                }
            });
            // Returning here skips the direct chooseHome below, so it runs once, from the
            // callback.
            return;
        }
        chooseHome();
    }

    private void chooseHome() {
        // The newer native home replaces this one for gray-release users; push extras go along.
        if (DataManager.getInstance().isSyviniaGray()) {
            Intent intent = new Intent(this, SyviniaHomeActivity.class);
            // The extras are copied so that a push tap which launched this activity is handled by
            // the newer home instead.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            finish();
            return;
        }
        // Signed out: the login page opens, and LoginManager restarts the home after sign-in.
        String sid = (String) SharedPreferencesHelper.getInstance().get("react-native", "sid", "");
        if (TextUtils.isEmpty(sid)) {
            JMRouter.create(LOGIN_URL).open(this);
            finish();
            return;
        }

        // Receivers are registered only here, after the forwarding and signed-out paths have
        // returned, so a finished activity never holds them.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(goToLoginReceiver, new IntentFilter("go_to_login"));
        localBroadcastManager.registerReceiver(exitAppReceiver, new IntentFilter("exit_app"));

        mReactInstanceManager = MainApplication.getApplication() != null
                ? MainApplication.getApplication().mReactInstanceManager : null;
        homePageFragment = HomePageFragment.newInstance("RenvoDex");
        // commitNow attaches the fragment synchronously, so homePageFragment is ready for
        // handlePush on the next line.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_container, homePageFragment)
                .commitNow();

        handlePush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this launch.
        setIntent(intent);
        handlePush(intent);
    }

    /**
     * A tapped push notification carries its link under GetuiPushReceiver.PUSH_LINK_KEY: a native
     * route opens through the router, anything else goes to the React Native home as a jump.
     */
    private void handlePush(Intent intent) {
        // Only intents marked from="push" that carry a non-empty link are acted on; a normal
        // relaunch is ignored.
        if (intent == null || !"push".equals(intent.getStringExtra("from"))) {
            return;
        }
        String link = intent.getStringExtra(GetuiPushReceiver.PUSH_LINK_KEY);
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // open returns false when the link is not a native route; the fallback also needs the
        // React Native home to exist.
        if (!JMRouter.create(link).open(this) && homePageFragment != null) {
            JumpBean jumpBean = new JumpBean();
            jumpBean.url = link;
            homePageFragment.jumpRnPage(jumpBean);
        }
    }

    /**
     * HomePageFragment calls this when the React Native home becomes visible.
     */
    public void fragmentOnResume() {
        if (mReactInstanceManager != null) {
            // This activity is also passed as the back button handler, so React Native can hand
            // unconsumed presses to invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    /**
     * HomePageFragment calls this when the React Native home is hidden.
     */
    public void fragmentOnPause() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            // React Native decides first and calls invokeDefaultOnBackPressed when nothing in it
            // handles the press.
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Goes to the base behaviour directly; calling onBackPressed here would send the press
        // back to React Native.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(goToLoginReceiver);
            localBroadcastManager.unregisterReceiver(exitAppReceiver);
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
    }

    /**
     * The senders have already cleared the session (ActivityStackHelper.layoutClear), so the login
     * page opens on a fresh task and the home closes.
     */
    private final BroadcastReceiver goToLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // NEW_TASK with CLEAR_TASK removes every activity of the task, so pressing back on the
            // login page cannot return to a signed-in screen.
            JMRouter.create(LOGIN_URL)
                    .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .open(HomeActivity.this);
            finish();
        }
    };

    /**
     * 退出应用（React Native 的 exitApp，或系统语言变化时 LanguageReceiver 发出）。
     */
    private final BroadcastReceiver exitAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
