// Stand-in for React Native's com.facebook.react.ReactRootView (the JavaScript app that would draw into it is not part of these sources).
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.appregistry.AppRegistry;

/**
 * The view a React app draws into. Starting it makes the host's React context and asks
 * JavaScript's AppRegistry to run the app under its name with the initial properties.
 */
public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        reactInstanceManager.attachRootView(this);
        WritableMap appParams = Arguments.createMap();
        if (initialProperties != null) {
            WritableMap props = Arguments.createMap();
            for (String key : initialProperties.keySet()) {
                Object value = initialProperties.get(key);
                // Every property is passed in its string form. React Native's Arguments.fromBundle
                // keeps numbers, booleans and nested bundles as their own types.
                props.putString(key, value == null ? null : String.valueOf(value));
            }
            appParams.putMap("initialProps", props);
        }
        reactInstanceManager.getCurrentReactContext().getJSModule(AppRegistry.class).runApplication(moduleName, appParams);
    }

    public void unmountReactApplication() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.detachRootView(this);
            mReactInstanceManager = null;
        }
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }
}
