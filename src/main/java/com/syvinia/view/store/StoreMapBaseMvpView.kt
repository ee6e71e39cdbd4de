/*
 * An abstract base view that supplies a StoreMapPresenter through createPresenter and gives every
 * StoreMapViewMvp callback below an empty body. A subclass overrides only the callbacks it needs,
 * and any callback it leaves alone does nothing when called. Because the class is abstract, only
 * such subclasses are ever built.
 */
package com.syvinia.view.store

import android.content.Context
import android.util.AttributeSet
import com.garrarix.baselib.entity.AreaItemEntity
import com.garrarix.baselib.entity.StoreListDeviceInfoListResp
import com.garrarix.baselib.entity.StoreListEntity
import com.garrarix.baselib.entity.StoreListFilterBean
import com.garrarix.baselib.entity.StoreMapListEntity
import com.garrarix.baselib.entity.StoreMoreDataEntity
import com.garrarix.baselib.entity.StoreRawButtonsResp
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.garrarix.baselib.entity.StoreSearchResp
import com.garrarix.baselib.entity.StoreUserDepartmentResp
import com.garrarix.baselib.entity.TodoFilterType
import com.garrarix.baselib.mvp.BaseMvpView
import com.syvinia.adpter.CategoryItem
import com.syvinia.mvp.presenter.StoreMapPresenter
import com.syvinia.mvp.view.StoreMapViewMvp
import java.util.ArrayList

abstract class StoreMapBaseMvpView : BaseMvpView<StoreMapPresenter>, StoreMapViewMvp {
    /**
     * Open, so a subclass can supply its own tag; this value applies only when it does not.
     */
    open val TAG: String = "StoreMapBaseView"

    /**
     * Both arguments are passed unchanged to BaseMvpView, and this class adds no setup of its own.
     */
    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs)

    /**
     * Builds a new StoreMapPresenter on every call; no instance is kept here.
     */
    override fun createPresenter(): StoreMapPresenter {
        return StoreMapPresenter()
    }


    /**
     * From here on, each empty body means a call does nothing and raises no error unless a
     * subclass overrides it.
     */
    override fun bindSelectedStore(storeBean: StoreListEntity.ListBean, isNeedLocate: Boolean) {

    }

    override fun bindTeamDepartmentData(storeUserDepartmentResp: StoreUserDepartmentResp) {

    }

    override fun switch2BDView() {

    }

    override fun showUserDepartmentToast(toast: String) {

    }

    override fun showSearchResult(data: List<StoreSearchResp.ListBean>) {

    }

    override fun onGetDeviceSn(sn: String?) {

    }

    override fun bindCategoryData(data: List<CategoryItem>?) {

    }

    /**
     * Loading state changes are also dropped here unless a subclass overrides this.
     */
    override fun setLoadingStoreList(loading: Boolean) {
    }

    override fun bindStoreMapListData(storeData: List<StoreMapListEntity>?, refresh: Boolean) {

    }

    override fun bindStoreListData(storeData: StoreListEntity, refresh: Boolean, total: Int) {

    }

    override fun bindAreaData(data: List<AreaItemEntity>?) {

    }

    override fun showMoreFilterPw(list: ArrayList<TodoFilterType>) {

    }

    override fun bindSortMoreFilterData(resp: StoreSearchConfigResp) {

    }

    override fun bindSortMoreFilterDataV3(data: StoreListFilterBean) {

    }

    /**
     * The list and map variants arrive through separate callbacks, each with a position, so a
     * subclass showing both must override both.
     */
    override fun bindStoreListMoreData(storeData: StoreMoreDataEntity?, position: Int) {

    }

    override fun bindStoreMapMoreData(storeData: StoreMoreDataEntity?, position: Int) {
    }

    override fun showStoreListButtons(
        storeBean: StoreListEntity.ListBean,
        storeId: String,
        data: List<StoreRawButtonsResp.SchemaBean>
    ) {

    }

    /**
     * Device info is likewise split into list and map callbacks, and both are no-ops here.
     */
    override fun bindStoreListDeviceInfoData(
        storeListDeviceInfoListResp: StoreListDeviceInfoListResp?,
        position: Int
    ) {

    }

    override fun bindStoreMapDeviceInfoData(storeListDeviceInfoListResp: StoreListDeviceInfoListResp?, position: Int) {

    }
}
