// Stand-in for React Native's com.facebook.react.bridge.JavaOnlyMap.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A WritableMap kept in Java, in insertion order. */
public class JavaOnlyMap implements WritableMap {
    /**
     * Keeps keys in insertion order here, whereas React Native's JavaOnlyMap backs itself with a
     * HashMap and keeps no key order.
     */
    private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

    @Override public boolean hasKey(String name) { return mBackingMap.containsKey(name); }
    @Override public boolean isNull(String name) { return mBackingMap.get(name) == null; }
    @Override public boolean getBoolean(String name) { return (Boolean) mBackingMap.get(name); }
    @Override public double getDouble(String name) { return ((Number) mBackingMap.get(name)).doubleValue(); }
    @Override public int getInt(String name) { return ((Number) mBackingMap.get(name)).intValue(); }
    @Override public String getString(String name) { return (String) mBackingMap.get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) mBackingMap.get(name); }
    @Override public ReadableArray getArray(String name) { return (ReadableArray) mBackingMap.get(name); }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : mBackingMap.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ReadableMap) {
                value = ((ReadableMap) value).toHashMap();
            } else if (value instanceof ReadableArray) {
                value = ((ReadableArray) value).toArrayList();
            }
            result.put(entry.getKey(), value);
        }
        return result;
    }

    @Override public void putNull(String key) { mBackingMap.put(key, null); }
    @Override public void putBoolean(String key, boolean value) { mBackingMap.put(key, value); }
    @Override public void putDouble(String key, double value) { mBackingMap.put(key, value); }
    @Override public void putInt(String key, int value) { mBackingMap.put(key, value); }
    @Override public void putString(String key, String value) { mBackingMap.put(key, value); }
    @Override public void putArray(String key, ReadableArray value) { mBackingMap.put(key, value); }
    @Override public void putMap(String key, ReadableMap value) { mBackingMap.put(key, value); }

    @Override
    public String toString() {
        return mBackingMap.toString();
    }
}
