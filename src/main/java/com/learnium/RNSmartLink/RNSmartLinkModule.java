/*
 * Bridges SmartLinkUtil to JavaScript under the name RNSmartLink. initialize fetches the shared
 * SmartLinkUtil and loads its native library. After that, the methods read the current Wi-Fi SSID,
 * open the Wi-Fi settings, and start or stop a broadcast of Wi-Fi credentials. getConstants
 * supplies app and device details. Each promise-based method catches any exception, prints it and
 * rejects with its message.
 */
package com.learnium.RNSmartLink;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class RNSmartLinkModule extends ReactContextBaseJavaModule {

  SmartLinkUtil smartLinkUtil;
  ReactApplicationContext reactContext;

  public RNSmartLinkModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }
  @Override
  public void initialize() {
    super.initialize();
    // smartLinkUtil stays null until this runs, so every ReactMethod relies on initialize having
    // been called first.
    this.smartLinkUtil = SmartLinkUtil.getInstance();
    smartLinkUtil.init();
  }

  @Override
  public String getName() {
    return "RNSmartLink";
  }

  @ReactMethod
  public void getSSID(Promise promise) {
    try {
      // An SSID reported as "Home", with the quotes, reaches JavaScript as Home; an empty result
      // stays empty.
      String ssid = smartLinkUtil.getSSID(this.reactContext.getApplicationContext());
      // 去掉两边的引号
      promise.resolve(ssid.replace("\"", ""));
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(e.getMessage());
    }
  }

  @ReactMethod
  public void openWlanSetting() {
    // getCurrentActivity may return null; SmartLinkUtil opens the settings screen only when it
    // gets an Activity.
    smartLinkUtil.openWlanSetting(this.reactContext.getCurrentActivity());
  }

  @ReactMethod
  public void setSmartLink(String password, String ssid, Promise promise) {
    try {
      // JavaScript passes the password first, but smartLink takes the SSID first. On success the
      // promise resolves with smartLink's echo string.
      promise.resolve(smartLinkUtil.smartLink(ssid, password));
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(e.getMessage());
    }
  }

  @ReactMethod
  public void stop(Promise promise) {
    try{
      smartLinkUtil.stopLink();
      promise.resolve("stop smartlink suc");
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(e.getMessage());
    }
  }

  @Override
  public @Nullable Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();
    PackageManager pm = reactContext.getPackageManager();
    String packageName = reactContext.getPackageName();
    // Defaults go in first, so each of these keys is present even if the package lookup below
    // fails.
    constants.put("appVersion", "not available");
    constants.put("buildVersion", "not available");
    constants.put("buildNumber", 0);
    try {
      PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
      constants.put("appVersion", pInfo.versionName);
      constants.put("buildNumber", pInfo.versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    String deviceName = "Unknown";
    try {
      BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
      // getDefaultAdapter returns null on a device without Bluetooth, which leaves deviceName as
      // "Unknown"; an exception also leaves "Unknown".
      if(myDevice != null) {
        deviceName = myDevice.getName();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    constants.put("deviceName", deviceName);
    constants.put("systemName", "Android");
    return constants;
  }

}
