// Stand-in for React Native's com.facebook.react.bridge.ReactContext (no JavaScript engine runs here).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The context React Native code runs in: the native modules by class, the activity in front, the
 * UI queue, and the JavaScript modules. Calls into JavaScript modules are kept in order
 * ({@link #getJSCalls()}), since no JavaScript runs to receive them.
 */
public class ReactContext extends ContextWrapper {

    /** One call native code made into a JavaScript module. */
    public static class JSCall {
        public final String module;
        public final String method;
        public final List<Object> args;

        JSCall(String module, String method, List<Object> args) {
            this.module = module;
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            return module + "." + method + args;
        }
    }

    private final Map<Class<?>, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final List<JSCall> mJSCalls = Collections.synchronizedList(new ArrayList<JSCall>());
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** Registers a native module (the host does this when it makes the context). */
    public void addNativeModule(NativeModule module) {
        mNativeModules.put(module.getClass(), module);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (Map.Entry<Class<?>, NativeModule> entry : mNativeModules.entrySet()) {
            if (nativeModuleInterface.isAssignableFrom(entry.getKey())) {
                return nativeModuleInterface.cast(entry.getValue());
            }
        }
        return null;
    }

    public NativeModule getNativeModule(String moduleName) {
        for (NativeModule module : mNativeModules.values()) {
            if (module.getName().equals(moduleName)) {
                return module;
            }
        }
        return null;
    }

    public List<NativeModule> getNativeModules() {
        return new ArrayList<>(mNativeModules.values());
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    mJSCalls.add(new JSCall(jsInterface.getSimpleName(), method.getName(),
                            args == null ? Collections.emptyList() : Arrays.asList(args)));
                    return null;
                });
    }

    /** Every call made into JavaScript modules so far, oldest first. */
    public List<JSCall> getJSCalls() {
        return new ArrayList<>(mJSCalls);
    }

    public void runOnUiQueueThread(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    /**
     * Only the activity is kept. React Native's context also calls onHostResume on every
     * LifecycleEventListener, and this one has no way to register any.
     */
    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    /**
     * Does nothing, whereas React Native's context calls onHostPause on each
     * LifecycleEventListener.
     */
    public void onHostPause() {
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }
}
