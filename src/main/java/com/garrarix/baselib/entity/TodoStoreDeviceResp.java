/*
 * Response with device and battery counts for a store: online and total devices, online and total
 * batteries, and counts named for iOS, Android and Type-C. A nested DeviceMove holds a text value
 * and a scheme link.
 */
package com.garrarix.baselib.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class TodoStoreDeviceResp extends BaseRsp {
    private int online_sum;
    private int device_all;
    private int battery_online;
    private int battery_all;
    private int ios_sum;
    private int android_sum;
    private int type_c_sum;
    /**
     * fastjson maps the JSON key device_move onto this camelCase field, which is public and has no
     * accessor, unlike the counts above.
     */
    @JSONField(name = "device_move")
    public DeviceMove deviceMove;

    public int getOnline_sum() {
        return online_sum;
    }

    public void setOnline_sum(int online_sum) {
        this.online_sum = online_sum;
    }

    public int getDevice_all() {
        return device_all;
    }

    public void setDevice_all(int device_all) {
        this.device_all = device_all;
    }

    public int getBattery_online() {
        return battery_online;
    }

    public void setBattery_online(int battery_online) {
        this.battery_online = battery_online;
    }

    public int getBattery_all() {
        return battery_all;
    }

    public void setBattery_all(int battery_all) {
        this.battery_all = battery_all;
    }

    public int getIos_sum() {
        return ios_sum;
    }

    public void setIos_sum(int ios_sum) {
        this.ios_sum = ios_sum;
    }

    public int getType_c_sum() {
        return type_c_sum;
    }

    public void setType_c_sum(int type_c_sum) {
        this.type_c_sum = type_c_sum;
    }

    public int getAndroid_sum() {
        return android_sum;
    }

    public void setAndroid_sum(int android_sum) {
        this.android_sum = android_sum;
    }

    /**
     * Both fields are plain strings; in the sample, value carries a unit suffix and schema is a
     * link to open.
     */
    public static class DeviceMove {

        /**
         * value : 0台
         * schema : JDX://innerpage?page_url=https://www.baidu.com
         */

        public String value;
        public String schema;
    }
}
