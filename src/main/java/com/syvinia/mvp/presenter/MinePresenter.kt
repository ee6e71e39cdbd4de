/*
 * Presenter for the Mine page. It fetches the menu bar, the settings red-point counts derived from
 * it, the unread message count and the linked users, and switches accounts, passing each result
 * back to MineViewMvp. Pop-up dialogs reuse a private SyviniaHomePresenter attached to an adapter
 * view, which forwards only update and renewal dialogs to this presenter's view. Every request
 * reads view!!.context, so calls need an attached view. Callbacks use view?., so a view that
 * detached meanwhile just drops the result.
 */
package com.syvinia.mvp.presenter

import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.renvodex.LoginManager
import com.renvodex.bean.HomeBadgeContentItem
import com.garrarix.baselib.ApiUrlString
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.DialogEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.GetTabRes
import com.garrarix.baselib.entity.LoginNewResponse
import com.garrarix.baselib.entity.MenuBarEntity
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.RelationUserResp
import com.garrarix.baselib.entity.RenewalEntity
import com.garrarix.baselib.entity.msg.BaseMsgRequest
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.ApiClient
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.network.RefreshMsgTokenInterceptor
import com.syvinia.mvp.view.MineViewMvp
import com.syvinia.mvp.view.SyviniaHomeView

/**
 * 我的：个人信息与菜单、未读消息数、可切换账号、弹窗队列
 */
class MinePresenter<V : MineViewMvp> : BasePresenter<V>() {

    /**
     * The home's dialog queue (SyviniaHomePresenter), attached to a view that hands its dialogs to Mine's view.
     */
    private val mDialogQueue = SyviniaHomePresenter()

    /**
     * Adapter view for the home queue. getContext lends Mine's context, the two dialog callbacks
     * go to Mine's view, and every other home callback is a no-op.
     */
    private val mDialogView: SyviniaHomeView = object : SyviniaHomeView {
        override fun showUpdateInfoDialog(data: DialogEntity) {
            this@MinePresenter.view?.showUpdateInfoDialog(data)
        }

        override fun showRenewalDialog(data: ArrayList<RenewalEntity>) {
            this@MinePresenter.view?.showRenewalDialog(data)
        }

        override fun getContext(): Context? = this@MinePresenter.view?.context

        override fun showProgressDialog() {}
        override fun dismissProgressDialog() {}
        override fun switchNativePage(data: GetTabRes.TabBarEntity, reload: Boolean) {}
        override fun updateTabBar(tabs: List<GetTabRes.TabBarEntity>) {}
        override fun switchWebPage(data: GetTabRes.TabBarEntity, reload: Boolean) {}
        override fun setCurrentTab(index: Int, reload: Boolean) {}
        override fun hideLoadingView() {}
        override fun updateTabBarIndicator(homeBadgeContentItem: HomeBadgeContentItem) {}
        override fun reset() {}
        override fun showReloadButton() {}
        override fun initDataSummaryV3(featureOld: Boolean?) {}
    }.also { mDialogQueue.attachView(it) }

    /**
     * The pop-up queue is fetched once per presenter, after the first menu bar arrives.
     */
    private var mDialogListRequested = false

    /**
     * 获取我的信息、统计、资产和设置列表
     */
    fun getMenuBar() {
        JDHttpRequest.request(view!!.context, "", PlainParamsRequest().apply { methods = "get" },
                ApiUrlString.URL_MY_MENU_BAR, BaseRsp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        // Gson yields null when the data is null or empty, and that case is
                        // reported as a network error.
                        val data = Gson().fromJson(response?.data, MenuBarEntity::class.java)
                        if (data == null) {
                            view?.onNetError()
                            return
                        }
                        view?.onUpdateMenuBar(data)
                        getRedCount(data)
                        // The flag is set before the request, so later menu bar refreshes never
                        // queue the pop-ups again, even if that one dialog request fails.
                        if (!mDialogListRequested) {
                            mDialogListRequested = true
                            getDialogList()
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        view?.onNetError()
                    }
                })
    }

    /**
     * 设置项红点数：按设置项的 key 查询
     */
    private fun getRedCount(data: MenuBarEntity) {
        // Flattens the grouped settings and keeps the keys of items with red_points. For example,
        // groups [[a(red), b], [c(red)]] send "a,c". With no such keys, no request is made.
        val keys = data.settings.flatten().filter { it.red_points }.map { it.key }
        if (keys.isEmpty()) return
        JDHttpRequest.request(view!!.context, "", PlainParamsRequest().apply {
            methods = "get"
            requestParams["keys"] = keys.joinToString(",")
        }, ApiUrlString.URL_HOME_MESSAGE_COUNT, BaseRsp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        // The raw data string is handed to the view as is, and a failed request
                        // leaves the counts unchanged.
                        response?.data?.let { view?.onUpdateRedCount(it) }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {}
                })
    }

    /**
     * 未读消息数（消息服务）
     */
    fun getUnreadMsgCount() {
        val request = BaseMsgRequest().apply {
            token = RefreshMsgTokenInterceptor.MSG_TOKEN
            methods = "get"
            showToast = false
        }
        // This uses a full URL on the message service's base address rather than an ApiUrlString
        // path, and it carries the message token set above.
        JDHttpRequest.requestFullUrl(view!!.context,
                ApiClient.getInstance().msgUrl + "/api/unreadcountv2", request, "",
                BaseRsp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        // A missing response, data or unread_count field all report 0.
                        val count = JSON.parseObject(response?.data)?.getIntValue("unread_count") ?: 0
                        view?.onUpdateUnreadMsgCount(count)
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {}
                }, true)
    }

    /**
     * 获取可切换的关联用户
     */
    fun getRelationUser() {
        JDHttpRequest.request(view!!.context, "", PlainParamsRequest().apply { methods = "get" },
                ApiUrlString.URL_ALL_USER, BaseRsp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        val resp = Gson().fromJson(response?.data, RelationUserResp::class.java)
                        // A response that parses to null produces no callback.
                        resp?.let { view?.onUpdateSwitchUser(it) }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {}
                })
    }

    /**
     * 切换到关联用户：成功后按登录结果处理新账号
     */
    fun switchUser(uuid: String) {
        // The context is captured before the request, so processLoginResult still gets it if the
        // view detaches before the reply.
        val context = view!!.context
        JDHttpRequest.request(context, "", PlainParamsRequest().apply {
            methods = "post"
            requestParams["uuid"] = uuid
        }, ApiUrlString.URL_SWITCH_USER, BaseRsp::class.java, 0, true,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        // The reply is parsed before the view is told. The view's onSwitchUser
                        // runs before LoginManager handles the new account.
                        val loginResponse = Gson().fromJson(response!!.data, LoginNewResponse::class.java)
                        view?.onSwitchUser()
                        LoginManager.processLoginResult(context, "", loginResponse)
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {}
                })
    }

    /**
     * The pop-up queue and the renewal reminder run through the home's presenter; Mine shows them in its own dialogs.
     */
    private fun getDialogList() {
        // The pop-up queue belongs to the home presenter, so Mine's dialogs are driven by that
        // queue's logic.
        mDialogQueue.getDialogList()
    }

    /**
     * 弹窗关闭：记录日期并显示下一个
     */
    fun removeDialog() {
        mDialogQueue.removeDialog()
    }

    /**
     * 标记弹窗已读
     */
    fun setDialogReadState(id: String) {
        mDialogQueue.setDialogReadState(id)
    }
}
