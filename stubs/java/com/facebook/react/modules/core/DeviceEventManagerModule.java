// Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/** Native code sends events to JavaScript through RCTDeviceEventEmitter. */
public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
