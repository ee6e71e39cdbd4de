/*
 * Two string parameters sent to fetch a message token; both are null unless set.
 */
package com.garrarix.baselib.entity.msg;

import com.garrarix.baselib.entity.BaseRequest;

/**
 * 获取消息 token 的请求：access_key 为消息服务分配的接入 key，recipient_id 为当前用户 uid。
 */
public class MsgAccessTokenRequest extends BaseRequest {
    public String access_key;
    public String recipient_id;
}
