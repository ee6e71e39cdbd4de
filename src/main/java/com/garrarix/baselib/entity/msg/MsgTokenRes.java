/*
 * Response holding the message token string, which is null when the key is missing.
 */
package com.garrarix.baselib.entity.msg;

import com.garrarix.baselib.entity.BaseRsp;

/**
 * 消息 token
 */
public class MsgTokenRes extends BaseRsp {
    public String token;
}
