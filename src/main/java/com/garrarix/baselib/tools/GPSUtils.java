/*
 * Converts GCJ-02 coordinates to approximate WGS-84 in one inverse step. It computes the forward
 * offset at the given point with transformLat/transformLng, scales that offset into degrees using
 * the ellipsoid's radii of curvature at that latitude, and returns 2 × input − (input + offset).
 * Points outside a longitude/latitude rectangle are returned unchanged.
 */
package com.garrarix.baselib.tools;

/**
 * 坐标系转换（GCJ-02 火星坐标 与 WGS-84）
 */
public class GPSUtils {

    private static final double PI = 3.1415926535897932384626;
    // 克拉索夫斯基椭球参数
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * GCJ-02 转 WGS-84
     *
     * @return {经度, 纬度}；国外坐标不做偏移，原样返回
     */
    public static double[] gcj02towgs84(double lng, double lat) {
        // Only a rectangle is checked, not a real border.
        if (outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        }
        // Both polynomials take their inputs as offsets from longitude 105 and latitude 35.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius of curvature, A(1−EE)/(1−EE·sin²φ)^1.5, times π/180,
        // which turns the latitude offset into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        // Longitude uses the prime-vertical radius A/√(1−EE·sin²φ) times cos φ, which is the
        // radius of that latitude circle, times π/180.
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        double mgLat = lat + dLat;
        double mgLng = lng + dLng;
        // Reflecting the input through the shifted point subtracts the shift measured at the GCJ
        // point rather than at the unknown WGS point, so the result is an approximation, not an
        // exact inverse. The order is {lng, lat}.
        return new double[]{lng * 2 - mgLng, lat * 2 - mgLat};
    }

    private static boolean outOfChina(double lng, double lat) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
