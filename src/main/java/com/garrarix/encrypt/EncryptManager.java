/*
 * Exposes a React Native module that decrypts a string with a key supplied by the caller through
 * EncryptUtils.decrypt, and reports the result to JavaScript through a Promise.
 */
package com.garrarix.encrypt;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.garrarix.baselib.tools.EncryptUtils;

public class EncryptManager extends ReactContextBaseJavaModule {

    /**
     * JavaScript finds the module by this string, not by the Java class name.
     */
    private static final String TAG_NAME = "EncryptionManager";

    public EncryptManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void desDecrypt(String content, String secretKey, Promise promise) {
        try {
            String decrypt = EncryptUtils.decrypt(content, secretKey);
            promise.resolve(decrypt);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return TAG_NAME;
    }


}
