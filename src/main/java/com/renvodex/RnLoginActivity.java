/*
 * Hosts one React Native screen on the application's shared instance. initPages passes the route
 * arguments as initial props to a new ReactRootView. The activity forwards resume, pause, back and
 * destroy to the instance so it follows this host. The "dismiss_rn" receiver is registered first,
 * so it works even if no instance is available.
 */
package com.renvodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrotra.compiler.parceler.annotation.Arg;

/**
 * React Native 页面容器（renvodex://rn）：以 page、id、REQUEST_TYPE 为初始参数运行 RN 应用 "RenvoDex"，
 * and closes when React Native asks to dismiss it ("dismiss_rn").
 */
public class RnLoginActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Route arguments, copied unchanged into the initial props under the same keys; a missing one
     * is passed as null.
     */
    @Arg
    public String page;
    @Arg
    public String id;
    @Arg
    public String REQUEST_TYPE;

    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rn_page;
    }

    @Override
    public boolean hideToolbar() {
        return true;
    }

    @Override
    public void initPages() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(dismissReceiver, new IntentFilter("dismiss_rn"));

        mReactInstanceManager = MainApplication.getApplication() != null
                ? MainApplication.getApplication().mReactInstanceManager : null;
        // Without the shared instance the page stays empty and back presses use the default
        // behaviour.
        if (mReactInstanceManager == null) {
            return;
        }
        Bundle props = new Bundle();
        props.putString("page", page);
        props.putString("id", id);
        props.putString("REQUEST_TYPE", REQUEST_TYPE);
        mReactRootView = new ReactRootView(this);
        FrameLayout container = findViewById(R.id.rn_container);
        container.addView(mReactRootView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Started only after the view is in its container, under the module name "RenvoDex".
        mReactRootView.startReactApplication(mReactInstanceManager, "RenvoDex", props);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // This activity also serves as the back button handler for React Native.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            // React Native handles the press first and calls invokeDefaultOnBackPressed when
            // nothing in it does.
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the base directly; going through onBackPressed would hand the press back to React
        // Native.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(dismissReceiver);
        }
        if (mReactRootView != null) {
            // The root view is unmounted before the host is reported destroyed.
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
    }

    /**
     * React Native 的 dismissRN：关闭当前 RN 页面。
     */
    private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
