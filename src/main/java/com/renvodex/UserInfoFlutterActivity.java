/*
 * Opens the Flutter "mine" route and registers NativeInfoChannel on the engine's messenger so its
 * Dart pages can call native code.
 */
package com.renvodex;

import com.renvodex.flutter.NativeInfoChannel;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * 我的（Flutter 页面，renvodex://page/mine）：打开 Flutter 路由 "mine"，
 * and registers the native method channel (NativeInfoChannel) the Flutter pages call.
 */
public class UserInfoFlutterActivity extends FlutterActivity {

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // Registered after the base setup so the engine is configured before the channel is
        // attached.
        new NativeInfoChannel(this).registerWith(flutterEngine.getDartExecutor().getBinaryMessenger());
    }

    @Override
    public String getInitialRoute() {
        return "mine";
    }
}
