/*
 * Message list query parameters; page starts at 1 and the string filters stay null until set.
 */
package com.garrarix.baselib.entity.msg;

/**
 * 消息列表查询：page 从 1 开始；msg_type_id 为逗号分隔的类型 id；msg_state "0" 未读、"1" 已读，
 * 为空不限；create_time_begin/create_time_end 为创建日期范围。空字段不作为参数发送。
 */
public class SyviniaMsgsRequest extends BaseMsgRequest {
    public int page = 1;
    public String msg_type_id;
    public String msg_state;
    public String create_time_begin;
    public String create_time_end;
}
