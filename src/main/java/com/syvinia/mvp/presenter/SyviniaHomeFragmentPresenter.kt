package com.syvinia.mvp.presenter

import com.alibaba.fastjson.JSON
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.msg.BaseMsgRequest
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.ApiClient
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.network.RefreshMsgTokenInterceptor
import com.syvinia.mvp.view.SyviniaHomeFragmentViewMVP

/**
 * 首页（消息 / 地图 / 看板）Presenter：刷新消息未读数
 */
class SyviniaHomeFragmentPresenter : BasePresenter<SyviniaHomeFragmentViewMVP>() {

    /**
     * 请求消息服务的未读数，更新首页消息角标；cb 收到请求是否成功
     */
    fun refreshUnreadMsgCount(cb: ((Boolean) -> Unit)? = null) {
        val ctx = context ?: return
        val request = BaseMsgRequest().apply {
            token = RefreshMsgTokenInterceptor.MSG_TOKEN
            methods = "get"
            showToast = false
        }
        JDHttpRequest.requestFullUrl(ctx,
                ApiClient.getInstance().msgUrl + "/api/unreadcountv2", request, "",
                BaseRsp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        val count = JSON.parseObject(response?.data)?.getIntValue("unread_count") ?: 0
                        view?.updateMsgCount(count.toString())
                        cb?.invoke(true)
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        cb?.invoke(false)
                    }
                }, true)
    }
}
