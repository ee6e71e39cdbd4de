/*
 * One scanned network, with all four fields, signal strength included, held as strings.
 */
package com.garrarix.baselib.entity;

public class WifiScanResult {
    //WIFI名称
    public String ssid;
    //Mac地址
    public String bssid;
    //信号强度
    public String signalStrength;
    //加密类型
    public String secure;
}
