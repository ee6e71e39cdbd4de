/*
 * Response type extending BaseRsp that adds one device_sn string with a plain getter and setter.
 */
package com.renvodex.bean;

import com.garrarix.baselib.entity.BaseRsp;

public class CheckCodeResult extends BaseRsp {

    private String device_sn;

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }
}
