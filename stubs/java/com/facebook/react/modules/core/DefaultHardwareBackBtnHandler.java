// Stand-in for React Native's com.facebook.react.modules.core.DefaultHardwareBackBtnHandler.
package com.facebook.react.modules.core;

/** The host activity's own Back handling, used when JavaScript does not take Back. */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
