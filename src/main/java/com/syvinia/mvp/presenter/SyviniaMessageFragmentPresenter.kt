/*
 * Pages through message search results from the message service, keeps the active filters (type
 * ids, read state, date range) between calls, and marks messages read one at a time or all at
 * once. getMessages drives paging: a refresh starts again at page 1 and replaces the list, while a
 * load-more appends the next page until the number of messages received reaches the server's
 * total. processFilterAndRefreshData turns selected filter items into the stored filter strings
 * and then refreshes, and marking all read also triggers a refresh. Results go to the attached
 * view, and each of the three request methods returns early when there is no context.
 */
package com.syvinia.mvp.presenter

import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.msg.SyviniaMsgReadedRequest
import com.garrarix.baselib.entity.msg.SyviniaMsgsRequest
import com.garrarix.baselib.entity.msg.SyviniaMsgsResp
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.ApiClient
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.network.RefreshMsgTokenInterceptor
import com.garrarix.baselib.tools.JMToast
import com.syvinia.fragment.SyviniaMapHomeFragment
import com.syvinia.mvp.view.SyviniaMessageViewMVP

class SyviniaMessageFragmentPresenter : BasePresenter<SyviniaMessageViewMVP>() {
     private var dataTotalSize = 0
     /**
      * Counts the messages received since the last refresh and is compared with the server total
      * to decide when paging has ended.
      */
     private var dataCurrentSize = 0
     private var pageNum = 1
     private var cachedTypeId: String? = null
     private var cachedStartDate: String? = null
     private var cachedEndDate: String? = null
     private var cachedMsgState: String? = null

    /**
     * typeId and state are always overwritten, so null clears them, but the dates only change when
     * non-null, so passing null keeps the previous date range.
     */
    fun setMessageFilters(typeId: String? = null, state: String? = null, startTime: String? = null, endTime: String? = null) {
        this.cachedTypeId = typeId
        this.cachedMsgState = state
        if (startTime != null) this.cachedStartDate = startTime
        if (endTime != null) this.cachedEndDate = endTime
    }
    /**
     * Set once all messages are loaded, and cleared only by a refresh.
     */
    private var noMoreData = false
    fun getMessages(refresh: Boolean) {
        // Kept so that a failed refresh can put the page number back.
        val pageBeforeRefresh = pageNum
        if (refresh) {
            pageNum = 1
            noMoreData = false
        } else if (noMoreData) {
            return
        }
        if (context == null) return
        view?.setLoadingMsgs()
        val requestmsgs = SyviniaMsgsRequest()
        requestmsgs.token = RefreshMsgTokenInterceptor.MSG_TOKEN
        // pageNum only advances on success, so a failed load-more asks for the same page again.
        requestmsgs.page = pageNum
        requestmsgs.methods = "get"
        requestmsgs.msg_type_id = cachedTypeId
        requestmsgs.msg_state = cachedMsgState
        requestmsgs.create_time_begin = cachedStartDate
        requestmsgs.create_time_end = cachedEndDate
        requestmsgs.showToast = false
        JDHttpRequest.requestFullUrl(context ?: throw NullPointerException(),
                ApiClient.getInstance().msgUrl + "/api/message_search", requestmsgs, "",
                SyviniaMsgsResp::class.java, 0, !SyviniaMapHomeFragment.noLoadingDialog, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                if (response?.bodyEntity != null && response.bodyEntity is SyviniaMsgsResp) {
                    val msgsresp = response.bodyEntity as SyviniaMsgsResp

                    // 如果是刷新，更新过滤器
                    if (refresh) {
                        view?.updateFilterConfig(msgsresp.msg_types)
                    }

                    // 更新总数
                    view?.updateTotalCount(msgsresp.total)

                    dataTotalSize = msgsresp.total
                    if (refresh) {
                        dataCurrentSize = 0
                        // Reset before the increment below, so the page after a refresh is always
                        // 2.
                        pageNum = 1
                        // 刷新数据
                        view?.refreshMsgList(msgsresp.messages)
                    } else {
                        // 加载更多
                        view?.addMsgList(msgsresp.messages)
                    }
                    // Example: total 45, 20 messages per page. The refresh gives pageNum 2 and
                    // count 20, the next load gives 3 and 40, and the third gives 45, which meets
                    // the total and sets noMoreData.
                    pageNum++
                    dataCurrentSize += msgsresp.messages.size
                    // With a total of 0 this is true at once, so no load-more request follows an
                    // empty refresh.
                    if (dataCurrentSize >= msgsresp.total) {
                        noMoreData = true
                    }

                    view?.setLoadedMsgs()

                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                // Only a refresh changed pageNum before the request, so only that case needs the
                // old value back. noMoreData stays cleared.
                if (refresh) pageNum = pageBeforeRefresh
                view?.setLoadedMsgs()
            }
        }, true)
    }

    fun markMsgRead(msgId: Int, pos: Int) {
        if (context == null) return
        val requestmsgs = SyviniaMsgReadedRequest()
        requestmsgs.token = RefreshMsgTokenInterceptor.MSG_TOKEN
        // Only this id is sent. On success the view updates the item at pos and refreshes the
        // unread count. Errors are ignored.
        requestmsgs.msg_ids.add(msgId)
        requestmsgs.methods = "post"
        JDHttpRequest.requestFullUrl(context ?: throw NullPointerException(),
                ApiClient.getInstance().msgUrl + "/api/mark_messages_readedv2", requestmsgs, "",
                BaseRsp::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>) {
                // 成功，更新list内容
                view?.updateMsgState(pos)
                view?.notifyRefreshMsgCount()
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
            }
        }, true)
    }

    fun markAllMsgRead() {
        if (context == null) return
        val requestmsgs = SyviniaMsgReadedRequest()
        requestmsgs.token = RefreshMsgTokenInterceptor.MSG_TOKEN
        JDHttpRequest.requestFullUrl(context ?: throw NullPointerException(),
                ApiClient.getInstance().msgUrl + "/api/mark_all_messages_readed", requestmsgs, "",
                BaseRsp::class.java, 0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>) {
                // Reloads from page 1 with the current filters. The toast text is chosen by the
                // flag the view passes back.
                getMessages(true)
                view?.notifyRefreshMsgCount { isAllMessageRead ->  
                    JMToast.show(if (isAllMessageRead) "已完成" else "所有消息都已读")
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
            }
        }, true)
    }

    fun processFilterAndRefreshData(selected: List<SyviniaMsgsResp.MessageFilterType>, startDate: String? = null, endDate: String? = null) {
        // 过滤出类型和状态 1：状态 0：类型
        val map = selected.groupBy { it.type }
        
        // Joins the selected type ids with commas, e.g. ids 3 and 7 give "3,7". With no type items
        // the map has no key 0, so typeIds is null and the type filter is cleared.
        val typeIds = map[0]?.let { list ->
            val sb = StringBuilder()
            list.forEachIndexed { index, msgType ->
                sb.append(msgType.msg_type_id)
                if (index < list.size - 1) sb.append(",")
            }
            if (sb.isNotEmpty()) sb.toString() else null
        }
        
        val stateId = map[1]?.let { list ->
            when {
                // Both state items selected means no state filter. A single item becomes "0" if it
                // is the unread item, otherwise "1".
                list.size == 2 -> null // 全部
                list[0].msg_type_name == "未读" -> "0"
                else -> "1"
            }
        }

        // Null dates leave the stored range unchanged, as setMessageFilters only replaces non-null
        // dates.
        setMessageFilters(typeId = typeIds, state = stateId, startTime = startDate, endTime = endDate)
        getMessages(true)
    }

}
