/*
 * Response body read by MessageTypeListActivity; each SenderBean fills one row, and an
 * unread_count above zero shows a badge.
 */
package com.renvodex.messages;

import com.garrarix.baselib.entity.BaseRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息发送方列表（/api/messagelist）：每个发送方的 id、名称和未读条数。
 */
public class MsgTypeListRes extends BaseRsp {
    public List<SenderBean> list = new ArrayList<>();

    public static class SenderBean {
        public String sender_id;
        public String sender_name;
        public int unread_count;
    }
}
