// Stand-in for React Native's com.facebook.react.bridge.ReadableArray.
package com.facebook.react.bridge;

import java.util.ArrayList;

/** An array handed between JavaScript and native code. */
public interface ReadableArray {
    int size();

    boolean isNull(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    ReadableMap getMap(int index);

    ReadableArray getArray(int index);

    ArrayList<Object> toArrayList();
}
