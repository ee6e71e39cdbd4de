/*
 * Holds one shared location object, created by the nested holder on the first getInstance call,
 * which the language initialises once. update writes both coordinates together and keeps the old
 * address on null or empty input; the getters read the plain fields.
 */
package com.garrarix.baselib;

/**
 * 最近一次定位结果（高德 GCJ-02 坐标）与水印用的地址，进程内共享。
 * 未定位时经纬度为 0.0，地址为 null。
 */
public class UserLocation {

    private double latitude;
    private double longitude;
    /**
     * 拍照水印上显示的地址
     */
    public String watermarkAddress;

    private UserLocation() {
    }

    private static class UserLocationHolder {
        private static final UserLocation instance = new UserLocation();
    }

    public static UserLocation getInstance() {
        return UserLocationHolder.instance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * 定位回调里更新经纬度，address 为空时保留上一次的水印地址。
     */
    public synchronized void update(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        if (address != null && address.length() > 0) {
            this.watermarkAddress = address;
        }
    }
}
