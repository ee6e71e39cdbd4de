/*
 * Presenter for the home screen that drives the tab bar, tab switching, unread badges and a queue
 * of startup dialogs. requestTabBarConfiguration shows a cached or built-in tab config at once,
 * then replaces and re-caches it when the server returns a different, non-empty list.
 * switchContentPage and findTabAndSwitch route a tab to a web or native page, and each switch
 * refreshes badge counts through the subscription held in mTabIndicationRequest. getDialogList
 * fills mDialogList; showDialogList and removeDialog then walk that queue head-first, and when it
 * runs out a renewal dialog is checked at most once per day.
 */
package com.syvinia.mvp.presenter

import android.text.TextUtils
import android.util.Log

import com.alibaba.fastjson.JSON
import com.renvodex.MainApplication
import com.renvodex.home.HomeTabIndicationController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.DialogEntity
import com.garrarix.baselib.entity.DialogListResp
import com.garrarix.baselib.entity.EmptyInfo
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.GetTabRes
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.RenewalEntity
import com.garrarix.baselib.entity.SimpleRequest
import com.garrarix.baselib.manager.CommonRequestManager
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.statistics.SAStatistics
import com.garrarix.baselib.tools.LocaleUtils
import com.garrarix.baselib.tools.SharedPreferencesHelper
import com.syvinia.avtivity.SyviniaHomeActivity
import com.syvinia.fragment.home.HomeModuleZoneFragment
import com.syvinia.mvp.view.SyviniaHomeView

import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Tab页切换Presenter
 *
 */

class SyviniaHomePresenter : BasePresenter<SyviniaHomeView>() {
    /**
     * Holds the tab config JSON shown before the network answers; the server response,
     * re-serialized, is compared to this string to decide whether to update and cache.
     */
    private var defaultTabString = ""
    /**
     * The live badge-count subscription, kept so the next request can cancel it before starting.
     */
    private var mTabIndicationRequest: Disposable? = null
    /**
     * Pending startup dialogs; index 0 is always the one being considered, and removeDialog
     * shrinks the list from the front.
     */
    private var mDialogList: java.util.ArrayList<DialogEntity>? = null

    // 绑定推送
    fun pushBind() {
        val sid = SharedPreferencesHelper.getInstance().get("react-native", "sid", "") as String
        val uid = SharedPreferencesHelper.getInstance().get("react-native", "uid", "") as String
        // Push binding needs a logged-in session, so it is skipped when either stored value is
        // empty.
        if (sid.isNotEmpty() && uid.isNotEmpty()) {
            val mainApp: MainApplication? = context?.applicationContext as MainApplication?
            if (mainApp?.clientId?.isNotEmpty() == true) {
                // Binding also waits until the application has a non-empty client id.
                CommonRequestManager.pushBind(sid, uid)
            }
        }
    }

    /**
     * 这里是为了reset viewPager
     */
    fun resetHomePages() {
        view?.reset()
    }

    fun requestTabBarConfiguration() {
        // The last server config that was accepted is cached under this key, so later launches
        // start from it instead of the built-in default.
        defaultTabString = SharedPreferencesHelper.getInstance().get("settings", "key_tab_bar_syvinia", "") as String
        if (TextUtils.isEmpty(defaultTabString)) {
            defaultTabString = "{\n" +
                    "\t\t\"tabbar_list\": [{\n" +
                    "\t\t\t\"key\": \"home\",\n" +
                    "\t\t\t\"content_url\": \"renvodex:\\/\\/page\\/home\",\n" +
                    "\t\t\t\"name\": \"首页\",\n" +
                    "\t\t\t\"default_icon\": \"https:\\/\\/assets.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/4-60*60-c0dd458e.png\",\n" +
                    "\t\t\t\"selected_icon\": \"https:\\/\\/assets.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/3-60*60-3c5e67e5.png\",\n" +
                    "\t\t\t\"is_default\": 1\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"key\": \"my_store\",\n" +
                    "\t\t\t\"content_url\": \"https:\\/\\/portal.example\\/my_store\",\n" +
                    "\t\t\t\"name\": \"门店\",\n" +
                    "\t\t\t\"default_icon\": \"https:\\/\\/assets.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/8-60*60-634cdffd.png\",\n" +
                    "\t\t\t\"selected_icon\": \"https:\\/\\/assets.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/7-60*60-93ffb511.png\",\n" +
                    "\t\t\t\"is_default\": 0\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"key\": \"visit\",\n" +
                    "\t\t\t\"content_url\": \"https:\\/\\/portal.example\\/visit_tab_list\",\n" +
                    "\t\t\t\"name\": \"拜访\",\n" +
                    "\t\t\t\"default_icon\": \"https:\\/\\/assets.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/10-60*60-c7f54e24.png\",\n" +
                    "\t\t\t\"selected_icon\": \"https:\\/\\/assets.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/9-60*60-ea0d8a15.png\",\n" +
                    "\t\t\t\"is_default\": 0\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"key\": \"achievement\",\n" +
                    "\t\t\t\"content_url\": \"\",\n" +
                    "\t\t\t\"name\": \"业绩\",\n" +
                    "\t\t\t\"default_icon\": \"https:\\/\\/assets.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/2-60*60-088d9e58.png\",\n" +
                    "\t\t\t\"selected_icon\": \"https:\\/\\/assets.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/1-60*60-ce12bfac.png\",\n" +
                    "\t\t\t\"is_default\": 0\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"key\": \"mine\",\n" +
                    "\t\t\t\"content_url\": \"renvodex:\\/\\/page\\/mine\",\n" +
                    "\t\t\t\"name\": \"我的\",\n" +
                    "\t\t\t\"default_icon\": \"https:\\/\\/assets.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/6-60*60-15d95ab6.png\",\n" +
                    "\t\t\t\"selected_icon\": \"https:\\/\\/assets.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/5-60*60-da40b6ee.png\",\n" +
                    "\t\t\t\"is_default\": 0\n" +
                    "\t\t}],\n" +
                    "\t\t\"search_page\": {\n" +
                    "\t\t\t\"url\": \"https:\\/\\/portal.example\\/search_page\",\n" +
                    "\t\t\t\"placeholder\": \"支持门店\\/商户\\/柜机\\/审批等搜索\"\n" +
                    "\t\t}\n" +
                    "\t}"
        }
        // The cached or default config is parsed and shown before the request below, so the tab
        // bar is never empty while waiting for the server.
        val getTabRes = JSON.parseObject(defaultTabString, GetTabRes::class.java)
        DataManager.getInstance().globalSearch = getTabRes.search_page
        view?.updateTabBar(getTabRes?.tabbar_list as java.util.ArrayList<GetTabRes.TabBarEntity>)
        HomeTabIndicationController.getInstance().generateTabKeys(getTabRes?.tabbar_list)
        // The view must be attached when this runs, because view!! is read here to get the
        // context.
        JDHttpRequest.request(view!!.context, "", EmptyInfo().apply { methods = "get" }, "/bapi/jd_hero/workbench/v2/tabbar", GetTabRes::class.java,
                0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                val data = response!!.bodyEntity as GetTabRes?
                view?.hideLoadingView()
                // The summary data is stored in a static field of the fragment as well as passed
                // to the view below.
                HomeModuleZoneFragment.KA_DATA_SUMMARY = data?.feature_old
                DataManager.getInstance().globalSearch = data?.search_page
                if (data?.tabbar_list != null) {
                    // The whole response is serialized, not only tabbar_list. If the tabs are
                    // unchanged but search_page differs, the strings differ and the tabs are
                    // redrawn and re-cached.
                    val responseString = JSON.toJSONString(data)
                    if (defaultTabString != responseString) {
                        // An empty tabbar_list is neither cached nor replaces the tabs already on
                        // screen.
                        if ((data?.tabbar_list?.size ?: 0) > 0) {
                            view?.updateTabBar(data.tabbar_list as ArrayList<GetTabRes.TabBarEntity>)
                            SharedPreferencesHelper.getInstance().put("settings", "key_tab_bar_syvinia", responseString)
                        }
                    }
                    // Tab keys are regenerated on every non-null list, even when the cached string
                    // already matched.
                    HomeTabIndicationController.getInstance().generateTabKeys(data?.tabbar_list)
                    view?.initDataSummaryV3(data?.feature_old)
                } else {
                    // A response without tabbar_list is treated like a failure and offers a
                    // reload; the tabs drawn from cache stay on screen.
                    view?.showReloadButton()
                }
            }

            override fun onError(status: Int, errorResponse: ErrorResponseEntity?) {
                view?.showReloadButton()
            }

        })
    }

    /**
     * 切换首页生态各个页面
     */
    fun switchContentPage(tabBarEntity: GetTabRes.TabBarEntity, needRefresh: Boolean) {
        // Each tab switch also refreshes the unread badges.
        getNoticeCount()
        val contentUrl = tabBarEntity.content_url
        if (contentUrl.startsWith("http")) {
            view?.switchWebPage(tabBarEntity, needRefresh)
        } else {
            view?.switchNativePage(tabBarEntity, needRefresh)
        }
    }

    fun findTabAndSwitch(key: String?, needRefresh: Boolean = false) {
        key?.let {
            // The index comes from the activity's TAB_KEY_LIST. A null key or an unknown key
            // (index -1) leaves the current tab unchanged.
            val index = SyviniaHomeActivity.TAB_KEY_LIST.indexOf(it)
            if (index >= 0) {
                view?.setCurrentTab(index, needRefresh)
            }
        }
    }

    /**
     * 获取tab上面的数字未读状态
     */
    fun getNoticeCount() {
        // The earlier request is cancelled first, so quick tab switches leave at most one badge
        // subscription running.
        disposeTabIndicationRequest()
        // Badge counts are only requested when notKr() is true; otherwise the method stops after
        // the cancel.
        if (!LocaleUtils.getInstance().notKr()) {
            return
        }
        Log.d("----------->", "request IndicationRequest")
        // Each emitted item updates one tab's indicator. The error consumer is empty, so a failed
        // request leaves the badges as they were.
        mTabIndicationRequest = HomeTabIndicationController.getInstance().requestNoticeCount()
                ?.subscribe({ items ->
                    Log.d("----------->", "update homeBadgeContentItem")
                    for (item in items) {
                        view?.updateTabBarIndicator(item)
                    }
                }, {})
    }

    fun disposeTabIndicationRequest() {
        // The field is cleared only in the branch that actually calls dispose.
        if (mTabIndicationRequest != null) {
            if (!(mTabIndicationRequest?.isDisposed)!!) {
                mTabIndicationRequest?.dispose()
                mTabIndicationRequest = null
            }
        }
    }

    fun getUserInfo() {
        JDHttpRequest.request(view!!.context, "", SimpleRequest().apply { methods = "get" }, "/Device/User/GetUserInfo", BaseRsp::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                val obj= JSON.parseObject(response?.data)
                // is_BD true makes the flag true; otherwise the flag takes the value of is_KA.
                DataManager.getInstance().setIsBDOrKA(if (obj["is_BD"] as Boolean) true else obj["is_KA"] as Boolean)
                val position = obj["position"] as String
                // The position is registered as a super property, so later statistics events carry
                // it.
                SAStatistics.registerSuperProperty("position",position)
            }

            override fun onError(status: Int, errorResponse: ErrorResponseEntity?) {}
        })
    }

    private fun showDialogList() {
        // An empty or missing queue falls through to the daily renewal check.
        if (mDialogList.isNullOrEmpty()) {
            getRenewalDialog()
        } else {
            val item = mDialogList!![0]
            // 1 表示用户关闭弹窗之前显示，2表示每天仅显示一次，3表示再次打开将会出现
            when (item.condition) {
                "1" -> {
                    // Condition 1 shows the dialog until any value is stored under its per-user
                    // key, which removeDialog writes after it is dismissed.
                    if (SharedPreferencesHelper.getInstance().get("settings", getDialogSpId(item.id), "") as String == "") {
                        view?.showUpdateInfoDialog(item)
                        return
                    }
                }
                "2" -> {
                    // Condition 2 compares the stored day with today. If yesterday's date is
                    // stored, the dialog shows again; if today's is stored, it is skipped.
                    val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
                    val str = SharedPreferencesHelper.getInstance().get("settings", getDialogSpId(item.id), "") as String
                    if (str != date) {
                        view?.showUpdateInfoDialog(item)
                        return
                    }
                }
                "3" -> {
                    // Condition 3 always shows, so it stays until removeDialog takes it off the
                    // queue.
                    view?.showUpdateInfoDialog(item)
                    return
                }
            }

            // Reached when the head is not due or has an unknown condition. removeDialog drops it
            // and re-enters showDialogList for the next item.
            removeDialog()
        }
    }

    private fun getDialogSpId(id: String): String {
        // Keys are scoped to the logged-in user, e.g. uid "42" and id "7" give "42dialog:7", so
        // another account on the device sees its own dialogs.
        return SharedPreferencesHelper.getInstance().get("react-native", "uid", "").toString() + "dialog:" + id
    }

    fun getDialogList() {
        JDHttpRequest.request(view!!.context, "", PlainParamsRequest().apply { methods = "post" }, "/bapi/jd_hero/zm_msg/puws", BaseRsp::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                val gson = Gson()
                // The list replaces any earlier queue; a null list then leads straight to the
                // renewal check.
                val resp = gson.fromJson(response!!.data, DialogListResp::class.java)
                mDialogList = resp?.list
                showDialogList()
            }

            override fun onError(status: Int, errorResponse: ErrorResponseEntity?) {}
        })
    }

    fun removeDialog() {
        // removeDialog and showDialogList call each other, removing one item per pass until the
        // queue empties or a dialog is shown.
        if (!mDialogList.isNullOrEmpty()) {
            // 1 表示用户关闭弹窗之前显示，2表示每天仅显示一次，3表示再次打开将会出现
            val item = mDialogList?.removeAt(0)
            item?.let {
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
                // Today's date is recorded even for skipped items. It is the value that condition
                // 2 compares against, and it is non-empty, which stops condition 1.
                SharedPreferencesHelper.getInstance().put("settings", getDialogSpId(item.id), date)
            }
            showDialogList()
        }
    }

    private fun getRenewalDialog() {
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        // The renewal request runs at most once per day per device setting, keyed on a shared date
        // rather than the user.
        if ((SharedPreferencesHelper.getInstance().get("settings", "lastGetRenewalDialogDate", "") as String) != date) {
            JDHttpRequest.request(view!!.context, "", PlainParamsRequest().apply { methods = "get" },
                    "/bapi/jd_hero/contract_center/contract/v2/show-expiring-soon-contract",
                    BaseRsp::class.java, 1, false,
                    object : JDHttpRequest.INetworkListener {
                        override fun onSuccess(response: BaseResponseEntity<*>?) {
                            response?.let {
                                // The TypeToken keeps the generic element type, so Gson builds
                                // RenewalEntity objects rather than untyped maps.
                                val type = object : TypeToken<ArrayList<RenewalEntity>>() {}.type
                                val list = Gson().fromJson<ArrayList<RenewalEntity>>(it.data, type)
                                if (!list.isNullOrEmpty()) {
                                    // The date is saved only when contracts were returned, so an
                                    // empty answer is asked again on the next call that same day.
                                    SharedPreferencesHelper.getInstance().put("settings", "lastGetRenewalDialogDate", date)
                                    view?.showRenewalDialog(list)
                                }
                            }
                        }

                        override fun onError(status: Int, errorResponse: ErrorResponseEntity?) {}
                    })
        }
    }

    fun setDialogReadState(id: String) {
        // Marks a dialog as read on the server; both callbacks are empty, so the result is not
        // used locally.
        JDHttpRequest.request(view!!.context, "", PlainParamsRequest().apply {
            methods = "post"
            this.requestParams["id"] = id
            this.requestParams["type"] = "2"
        }, "/bapi/jd_hero/zm_msg/read_status",
                BaseRsp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {}
                    override fun onError(status: Int, errorResponse: ErrorResponseEntity?) {}
                })
    }
}
