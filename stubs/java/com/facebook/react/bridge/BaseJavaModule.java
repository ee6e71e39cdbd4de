// Stand-in for React Native's com.facebook.react.bridge.BaseJavaModule.
package com.facebook.react.bridge;

import java.util.Map;

/** Base of the Java native modules: constants for JavaScript and a life-cycle hook. */
public abstract class BaseJavaModule implements NativeModule {

    /** Constants JavaScript sees on the module; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void initialize() {
    }
}
