/*
 * Response carrying an sn and a type_id, both as strings.
 */
package com.garrarix.baselib.entity;

public class GetBatteryInfoRes extends BaseRsp {
    public String sn;
    public String type_id;
}
