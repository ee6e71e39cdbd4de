package com.syvinia.mvp.presenter

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvodex.LoginManager
import com.garrarix.baselib.ApiUrlString
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.DialogEntity
import com.garrarix.baselib.entity.DialogListResp
import com.garrarix.baselib.entity.ErrorResponseEntity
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
import com.garrarix.baselib.tools.SharedPreferencesHelper
import com.syvinia.mvp.view.MineViewMvp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 我的：个人信息与菜单、未读消息数、可切换账号、弹窗队列
 */
class MinePresenter<V : MineViewMvp> : BasePresenter<V>() {

    private var mDialogList: ArrayList<DialogEntity>? = null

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
                        val data = Gson().fromJson(response?.data, MenuBarEntity::class.java)
                        if (data == null) {
                            view?.onNetError()
                            return
                        }
                        view?.onUpdateMenuBar(data)
                        getRedCount(data)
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
        val keys = data.settings.flatten().filter { it.red_points }.map { it.key }
        if (keys.isEmpty()) return
        JDHttpRequest.request(view!!.context, "", PlainParamsRequest().apply {
            methods = "get"
            requestParams["keys"] = keys.joinToString(",")
        }, ApiUrlString.URL_HOME_MESSAGE_COUNT, BaseRsp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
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
        JDHttpRequest.requestFullUrl(view!!.context,
                ApiClient.getInstance().msgUrl + "/api/unreadcountv2", request, "",
                BaseRsp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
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
                        resp?.let { view?.onUpdateSwitchUser(it) }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {}
                })
    }

    /**
     * 切换到关联用户：成功后按登录结果处理新账号
     */
    fun switchUser(uuid: String) {
        val context = view!!.context
        JDHttpRequest.request(context, "", PlainParamsRequest().apply {
            methods = "post"
            requestParams["uuid"] = uuid
        }, ApiUrlString.URL_SWITCH_USER, BaseRsp::class.java, 0, true,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        val loginResponse = Gson().fromJson(response!!.data, LoginNewResponse::class.java)
                        view?.onSwitchUser()
                        LoginManager.processLoginResult(context, "", loginResponse)
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {}
                })
    }

    private fun getDialogList() {
        JDHttpRequest.request(view!!.context, "", PlainParamsRequest().apply { methods = "post" },
                ApiUrlString.URL_DIALOG_LIST, BaseRsp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        val resp = Gson().fromJson(response!!.data, DialogListResp::class.java)
                        mDialogList = resp?.list
                        showDialogList()
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {}
                })
    }

    /**
     * Shows the head of the queue if its condition allows, else drops it and tries the next; an
     * empty queue goes on to the renewal reminder.
     */
    private fun showDialogList() {
        if (mDialogList.isNullOrEmpty()) {
            getRenewalDialog()
        } else {
            val item = mDialogList!![0]
            // 1 表示用户关闭弹窗之前显示，2表示每天仅显示一次，3表示再次打开将会出现
            when (item.condition) {
                "1" -> {
                    if (SharedPreferencesHelper.getInstance().get("settings", getDialogSpId(item.id), "") as String == "") {
                        view?.showUpdateInfoDialog(item)
                        return
                    }
                }
                "2" -> {
                    val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
                    val str = SharedPreferencesHelper.getInstance().get("settings", getDialogSpId(item.id), "") as String
                    if (str != date) {
                        view?.showUpdateInfoDialog(item)
                        return
                    }
                }
                "3" -> {
                    view?.showUpdateInfoDialog(item)
                    return
                }
            }
            removeDialog()
        }
    }

    private fun getDialogSpId(id: String): String {
        return SharedPreferencesHelper.getInstance().get("react-native", "uid", "").toString() + "dialog:" + id
    }

    /**
     * 弹窗关闭：记录日期并显示下一个
     */
    fun removeDialog() {
        if (!mDialogList.isNullOrEmpty()) {
            val item = mDialogList?.removeAt(0)
            item?.let {
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
                SharedPreferencesHelper.getInstance().put("settings", getDialogSpId(it.id), date)
            }
            showDialogList()
        }
    }

    /**
     * 续期提醒，每天最多请求一次
     */
    private fun getRenewalDialog() {
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        if ((SharedPreferencesHelper.getInstance().get("settings", "lastGetRenewalDialogDate", "") as String) != date) {
            JDHttpRequest.request(view!!.context, "", PlainParamsRequest().apply { methods = "get" },
                    ApiUrlString.URL_RENEWAL_DIALOG, BaseRsp::class.java, 1, false,
                    object : JDHttpRequest.INetworkListener {
                        override fun onSuccess(response: BaseResponseEntity<*>?) {
                            response?.let {
                                val type = object : TypeToken<ArrayList<RenewalEntity>>() {}.type
                                val list = Gson().fromJson<ArrayList<RenewalEntity>>(it.data, type)
                                if (!list.isNullOrEmpty()) {
                                    SharedPreferencesHelper.getInstance().put("settings", "lastGetRenewalDialogDate", date)
                                    view?.showRenewalDialog(list)
                                }
                            }
                        }

                        override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {}
                    })
        }
    }

    /**
     * 标记弹窗已读
     */
    fun setDialogReadState(id: String) {
        JDHttpRequest.request(view!!.context, "", PlainParamsRequest().apply {
            methods = "post"
            requestParams["id"] = id
            requestParams["type"] = "2"
        }, ApiUrlString.URL_READ_DIALOG, BaseRsp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {}
                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {}
                })
    }
}
