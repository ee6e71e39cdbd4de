/*
 * Chooses one device id per install. init returns the saved id if there is one; only when it is
 * empty does it try readImei, then readAndroidId, then a random UUID, and it saves whichever
 * succeeded. It then publishes the id in the static sIMEI. DeviceUtil.getUtDid also calls
 * readAndroidId, so the filtering in that method applies to both ids.
 */
package com.garrarix.baselib.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识（推送绑定、统计用的 device_id）。
 * 首次 init 时，有电话权限且系统允许时取 IMEI，否则取 ANDROID_ID，都取不到时生成一个随机 id；
 * 结果保存在 settings 里，之后的 init 都用保存的值，同一台设备上多次 init 得到的值相同。
 */
public class IMEIUtil {

    private static final String KEY_DEVICE_ID = "key_device_id";

    /**
     * Stays an empty string until init has run, so earlier readers get "".
     */
    public static String sIMEI = "";

    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String id = (String) SharedPreferencesHelper.getInstance().get(SharedPreferencesHelper.SETTINGS_DATA, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = readImei(appContext);
            if (TextUtils.isEmpty(id)) {
                id = readAndroidId(appContext);
            }
            if (TextUtils.isEmpty(id)) {
                // Removing the dashes leaves 32 lowercase hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
            }
            SharedPreferencesHelper.getInstance().put(SharedPreferencesHelper.SETTINGS_DATA, KEY_DEVICE_ID, id);
        }
        sIMEI = id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImei(Context context) {
        // Android 10 起普通应用无法读取 IMEI
        if (Build.VERSION.SDK_INT >= 29) {
            return null;
        }
        // Without READ_PHONE_STATE granted, the method returns null instead of calling
        // TelephonyManager.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            // getImei is used on API 26+; if it returns empty, getDeviceId is tried as a second
            // source.
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            if (TextUtils.isEmpty(imei)) {
                imei = tm.getDeviceId();
            }
            return imei;
        } catch (Exception e) {
            // Any failure yields null, so init moves on to ANDROID_ID.
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    static String readAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // 部分模拟器/问题机型上的固定值，不能区分设备
            if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
                return null;
            }
            return androidId;
        } catch (Exception e) {
            return null;
        }
    }
}
