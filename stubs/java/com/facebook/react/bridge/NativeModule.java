// Stand-in for React Native's com.facebook.react.bridge.NativeModule (the React Native host is not part of this build).
package com.facebook.react.bridge;

/** A native module that JavaScript reaches by its name. */
public interface NativeModule {
    String getName();

    void initialize();
}
