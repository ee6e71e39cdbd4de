/*
 * Loads one sender's messages a page at a time and marks single messages read, both through
 * requestFullUrl on the message service with the current message token. pageNum is the presenter's
 * only state: getMessages reads it, and a successful parse advances it. Both calls report to the
 * same two view callbacks, so the view tells the responses apart by their body type.
 */
package com.renvodex.messages

import com.garrarix.baselib.ApiUrlString
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.msg.MsgReadedRequest
import com.garrarix.baselib.entity.msg.MsgsRes
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.ApiClient
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.network.RefreshMsgTokenInterceptor

/**
 * 消息列表：按发送方分页取消息，标记单条消息已读。请求走消息服务（ApiClient.msgUrl）的完整地址。
 */
class MsgPresenter : BasePresenter<MsgView>() {

    private var pageNum = 1

    /**
     * resetPage 为 true 时从第 1 页重新取；页码只在成功后加一，失败的页下次用同一页码重试。
     */
    fun getMessages(senderId: String?, resetPage: Boolean) {
        if (resetPage) {
            pageNum = 1
        }
        // With no context nothing is sent, but a reset has already set pageNum back to 1.
        val ctx = context ?: return
        val request = MsgsRequest()
        request.token = RefreshMsgTokenInterceptor.MSG_TOKEN
        request.sender_id = senderId
        request.page = pageNum
        request.methods = "get"
        JDHttpRequest.requestFullUrl(ctx, ApiClient.getInstance().msgUrl + ApiUrlString.URL_MSG_MESSAGES, request, "",
                MsgsRes::class.java, 0, resetPage, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                (response?.bodyEntity as? MsgsRes)?.let {
                    // Carries resetPage on the parsed body, since getResSuccess receives only the
                    // response.
                    it.resetPage = resetPage
                    // For example, a reset load sends page 1, success makes pageNum 2, and the
                    // next non-reset call sends 2. A success whose body is not MsgsRes still
                    // reaches the view but keeps the page number.
                    pageNum++
                }
                view?.getResSuccess(response)
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                view?.getResError(code)
            }
        }, true)
    }

    /**
     * 标记一条消息已读；成功时把 BaseRsp 回给页面。
     */
    fun markMessageReaded(senderId: String?, msgId: Int) {
        val ctx = context ?: return
        val request = MsgReadedRequest()
        request.token = RefreshMsgTokenInterceptor.MSG_TOKEN
        request.msg_ids = arrayListOf(msgId)
        request.methods = "post"
        JDHttpRequest.requestFullUrl(ctx, ApiClient.getInstance().msgUrl + ApiUrlString.URL_MSG_MARK_READED, request, "",
                BaseRsp::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                view?.getResSuccess(response)
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                view?.getResError(code)
            }
        }, true)
    }
}
