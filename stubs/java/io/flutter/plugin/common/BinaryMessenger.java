// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (no Dart VM here). The stand-in skips the binary
// message codec: a channel's handler is registered with the messenger directly.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a native-to-Dart call on a channel; the callback (may be null) gets Dart's answer. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
