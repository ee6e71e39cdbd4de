/*
 * Callbacks through which the store-details view receives each section of the page: basic info,
 * the data model, statistics, devices and racks, business, price rules, VIP contracts, buttons,
 * the menu, visit records, and cancellation. Most payloads are nullable, so implementations must
 * handle a null entity or list. Device and rack lists arrive as a first load followed by load-more
 * calls that also pass the page number. Visit records are split into refresh, load-more and error
 * callbacks.
 */
package com.syvinia.mvp.view.storedetails

import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.DeviceStoreGetstoredevicev2Entity
import com.garrarix.baselib.entity.StoreCancelDetailCasesEntity
import com.garrarix.baselib.entity.StoreDetailsMenuBean
import com.garrarix.baselib.entity.StoreVisitRecordBean
import com.garrarix.baselib.entity.StoresDetailBusinessEntity
import com.garrarix.baselib.entity.StoresDetailInfoEntity
import com.garrarix.baselib.entity.StoresDetailPriceRuleEntity
import com.garrarix.baselib.entity.StoresDetailStatisticsDataEntity
import com.garrarix.baselib.entity.StoresDetailStoreButtonEntity
import com.garrarix.baselib.entity.StoresDetailVipContractEntity
import com.garrarix.baselib.mvp.BaseView

/**
 *
 * 门店详情页view层
 * @see [BaseView]
 */
interface StoreDetailsView : BaseView {
    fun storesDetailInfoSuccess(storesDetailInfoEntity: StoresDetailInfoEntity?)
    fun dataModelEntity(dataModelEntity: DataModelEntity?, isUpdataBottm: Boolean)
    fun storesDetailStatisticsData(storesDetailStatisticsDataEntity: List<StoresDetailStatisticsDataEntity>?)
    fun deviceStoreGetstoredevicev2(devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>?, totalCount: Int)
    /**
     * Unlike the first-load callback, this one also receives the page number.
     */
    fun loadMoreDevice(devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>?, totalCount: Int, page: Int)
    /**
     * total_count plays the same role here as totalCount in the device callback.
     */
    fun storeGetstoreframev2(devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>?, total_count: Int)
    fun loadMoreRack(devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>?, totalCount: Int, page: Int)
    fun storesDetailBusiness(storesDetailBusinessEntity: StoresDetailBusinessEntity?)
    fun storesDetailPriceRule(storesDetailPriceRuleEntity: StoresDetailPriceRuleEntity?)
    fun storesDetailVipContract(storesDetailVipContractEntity: List<StoresDetailVipContractEntity>?)
    fun storesDetailStoreButton(storesDetailStoreButtonEntity: StoresDetailStoreButtonEntity?)
    fun storeDetailsMenuBean(storeDetailsMenuBean: List<StoreDetailsMenuBean>?)
    /**
     * Refresh and load-more take a non-null ArrayList, unlike most callbacks in this interface.
     */
    fun onLoadMoreVisitRecord(list: ArrayList<StoreVisitRecordBean>)
    fun storeCancelStores()
    fun onRefreshVisitRecord(list: ArrayList<StoreVisitRecordBean>)
    fun onLoadVisitRecordError()
    fun storeCancelDetailCases(store: StoreCancelDetailCasesEntity?)//门店注销详情

}
