// Stand-in for React Native's com.facebook.react.bridge.JavaScriptModule.
package com.facebook.react.bridge;

/** Marker of the interfaces through which native code calls JavaScript. */
public interface JavaScriptModule {
}
