/*
 * Wrapper with action, message and code strings around a DeviceInfo payload; only the nested
 * DeviceInfo extends BaseRsp.
 */
package com.garrarix.baselib.entity;

public class GetDeviceInfoRes {

    public String action;
    public String message;
    public String code;
    public DeviceInfo data;

    public static class DeviceInfo extends BaseRsp {
        public String device_detail_url;
        public String device_sn;
    }

}
