/*
 * Points the shared store-list presenter at the v3 endpoints and loads the v3 filter
 * configuration. The URL and map-switch methods override hooks of StorePresenter.
 * getStoreSearchConfigData sends a GET for the config. The first successful, non-empty response
 * keeps its filters in mMoreFilterList and passes the whole bean to the view's
 * bindSortMoreFilterDataV3, guarded by the inherited isConfigDataLoaded flag.
 */
package com.syvinia.mvp.presenter.storelist

import android.util.Log

import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.StoreListFilterBean
import com.garrarix.baselib.entity.TodoFilterType
import com.garrarix.baselib.network.JDHttpRequest
import com.syvinia.mvp.presenter.StorePresenter
import com.syvinia.mvp.view.StoreViewMvp

class StorePresenterV3: StorePresenter<StoreViewMvp>() {

    override fun getStoreListUrl(): String {
        return "/bapi/jd_hero/stores/v3/list/list"
    }

    override fun getStoreDeviceInfoUrl(): String {
        return "/bapi/jd_hero/stores/v3/list/device_info"
    }

    /**
     * Adds check_map_switch=1 to the map the caller passes in. It mutates that map in place and
     * returns nothing.
     */
    override fun checkMapSwitchV3(requestParams: MutableMap<String, String>) {
        requestParams["check_map_switch"] = "1"
    }

    /**
     * Starts empty and holds the filters from the most recent accepted config response, replaced
     * as a whole rather than merged.
     */
    var mMoreFilterList = arrayListOf<TodoFilterType>()

    /**
     * Reads view!! for the request context, so a view must be attached when this is called.
     */
    override fun getStoreSearchConfigData() {
        JDHttpRequest.request(
            view!!.context, "",
            PlainParamsRequest().also {
                it.methods = "get"
            },
            "/bapi/jd_hero/stores/v3/list/config",
            StoreListFilterBean::class.java,
            0,
            false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>) {
                    if (response.bodyEntity != null) {
                        val data = response.bodyEntity as StoreListFilterBean
                        // Only the first successful response is bound. After the flag is set,
                        // later responses, such as from repeated calls, leave mMoreFilterList and
                        // the view untouched.
                        if (!isConfigDataLoaded) {
                            mMoreFilterList = data.filters
                            view?.bindSortMoreFilterDataV3(data)
                            isConfigDataLoaded = true
                        }

                    }
                }

                // A failure is only logged: nothing reaches the view and the flag is not set here.
                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    Log.i("kklv","error")
                }

            })
    }

}
