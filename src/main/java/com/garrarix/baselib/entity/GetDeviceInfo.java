/*
 * Request carrying device_code, device_url, device_sn and identifier strings, a function_type, and
 * two coordinate pairs whose doubles default to 0.0 when not set.
 */
package com.garrarix.baselib.entity;

public class GetDeviceInfo extends BaseRequest {

    public String device_code;
    public String device_url;
    public String function_type;
    public String identifier;
    public double latitude;
    public double gcj_latitude;
    public double longitude;
    public double gcj_longitude;
    public String device_sn;
}
