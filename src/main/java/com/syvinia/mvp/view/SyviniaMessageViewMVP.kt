/*
 * Callbacks a message list screen implements to receive filter config, read state, counts, loading
 * state and message pages.
 */
package com.syvinia.mvp.view

import com.garrarix.baselib.entity.msg.SyviniaMsgsResp
import com.garrarix.baselib.mvp.BaseView

interface SyviniaMessageViewMVP : BaseView {

    fun updateFilterConfig(filters: MutableList<SyviniaMsgsResp.MessageFilterType>)
    fun updateMsgState(pos: Int)
    fun updateTotalCount(total: Int)
    /**
     * Paired with setLoadedMsgs to mark the start and end of a message load.
     */
    fun setLoadingMsgs()
    fun setLoadedMsgs()
    /**
     * Replaces the shown list, while addMsgList appends a further page.
     */
    fun refreshMsgList(list: List<SyviniaMsgsResp.MessagesBean>)
    fun addMsgList(list: List<SyviniaMsgsResp.MessagesBean>)
    /**
     * The callback is optional, and callers that omit it pass null.
     */
    fun notifyRefreshMsgCount(cb: ((Boolean) -> Unit)? = null)
}
