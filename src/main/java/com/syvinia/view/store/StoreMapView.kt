/*
 * Builds the store map screen from one inflated layout holding a filter bar, a map view, a bottom
 * panel and a layer-switch panel, and links them with callbacks set up in init. Filter choices
 * move from the filter bar's presenter into the map view's presenter, and then the map refreshes.
 * Search calls only set presenter state. The host must forward resume, pause, save-state and
 * destroy calls so that they reach the map view.
 */
package com.syvinia.view.store

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.amap.api.maps.model.LatLng
import com.renvodex.R
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.garrarix.baselib.setVisible
import kotlinx.android.synthetic.main.view_store_map.view.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class StoreMapView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context, attrs, defStyle)
    }

    /**
     * The layout is inflated with this view as its parent, so the child views exist before init
     * looks them up. The attrs and defStyle arguments are not used after this point.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.view_store_map, this)
        init()
    }


    fun init() {

        // The dimmed background is shown only while a filter popup is open.
        storeMapFilterView?.showPopWindow {
            findViewById<View>(R.id.popBackground)?.visibility = if (it) View.VISIBLE else View.GONE
        }
        // On confirm the map is queried again, and the bottom panel's quick filters are synced
        // from the same more-filter selection so both panels agree.
        storeMapFilterView?.setOnFilterConfirm {
            onFilterRefresh()
            findViewById<StoreMapBottomView>(R.id.viewBottom)
                ?.updateQuickFilterData(storeMapFilterView?.presenter?.mMoreFilterJSONObject)
        }
        // The click value has three states: true opens the shop in the bottom panel, false clears
        // the selection, and null does nothing.
        storeMapCustomView?.handleShopCard { shopInfo, latlng, screenXY, click ->
            when (click) {
                true -> {
                    findViewById<StoreMapBottomView>(R.id.viewBottom)?.onClickShop(shopInfo)
                }
                false -> {
                    findViewById<StoreMapBottomView>(R.id.viewBottom)?.hideSelectedStore()
                }
                null -> {
                }
            }
        }
        // While a route is shown, the filter bar and bottom panel are hidden. They come back when
        // the route is hidden.
        storeMapCustomView?.setRouteShownCallback{show ->
            storeMapFilterView?.setVisible(!show)
            viewBottom?.setVisible(!show)
        }

        viewBottom.setCallaBack(object : StoreMapBottomView.CallBack {
            // The quick filter is written into the filter bar's more-filter data first, so that
            // onFilterRefresh reads the new selection.
            override fun onFilterClick(filterList: List<StoreSearchConfigResp.MapQuickFilter>?) {
                storeMapFilterView?.updateMoreFilterData(filterList)
                onFilterRefresh()
            }

            override fun onRouteClick(shopLocation: LatLng, storeName: String, storeId: String) {
                storeMapCustomView?.showRouteView(shopLocation, storeName, storeId)
            }

            // This hides the whole map view. Nothing in this class shows it again.
            override fun onShowListClick() {
                visibility = View.GONE
            }

            override fun onLocateClick() {
                storeMapCustomView?.moveToMyLocation()
            }

            override fun moveToLocation(latLng: LatLng) {
                storeMapCustomView?.moveToShopLocation(latLng)
            }

            // The bottom panel is swapped for the layer panel, and the viewClick overlay is shown.
            // Tapping the overlay reverses this through hideChangeTypeView.
            override fun onChangeLayerClick() {
                viewBottom.hide()
                viewChangeType.show()
                viewClick.setVisible(true, true)
            }
        })

        viewChangeType.setCallBack(object : StoreChangeTypeView.CallBack {
            override fun onSwitchPointType(typeCode: String) {
                storeMapCustomView?.changeMakerType(typeCode)
            }

            override fun onCloseClick() {
                hideChangeTypeView()
            }
        })

        viewClick.onClick {
            hideChangeTypeView()
        }
    }

    /**
     * 刷新过滤
     */
    private fun onFilterRefresh() {
        // All three filter selections are copied into the map presenter before doRefresh, so the
        // refresh uses the current filters.
        storeMapCustomView?.presenter?.updateDepartmentFilter(storeMapFilterView?.presenter?.mDepartmentJSONObject)
        storeMapCustomView?.presenter?.updateCategoryFilter(storeMapFilterView?.presenter?.mCategoryFilterData)
        storeMapCustomView?.presenter?.updateMoreFilter(storeMapFilterView?.presenter?.mMoreFilterJSONObject)
        storeMapCustomView?.doRefresh()

    }

    /**
     * Both sides are reset here, but no refresh is started, so the map keeps its current results
     * until the next doRefresh.
     */
    fun clearFilterData() {
        storeMapFilterView?.performTeamResetFlow()
        storeMapFilterView?.performCategoryResetFlow()
        storeMapFilterView?.updateMoreFilterData(null)
        storeMapCustomView?.presenter?.updateDepartmentFilter(null)
        storeMapCustomView?.presenter?.updateCategoryFilter(null)
        storeMapCustomView?.presenter?.updateMoreFilter(null)
    }

    private fun hideChangeTypeView() {
        viewClick.setVisible(false, true)
        viewChangeType.hide()
        viewBottom.show()
    }

    fun hideSelectedStoreByStoreId(store_id: String) {
        findViewById<StoreMapBottomView>(R.id.viewBottom)?.hideSelectedStoreByStoreId(store_id)
    }

    /**
     * This only stores the keyword and sets the search flag, with no refresh. A null sn leaves the
     * presenter unchanged.
     */
    fun getMapStoreListBySn(sn: String?) {
        if (sn!=null){
            storeMapCustomView?.presenter?.mSearchKeyword=sn
            storeMapCustomView?.presenter?._search=true
        }
    }

    /**
     * The store id and keyword are stored only when store_id is not null. As with the sn search,
     * nothing refreshes here.
     */
    fun getMapStoreListByStoreId(store_id: String?, mSearchKeyword: String) {
        if (store_id!=null){
            storeMapCustomView?.presenter?.mSearchKeyword=mSearchKeyword
            storeMapCustomView?.presenter?.mSearchStoreId=store_id
            storeMapCustomView?.presenter?._search= true
        }
    }

    /**
     * The map view is looked up by id on each call. If it is absent, these lifecycle calls do
     * nothing.
     */
    fun onResume() {
        findViewById<StoreMapCustomMvpView>(R.id.storeMapCustomView)?.onResume()
    }

    fun onPause() {
        findViewById<StoreMapCustomMvpView>(R.id.storeMapCustomView)?.onPause()
    }

    fun onSaveInstanceState(outState: Bundle?) {
        findViewById<StoreMapCustomMvpView>(R.id.storeMapCustomView)?.onSaveInstanceState(outState)
    }

    fun onDestroy() {
        findViewById<StoreMapCustomMvpView>(R.id.storeMapCustomView)?.onDestroy()
    }

}
