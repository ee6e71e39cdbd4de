/*
 * Business tag strings for the store detail page; the list is null when the response omits the
 * key.
 */
package com.garrarix.baselib.entity;

import java.util.List;

/**
 * 门店营业信息：bussiness 为分成等营业标签文字（字段名与接口一致）。
 */
public class StoresDetailBusinessEntity extends BaseRsp {
    private List<String> bussiness;

    public List<String> getBussiness() {
        return bussiness;
    }

    public void setBussiness(List<String> bussiness) {
        this.bussiness = bussiness;
    }
}
