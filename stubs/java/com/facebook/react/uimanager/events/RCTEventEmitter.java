// Stand-in for React Native's com.facebook.react.uimanager.events.RCTEventEmitter.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

/** Sends a native view's events to its JavaScript component (by the view's tag). */
public interface RCTEventEmitter extends JavaScriptModule {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
