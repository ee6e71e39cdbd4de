/*
 * Mark-read request body holding the message ids, plus the token inherited from BaseMsgRequest.
 */
package com.garrarix.baselib.entity.msg;

import java.util.List;

/**
 * 标记消息已读的请求体。消息 token 失效重试时，原 POST 请求体按本类解析、换上新 token 后重新发送。
 */
public class MsgReadedRequest extends BaseMsgRequest {
    public List<Integer> msg_ids;
}
