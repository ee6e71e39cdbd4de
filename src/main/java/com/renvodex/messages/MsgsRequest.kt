/*
 * MsgPresenter fills sender_id and sets page from its own counter before each request.
 */
package com.renvodex.messages

import com.garrarix.baselib.entity.msg.BaseMsgRequest

/**
 * 某个发送方的消息列表分页请求，page 从 1 开始。
 */
class MsgsRequest : BaseMsgRequest() {
    @JvmField
    var sender_id: String? = null
    @JvmField
    var page: Int = 1
}
