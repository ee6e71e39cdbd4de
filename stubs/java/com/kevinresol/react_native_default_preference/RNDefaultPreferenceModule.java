// Stand-in for react-native-default-preference's RNDefaultPreferenceModule: JavaScript's key/value store in the
// SharedPreferences file "react-native" (where the app's native code reads sid, uid, apiEnv).
package com.kevinresol.react_native_default_preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNDefaultPreferenceModule extends ReactContextBaseJavaModule {
    private String preferencesName = "react-native";

    public RNDefaultPreferenceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNDefaultPreference";
    }

    @ReactMethod
    public void get(String key, Promise promise) {
        promise.resolve(getPreferences().getString(key, null));
    }

    @ReactMethod
    public void set(String key, String value, Promise promise) {
        getPreferences().edit().putString(key, value).apply();
        promise.resolve(null);
    }

    @ReactMethod
    public void clear(String key, Promise promise) {
        getPreferences().edit().remove(key).apply();
        promise.resolve(null);
    }

    @ReactMethod
    public void clearAll(Promise promise) {
        getPreferences().edit().clear().apply();
        promise.resolve(null);
    }

    @ReactMethod
    public void getName(Promise promise) {
        promise.resolve(preferencesName);
    }

    @ReactMethod
    public void setName(String name, Promise promise) {
        preferencesName = name;
        promise.resolve(null);
    }

    private SharedPreferences getPreferences() {
        return getReactApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }
}
