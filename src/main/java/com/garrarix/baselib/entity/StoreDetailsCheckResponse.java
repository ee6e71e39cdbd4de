/*
 * Adds only jump_url to the base response; it is null when the response leaves the key out.
 */
package com.garrarix.baselib.entity;

/**
 * 门店导航按钮的前置校验结果，通过时给出要打开的 jump_url。
 */
public class StoreDetailsCheckResponse extends BaseRsp {
    private String jump_url;

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
