/*
 * View callbacks that deliver order statistics and device graph data with a description, plus
 * signals for missing authorization and for absent device data.
 */
package com.syvinia.mvp.view.storedetails

import com.garrarix.baselib.entity.StoreDetailsGraphDeviceData
import com.garrarix.baselib.entity.StoreDetailsStatData
import com.garrarix.baselib.mvp.BaseView

interface StoreDetailsV2DataMvp : BaseView {
    fun onGetOrderDataSuc(data: StoreDetailsStatData)
    fun noAuth()
    fun onGetDeviceDataSuc(data: StoreDetailsGraphDeviceData, description: String)
    fun noDeviceData()
}
