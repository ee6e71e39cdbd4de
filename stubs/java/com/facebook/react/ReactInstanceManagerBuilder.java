// Stand-in for React Native's com.facebook.react.ReactInstanceManagerBuilder.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private Application mApplication;
    private String mBundleAssetName;
    private String mJSMainModulePath;
    private final List<ReactPackage> mPackages = new ArrayList<>();
    private boolean mUseDeveloperSupport;
    private LifecycleState mInitialLifecycleState = LifecycleState.BEFORE_CREATE;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        mBundleAssetName = bundleAssetName;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModuleName(String jsMainModuleName) {
        mJSMainModulePath = jsMainModuleName;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        mJSMainModulePath = jsMainModulePath;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        mPackages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        mUseDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        mInitialLifecycleState = initialLifecycleState;
        return this;
    }

    public ReactInstanceManager build() {
        // Only the application is checked. React Native's builder also demands a bundle when
        // developer support is off, which this one lets through.
        if (mApplication == null) {
            throw new IllegalStateException("Application property has not been set with this builder");
        }
        return new ReactInstanceManager(mApplication, mBundleAssetName, mJSMainModulePath, mPackages,
                mUseDeveloperSupport, mInitialLifecycleState);
    }
}
