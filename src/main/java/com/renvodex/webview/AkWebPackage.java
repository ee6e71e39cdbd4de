/*
 * Plugs the web view into React Native as a package that adds one view manager and exposes no
 * native modules to JavaScript.
 */
package com.renvodex.webview;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the RNWebView view manager (AkWebManager) with React Native.
 */
public class AkWebPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        // A fresh manager is made on every call rather than shared between calls.
        managers.add(new AkWebManager());
        return managers;
    }
}
