/*
 * Holds a latitude, longitude and address set once in the constructor; the class has no getters or
 * setters.
 */
package com.garrarix.baselib.entity;

/**
 * 巡检h5 返回的位置信息
 *
 */
public class CheckMapH5Response {

    private double userLat;
    private double userLng;
    private String address;

    public CheckMapH5Response(double userLat, double userLng, String address) {
        this.userLat = userLat;
        this.userLng = userLng;
        this.address = address;
    }
}
