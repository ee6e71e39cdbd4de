/*
 * Plain holder of uid, device_id, sdk_reg_id, sid and idfa strings.
 */
package com.garrarix.baselib.entity;

public class PushBind {
    public String uid;
    public String device_id;
    public String sdk_reg_id;
    public String sid;
    public String idfa;

}
