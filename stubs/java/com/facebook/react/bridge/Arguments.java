// Stand-in for React Native's com.facebook.react.bridge.Arguments.
package com.facebook.react.bridge;

/** Makes the maps and arrays native code passes to JavaScript. */
public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
