/*
 * One page of the filtered message list: the filter options, a total count and the messages. All
 * lists start empty when their keys are missing. MessagesBean also holds a shared, precompiled
 * regex for finding html tags in text.
 */
package com.garrarix.baselib.entity.msg;

import com.garrarix.baselib.entity.BaseRsp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 消息列表的一页：msg_types 为可筛选的消息类型，total 为符合条件的消息总数。
 */
public class SyviniaMsgsResp extends BaseRsp {
    public List<MessageFilterType> msg_types = new ArrayList<>();
    /**
     * Counts all matching messages, not only this page. Compare it with the number collected so
     * far to tell whether more pages remain.
     */
    public int total;
    public List<MessagesBean> messages = new ArrayList<>();

    /**
     * 筛选项：type 0 为消息类型，1 为已读/未读状态。select 是客户端的选中状态。
     */
    public static class MessageFilterType {
        public int type;
        public String msg_type_id;
        public String msg_type_name;
        /**
         * False when parsed; only the client changes it.
         */
        public boolean select;
    }

    /**
     * 一条消息：msg_state 0 未读、1 已读；msg_content 可能是 html；msg_url 为详情链接，可为空。
     */
    public static class MessagesBean {
        /**
         * Finds an html tag, opening, closing or self-closing, such as {@code <b>}, {@code </font>}
         * or {@code <br/>}.
         */
        public static final Pattern HTML_PATTERN = Pattern.compile("<\\s*/?\\s*[a-zA-Z][a-zA-Z0-9]*(\\s+[^<>]*)?/?\\s*>");

        public int id;
        public String msg_type_name;
        public String msg_title;
        public String msg_content;
        /**
         * Stored as an int here, whereas SyviniaMsgsRequest.msg_state is the string "0" or "1".
         */
        public int msg_state;
        /**
         * 格式化好的时间文案
         */
        public String time_format;
        public String msg_url;
    }
}
