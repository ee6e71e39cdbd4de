/*
 * Serializable base for response beans; BaseResponseEntity calls onParse after each parse.
 */
package com.garrarix.baselib.entity;

import java.io.Serializable;

public class BaseRsp implements Serializable {

    /**
     * 解析成功后需要做的事情
     */
    public void onParse() {

    }
}
