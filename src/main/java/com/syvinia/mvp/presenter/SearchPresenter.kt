/*
 * Backs a search screen: it loads search-bar categories from the server, turns a scanned code into
 * a device serial number through one of two requests, and keeps a per-user search history. Each
 * request uses the attached view's context and reports back through SearchViewMVP callbacks, while
 * errors are ignored. The history lives in memory, is loaded from shared preferences under a key
 * built from the current uid, and each store or clear rewrites or removes that key and pushes the
 * keys to the view. init should run before storeHistory, or the first store overwrites the saved
 * history.
 */
package com.syvinia.mvp.presenter

import com.alibaba.fastjson.JSON
import com.renvodex.jsbridge.JSBridgeUtil
import com.garrarix.baselib.entity.BaseRequest
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.GetBatteryInfoRes
import com.garrarix.baselib.entity.GetDeviceInfo
import com.garrarix.baselib.entity.GetDeviceInfoRes
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.msg.HistoryTag
import com.garrarix.baselib.entity.msg.SearchTypeResp
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.tools.SharedPreferencesHelper
import com.syvinia.mvp.view.SearchViewMVP

class SearchPresenter : BasePresenter<SearchViewMVP>() {

    /**
     * Newest entry first and capped at HISTORY_LIMIT; loadHistory, storeHistory and clearHistory
     * all change it.
     */
    private var historyList: MutableList<HistoryTag> = mutableListOf()

    fun init() {
        // getView()!! throws if no view is attached, so init needs a live view.
        getView()!!.let {
            val request = PlainParamsRequest()
            request.methods = "get"
            request.requestParams.put("isAppNative", "1")
            JDHttpRequest.request(it.context, "",
                request as BaseRequest,
                "/bapi/jd_hero/workbench/v2/global/searchbar",
                SearchTypeResp::class.java, 1, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        response?.apply {
                            // The body is cast unchecked to a list of SearchTypeResp; a null
                            // response skips the update.
                            getView()?.updateSearchTypes(bodysEntity as List<SearchTypeResp>)
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    }
                })
        }
        //获取历史记录
        loadHistory()
    }

    /*  将设备编号传递给主界面*/
    fun getDeviceInfo(code: String) {
        val getDeviceInfo = GetDeviceInfo()
        // Any code beginning with "http", https included, is sent as a device URL; anything else
        // goes as a serial number.
        if (code.startsWith("http")) {
            getDeviceInfo.device_url = code
        } else {
            getDeviceInfo.device_sn = code
        }
        getDeviceInfo.methods = "post"
        getView()!!.let {
            JDHttpRequest.request(it.context, "",
                getDeviceInfo as BaseRequest,
                "Device/Device/GetDeviceInfo",
                GetDeviceInfoRes.DeviceInfo::class.java, 0, true,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        val bodyEntity = response!!.bodyEntity
                        try {
                            val device_detail_url =
                                (bodyEntity as GetDeviceInfoRes.DeviceInfo).device_detail_url
                            // The view is told only when the detail URL is absolute http or https
                            // and the map that JSBridgeUtil.uriParse builds from it has an sn key;
                            // otherwise no callback happens.
                            if (device_detail_url.startsWith("http://") ||
                                device_detail_url.startsWith("https://")
                            ) {
                                val map = JSBridgeUtil.uriParse(device_detail_url)
                                if (map.containsKey("sn")) getView()?.onScanWithRequestFinished(map["sn"])
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
                    }
                })
        }
    }

    /*  查询电量信息*/
    fun getBatteryInfo(code: String) {
        val request = PlainParamsRequest()
        request.requestParams.put("sn", code)
        request.methods = "get"
        getView()!!.let {
            JDHttpRequest.request(it.context, "",
                request as BaseRequest,
                "japi/assets/getSnData",
                GetBatteryInfoRes::class.java, 0, true,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        // The body is cast to GetBatteryInfoRes and its sn is passed on unchanged;
                        // a null response throws here.
                        val res = response!!.bodyEntity as GetBatteryInfoRes
                        getView()?.onScanWithRequestFinished(res.sn)
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
                    }
                })
        }
    }

    private fun loadHistory() {
        try {
            // Any exception from the read or the parse is caught and leaves historyList as it was;
            // the view is still updated below.
            val value = SharedPreferencesHelper.getInstance()
                .get("user", "key_user_history_${DataManager.getInstance().uid}",
                    "")
                    as String
            historyList.addAll(JSON.parseArray(value, HistoryTag::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        getView()?.updateHistoryTags(historyList.map { it.key })
    }

    fun storeHistory(text: CharSequence) {
        // Example: with [a, b, c], storing "b" removes the old b and gives [b, a, c]; an eleventh
        // distinct entry drops the oldest.
        val oldValue = historyList.firstOrNull { it.key == text.toString() }
        if (oldValue != null) historyList.remove(oldValue)
        historyList.add(0, HistoryTag(text.toString()))
        if (historyList.size > HISTORY_LIMIT) {
            // subList keeps only the first HISTORY_LIMIT entries and is assigned back, so later
            // edits go to this list.
            historyList = historyList.subList(0, HISTORY_LIMIT)
        }
        getView()?.updateHistoryTags(historyList.map { it.key })
        SharedPreferencesHelper.getInstance()
            .put("user", "key_user_history_${DataManager.getInstance().uid}",
                JSON.toJSON(historyList))
    }

    fun clearHistory() {
        historyList.clear()
        getView()?.updateHistoryTags(historyList.map { it.key })
        // The stored key is removed, so the next loadHistory finds no saved history.
        SharedPreferencesHelper.getInstance()
            .remove("user", "key_user_history_${DataManager.getInstance().uid}")
    }

    companion object {
        /**
         * Largest number of history entries kept in memory and in preferences.
         */
        const val HISTORY_LIMIT = 10
    }
}
