/*
 * One page of messages from a single sender, plus a flag that exists only on the client side.
 */
package com.garrarix.baselib.entity.msg;

import com.alibaba.fastjson.annotation.JSONField;
import com.garrarix.baselib.entity.BaseRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个发送方的消息列表的一页。resetPage 由客户端设置，表示这是刷新后的第一页。
 */
public class MsgsRes extends BaseRsp {
    /**
     * Excluded from JSON in both directions, so it never comes from the response and is never
     * sent.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean resetPage;

    /**
     * Starts empty, so a page missing the key has an empty list rather than null.
     */
    public List<MessagesBean> messages = new ArrayList<>();

    /**
     * 一条消息，msg_state 0 未读、1 已读；msg_content 可能是 html；create_time 形如 2024-06-01 08:00:00。
     */
    public static class MessagesBean {
        public int id;
        public int msg_state;
        public String msg_title;
        public String msg_content;
        public String create_time;
    }
}
