/*
 * Same fields as MsgReadedRequest, except that msg_ids starts as an empty list instead of null.
 */
package com.garrarix.baselib.entity.msg;

import java.util.ArrayList;
import java.util.List;

/**
 * 标记消息已读，msg_ids 为要标记的消息 id。
 */
public class SyviniaMsgReadedRequest extends BaseMsgRequest {
    public List<Integer> msg_ids = new ArrayList<>();
}
