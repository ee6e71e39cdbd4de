/*
 * Holds a jump target and an optional Serializable payload; clone copies both references, so the
 * copy shares the same body object.
 */
package com.garrarix.baselib.network;

import java.io.Serializable;

public class JumpBean {
    public String url;
    public Serializable body;


    public JumpBean() {

    }

    public JumpBean(String url, Serializable body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public JumpBean clone() {
        JumpBean jumpBean = new JumpBean();
        jumpBean.body = body;
        jumpBean.url = url;
        return jumpBean;
    }
}
