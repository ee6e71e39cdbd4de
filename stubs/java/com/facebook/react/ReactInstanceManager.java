// Stand-in for React Native's com.facebook.react.ReactInstanceManager (no JavaScript engine: the bundle is not part of these sources).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the React host of the application: its packages, the React context with the packages'
 * native modules (made when the first root view starts, or on request), and the activity in front.
 */
public class ReactInstanceManager {

    private final Application mApplication;
    private final String mBundleAssetName;
    private final String mJSMainModulePath;
    private final List<ReactPackage> mPackages;
    private final boolean mUseDeveloperSupport;
    private LifecycleState mLifecycleState;
    private ReactContext mCurrentReactContext;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private Activity mCurrentActivity;
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();

    ReactInstanceManager(Application application, String bundleAssetName, String jsMainModulePath,
                         List<ReactPackage> packages, boolean useDeveloperSupport,
                         LifecycleState initialLifecycleState) {
        mApplication = application;
        mBundleAssetName = bundleAssetName;
        mJSMainModulePath = jsMainModulePath;
        mPackages = packages;
        mUseDeveloperSupport = useDeveloperSupport;
        mLifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(mPackages);
    }

    public String getBundleAssetName() {
        return mBundleAssetName;
    }

    public String getJSMainModuleName() {
        return mJSMainModulePath;
    }

    public boolean getDevSupportEnabled() {
        return mUseDeveloperSupport;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mCurrentReactContext != null;
    }

    /** Makes the React context and the native modules of every package (once). */
    public void createReactContextInBackground() {
        // React Native loads the JavaScript bundle on a background thread and asserts that this is
        // called only once. Here the context is built synchronously and a repeat call returns at
        // once, so the context exists as soon as this returns.
        if (mCurrentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        for (NativeModule module : modules) {
            context.addNativeModule(module);
        }
        if (mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
        mCurrentReactContext = context;
        for (NativeModule module : modules) {
            module.initialize();
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    void attachRootView(ReactRootView rootView) {
        if (!mAttachedRootViews.contains(rootView)) {
            mAttachedRootViews.add(rootView);
        }
        createReactContextInBackground();
    }

    void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        onHostResume(activity);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        if (activity == mCurrentActivity) {
            mLifecycleState = LifecycleState.BEFORE_RESUME;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostPause();
            }
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mDefaultBackButtonImpl = null;
            mLifecycleState = LifecycleState.BEFORE_CREATE;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
        }
    }

    /** Back goes to JavaScript first; with no JavaScript running, the host's own Back runs. */
    public void onBackPressed() {
        // A React context is always made here, yet no back-press event goes to JavaScript. The
        // host's default Back runs whenever its handler was given.
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }
}
