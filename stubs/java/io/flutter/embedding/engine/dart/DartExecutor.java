// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor (no Dart VM here): keeps each channel's handler,
// and lets the Dart side be played by calling invokeMethod.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    private final List<String> dartCalls = new ArrayList<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** No Dart code runs here: a native-to-Dart call is kept ("channel/method") and answered as not implemented. */
    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        dartCalls.add(channel + "/" + call.method);
        if (callback != null) {
            callback.notImplemented();
        }
    }

    /** The native-to-Dart calls made so far ("channel/method"), oldest first. */
    public List<String> getDartCalls() {
        return new ArrayList<>(dartCalls);
    }

    /** Sends a call to the channel's handler, as Dart code would; false if nothing handles the channel. */
    public boolean invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(new MethodCall(method, arguments), result);
        return true;
    }
}
