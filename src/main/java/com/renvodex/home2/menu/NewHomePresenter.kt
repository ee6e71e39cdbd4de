/*
 * Fetches home-screen menu bars, rankings and summary card data through JDHttpRequest and passes
 * each result or failure to the matching NewHomeView callback. Ranking and card responses are
 * cached in memory for the life of the presenter. A call with isClick false clears that cache and
 * always goes to the network. A call with isClick true returns a cached entry for the same key
 * straight away, without a request. Menu responses are never cached.
 */
package com.renvodex.home2.menu

import com.alibaba.fastjson.JSON
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.MenuBean
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.RankingBean
import com.garrarix.baselib.log.JLog
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.tools.JMToast

class NewHomePresenter(val view: NewHomeView) : BasePresenter<NewHomeView>() {
    companion object {
        const val TAG = "NewHomePresenter"
    }

    /**
     * Card responses are keyed by the period string. A response requested with an empty period is
     * stored under today.
     */
    private val cardDataMap = HashMap<String, DataModelEntity>()
    /**
     * Ranking responses are keyed by the JSON text of their request parameters.
     */
    private val rankDataMap = HashMap<String, RankingBean>()

    /**
     * A missing or non-menu bodyEntity in onSuccess is reported through loadMenuFiled.
     */
    fun getMenus() {
        // Sends no parameters to the v2 menubar path. A missing body and a network error both end
        // in loadMenuFiled.
        JDHttpRequest.request(
            view.context,
            "",
            null,
            "/bapi/jd_hero/workbench/v2/home/menubar",
            MenuBean::class.java,
            0,
            false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(responseEntity: BaseResponseEntity<*>?) {
                    val entity = responseEntity?.bodyEntity as? MenuBean
                    if (entity == null) {
                        view.loadMenuFiled()
                        return
                    }
                    view.loadMenuSuccess(entity)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    JLog.e(TAG, "loadMenuFiled, code: $code, errorMsg:${errorMsg?.errorMsg}")
                    view.loadMenuFiled()
                }
            })
    }

    /**
     * With isClick false, every cached ranking is dropped first, so the lookup below always misses
     * and a request is made.
     */
    fun getRank(dateType: String, type: String, isClick: Boolean = false) {
        if (!isClick) {
            rankDataMap.clear()
        }
        val params = PlainParamsRequest()
        params.requestParams["dateType"] = dateType
        params.requestParams["type"] = type
        // The fixed version value is part of the serialized key, so it separates cache entries the
        // same way the other two parameters do.
        params.requestParams["version"] = "3"

        params.methods = "get"
        params.showToast = false
        // The serialized request parameters serve as the cache key
        val key = JSON.toJSONString(params.requestParams)

        val entity = rankDataMap[key]
        if (entity != null) {
            view.loadRankSuccess(entity)
            return
        }

        JDHttpRequest.request(
            view.context,
            "",
            params,
            "/bapi/jd_hero/data_center/v2/rank",
            RankingBean::class.java,
            0,
            false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(responseEntity: BaseResponseEntity<*>?) {
                    val entity = (responseEntity?.bodyEntity) as? RankingBean
                    // Only non-null results are cached, but loadRankSuccess is still called with
                    // null when the body is missing or of another type.
                    entity?.let { rankDataMap[key] = it }
                    view.loadRankSuccess(entity)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    JLog.e(TAG, "loadRankFiled, code: $code, errorMsg:${errorMsg?.errorMsg}")
                    view.loadRankFiled()
                }
            })
    }

    /**
     * The loading flag only reaches the network call. A cache hit calls the view directly inside
     * this call and never uses the flag.
     */
    fun getCardData(periodTemp: String, isClick: Boolean = false, loading: Boolean = false) {
        var period = periodTemp
        if (!isClick) {
            cardDataMap.clear()
        }

        val entity = cardDataMap[period]
        if (entity != null) {
            // Toasts appear only for click-driven loads, both from the cache and after a fetch.
            // Refreshes stay silent.
            if (isClick) {
                if (!entity.toastString.isNullOrBlank())
                    JMToast.show(entity.toastString)
            }
            view.loadCardDataSuccess(entity)
            return
        }

        val params = PlainParamsRequest();
        params.requestParams["card"] = "home_card"
        params.requestParams["period"] = period
        params.methods = "get"
        params.showToast = false

        JDHttpRequest.request(
            view.context,
            "",
            params,
            "/bapi/jd_hero/data_center/v2/home",
            DataModelEntity::class.java,
            0,
            loading,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(responseEntity: BaseResponseEntity<*>?) {
                    val entity = (responseEntity?.bodyEntity) as? DataModelEntity
                    entity?.let {
                        // This reassigns the captured period. For example, getCardData("") caches
                        // its result under today, and a later getCardData("today", true) returns
                        // that entry.
                        if (period.isEmpty())
                            period = "today"
                        cardDataMap[period] = it
                    }
                    if (isClick) {
                        if (!entity?.toastString.isNullOrBlank())
                            JMToast.show(entity?.toastString)
                    }
                    // A null or wrong-type body still goes to loadCardDataSuccess with null, not
                    // to loadCardDataFiled.
                    view.loadCardDataSuccess(entity)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    JLog.e(TAG, "loadCardDataFiled, code: $code, errorMsg:${errorMsg?.errorMsg}")
                    view.loadCardDataFiled()
                }
            })
    }

    /**
     * Same flow as getMenus, but against the v3 menubar path.
     */
    fun getMenusV3() {
        JDHttpRequest.request(
            view.context,
            "",
            null,
            "/bapi/jd_hero/workbench/v3/home/menubar",
            MenuBean::class.java,
            0,
            false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(responseEntity: BaseResponseEntity<*>?) {
                    val entity = responseEntity?.bodyEntity as? MenuBean
                    if (entity == null) {
                        view.loadMenuFiled()
                        return
                    }
                    view.loadMenuSuccess(entity)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    JLog.e(TAG, "loadMenuFiled, code: $code, errorMsg:${errorMsg?.errorMsg}")
                    view.loadMenuFiled()
                }
            })
    }
}
