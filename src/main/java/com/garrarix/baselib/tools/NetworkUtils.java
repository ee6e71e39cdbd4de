/*
 * Checks connectivity through ConnectivityManager's active network, using the application context
 * from SingleContainer.
 */
package com.garrarix.baselib.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 当前是否有已连接的网络
     */
    public static boolean checkNetworkState() {
        try {
            ConnectivityManager manager = (ConnectivityManager) SingleContainer.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service counts as offline.
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // 没有 ACCESS_NETWORK_STATE 权限时无法判断，按有网处理，交给请求本身报错
            return true;
        }
    }
}
