/*
 * Fetches a store's statistics for a time range and pushes them to the view. getData builds GET
 * parameters from storeId and its own arguments. An authorized reply is cached in
 * mStoreDetailsStatData, then delivered as order data, followed by either device data or
 * noDeviceData. An unauthorized reply only triggers noAuth. A view must be attached when getData
 * is called.
 */
package com.syvinia.mvp.presenter.storedetails

import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.StoreDetailsStatData
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest
import com.syvinia.mvp.view.storedetails.StoreDetailsV2DataMvp

class StoreDetailsV2DataPresenter<T : StoreDetailsV2DataMvp> : BasePresenter<T>() {

    var storeId: String? = null

//   上一次返回的结果
    var mStoreDetailsStatData: StoreDetailsStatData? = null

    /**
     * start_date and end_date are added only when they are non-null. For example, getData() sends
     * just store_id and time_sign=today, while getData(startDate = s) sends start_date without
     * end_date.
     */
    fun getData(time: String = "today", showDialog: Boolean = false, startDate: String? = null, endDate: String? = null) {
        val baseRequest = PlainParamsRequest().apply {
            requestParams = requestParams.apply {
                put("store_id", storeId)
                put("time_sign", time)
                if (startDate != null) {
                    put("start_date", startDate)
                }
                if (endDate != null) {
                    put("end_date", endDate)
                }
            }
            methods = "get"
        }
        // showDialog is passed through as the request helper's boolean argument.
        JDHttpRequest.request(getView()!!.context, "", baseRequest, "/bapi/jd_hero/stores/v3/detail/statistics_data",
                StoreDetailsStatData::class.java, 0, showDialog, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                baseResponseEntity?.bodyEntity?.let {
                    val response = baseResponseEntity!!.bodyEntity as StoreDetailsStatData
                    if (response.is_have_auth) {
                        // The cache is replaced only by authorized replies, so it always holds the
                        // last authorized result.
                        mStoreDetailsStatData = response
                        // Order data is always delivered before the device callback.
                        view?.onGetOrderDataSuc(response)
                        if (response.device_data != null) {
                            view?.onGetDeviceDataSuc(response.device_data!!,response.description)
                        } else {
                            view?.noDeviceData()
                        }
                    } else {
                        view?.noAuth()
                    }

                }

            }

            // Failures reach no callback and leave the cache unchanged.
            override fun onError(code: Int, msg: ErrorResponseEntity?) {
            }
        })
    }


}
