/*
 * Wraps the ElianNative library in one process-wide object. It loads the native code, reads the
 * connected Wi-Fi SSID, opens the system Wi-Fi settings, and starts or stops a smart-connection
 * broadcast of an SSID and password. init must succeed before smartLink works, because smartLink
 * checks both the load flag and the elian instance. All state lives on the single shared instance.
 */
package com.learnium.RNSmartLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.mediatek.elian.ElianNative;

public class SmartLinkUtil {
    ElianNative elian;
    boolean initElianSuc = false;
    ///是否正在广播
    boolean isBroadcasting = false;

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and exactly once.
     */
    private static class SmartLinkUtilHolder {
        private static SmartLinkUtil instance = new SmartLinkUtil();
    }

    private SmartLinkUtil(){

    }

    public static SmartLinkUtil getInstance() {
        return SmartLinkUtilHolder.instance;
    }

    public void init() {
        // 初始化 Elian 库
        if (elian == null) {
            initElianSuc = ElianNative.LoadLib();
            if (initElianSuc) {
                this.elian = new ElianNative();
            }
        }
    }

    public String getSSID(Context ctx) throws Exception {
        WifiManager wifiMg = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        final WifiInfo wifiInfo = wifiMg.getConnectionInfo();
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
        // The SSID is returned only for a connected WIFI network; for example, on mobile data this
        // falls through to the empty string.
        if (activeInfo.isConnected() && "WIFI".equalsIgnoreCase(activeInfo.getTypeName())
                && wifiInfo.getSSID() != null) {
            return wifiInfo.getSSID();
        }

        return "";
    }

    public void openWlanSetting(Context ctx) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Any other Context type is ignored, and no settings screen opens.
        if(ctx instanceof Activity) {
            Activity activity = (Activity)ctx;
            try {
                activity.startActivity(intent);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }


    public String smartLink(String ssid, String password) throws Exception {
        if(initElianSuc && elian!=null) {
            // If the broadcast flag is set, stopLink must run before another start.
            if (isBroadcasting) {
                throw new Exception("stop first!");
            } else {
                elian.InitSmartConnection(null, 1, 1);
                elian.StartSmartConnection(ssid, password, "11");
                // For example, SSID Home with password abc returns "ssid:Home, pwd:abc".
                return "ssid:" + ssid + ", pwd:" + password;
            }
        } else {
            throw new Exception("elian load failed, please reentrance again!");
        }
    }

    public void stopLink() throws Exception {
        if(isBroadcasting) {
            isBroadcasting = false;
        }
        // Without a loaded library there is nothing to stop, so this only clears the flag.
        if(elian!=null) {
            elian.StopSmartConnection();
        }
    }

}
