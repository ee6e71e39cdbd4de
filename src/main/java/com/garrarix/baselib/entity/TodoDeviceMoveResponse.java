/*
 * Holds one moved device's serial, type, description and distance text as public fields.
 */
package com.garrarix.baselib.entity;

/**
 * 待办地图中一台被移动的设备
 */
public class TodoDeviceMoveResponse extends BaseRsp {
    public String device_sn;
    public String device_type;
    public String desc;
    /**
     * 距离文案
     */
    public String distance;
}
