/*
 * Carries a screenshot time, comments, device, device IP and func; @JSONField maps two camelCase
 * fields to the keys screen_time and device_ip.
 */
package com.garrarix.baselib.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class ScreenshotMonitorRequest extends BaseRequest {

    @JSONField(name = "screen_time")
    public String screenTime;
    public String comments;
    public String device;
    @JSONField(name = "device_ip")
    public String deviceIp;
    public String func;
}
