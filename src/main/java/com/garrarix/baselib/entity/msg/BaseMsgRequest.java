/*
 * Adds the message token field that message service requests share.
 */
package com.garrarix.baselib.entity.msg;

import com.garrarix.baselib.entity.BaseRequest;

/**
 * 消息服务请求的基类，携带消息 token。BaseRequest.toMap 会把本类声明的字段加到直接子类的参数中。
 */
public class BaseMsgRequest extends BaseRequest {
    public String token;
}
