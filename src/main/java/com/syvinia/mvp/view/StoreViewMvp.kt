/*
 * Callbacks a store list screen implements so presenters can bind store pages, filters, search
 * results, per-row device and extra data, team departments and row buttons, and confirm or release
 * stores.
 */
package com.syvinia.mvp.view

import com.garrarix.baselib.entity.AreaItemEntity
import com.garrarix.baselib.entity.StoreListDeviceInfoListResp
import com.garrarix.baselib.entity.StoreListEntity
import com.garrarix.baselib.entity.StoreListFilterBean
import com.garrarix.baselib.entity.StoreMoreDataEntity
import com.garrarix.baselib.entity.StoreRawButtonsResp
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.garrarix.baselib.entity.StoreSearchResp
import com.garrarix.baselib.entity.StoreUserDepartmentResp
import com.garrarix.baselib.mvp.BaseView
import com.syvinia.adpter.CategoryItem

interface StoreViewMvp : BaseView {

    fun bindSelectedStore(storeBean: StoreListEntity.ListBean,isNeedLocate : Boolean)
    /**
     * refresh defaults to false when omitted. total is passed apart from the page data.
     */
    fun bindStoreListData(storeData: StoreListEntity, refresh: Boolean = false,total:Int)
    fun bindCategoryData(data: List<CategoryItem>?)
    fun bindAreaData(data: List<AreaItemEntity>?)
    fun bindSortMoreFilterData(resp: StoreSearchConfigResp)
    /**
     * StorePresenterV3 calls this with the v3 config bean, while bindSortMoreFilterData takes the
     * older search-config response.
     */
    fun bindSortMoreFilterDataV3(data: StoreListFilterBean)
    fun showSearchResult(data: List<StoreSearchResp.ListBean>)
    fun switch2BDView()

    fun showMessageDialog(msg : String)
    /**
     * Carries the store id so that a confirmation can be tied to the store later passed to
     * releaseStoreSuc.
     */
    fun showConfirmDialog(storeId : String,msg : String)
    fun releaseStoreSuc(storeId: String)

    fun showUserDepartmentToast(toast: String)
    fun onGetDeviceSn(sn: String?)

    /**
     * The position names the row the data belongs to. The list and map variants let each screen
     * receive only its own rows.
     */
    fun bindStoreListDeviceInfoData(storeListDeviceInfoListResp: StoreListDeviceInfoListResp?, position: Int)
    fun bindStoreListMoreData(storeData: StoreMoreDataEntity?, position: Int)

    fun bindStoreMapDeviceInfoData(storeListDeviceInfoListResp: StoreListDeviceInfoListResp?, position: Int)
    fun bindStoreMapMoreData(storeData: StoreMoreDataEntity?, position: Int)

    fun bindTeamDepartmentData(storeUserDepartmentResp: StoreUserDepartmentResp)

    fun showStoreListButtons(
        storeBean: StoreListEntity.ListBean,
        storeId: String,
        data: List<StoreRawButtonsResp.SchemaBean>
    )

    /**
     * Callers that omit the argument pass false.
     */
    fun setLoadingStoreList(loading: Boolean = false)

}
