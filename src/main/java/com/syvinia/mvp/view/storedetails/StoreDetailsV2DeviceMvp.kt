/*
 * View callbacks for two paged lists of the same device entity type, one for devices and one for
 * racks. Each list has a first-load callback and a load-more callback, both carrying totalCount,
 * plus its own missing-authorization and empty signals.
 */
package com.syvinia.mvp.view.storedetails

import com.garrarix.baselib.entity.DeviceStoreGetstoredevicev2Entity
import com.garrarix.baselib.mvp.BaseView

interface StoreDetailsV2DeviceMvp : BaseView {

    fun onDeviceData(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>,
        totalCount: Int
    )

    fun onLoadMoreDeviceData(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>,
        totalCount: Int
    )

    fun noDeviceAuth()
    fun noDeviceData()
    fun onRackData(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>,
        totalCount: Int
    )
    fun onLoadMoreRackData(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>,
        totalCount: Int
    )
    fun noRackAuth()
    fun noRackData()
}
