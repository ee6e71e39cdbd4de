// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel.
package io.flutter.plugin.common;

/** A named channel on which Dart calls native methods. */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (messenger != null) {
            messenger.setMethodCallHandler(name, handler);
        }
    }

    /** Calls a Dart method on this channel without waiting for an answer. */
    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** Calls a Dart method on this channel; the callback gets Dart's answer. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        if (messenger != null) {
            messenger.send(name, new MethodCall(method, arguments), callback);
        }
    }

    /** Handles the calls that arrive on a channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The answer to one call: exactly one of the three. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
