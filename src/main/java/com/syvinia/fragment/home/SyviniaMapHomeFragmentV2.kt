/*
 * Map home V2 marks its map view as V2 before the base setup runs. It also shows a full-screen
 * filter popup that is built on first use. Building the popup creates the filter view and
 * registers its confirm callback. That callback sets the filter button's selected state, passes
 * the chosen filters and extra JSON to the map, and refreshes it.
 */
package com.syvinia.fragment.home

import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import com.renvodex.R
import com.garrarix.baselib.view.SimpleCornerTextView
import com.syvinia.view.home.HomeMapShopFilterViewV2
import com.syvinia.view.home.HomeMapView

/**
 * 地图首页 V2
 */
class SyviniaMapHomeFragmentV2 : SyviniaHomeModuleZoneFragment() {

    private var homeMapFilterView: HomeMapShopFilterViewV2? = null


    /**
     * Lazy without locking, so it is meant for the main thread; homeMapFilterView is assigned
     * before initFilterCallback, because the registration does nothing while that field is null.
     */
    private val mFilterPopWindow by lazy(LazyThreadSafetyMode.NONE) {
        val homeMapFilterView = HomeMapShopFilterViewV2(requireContext())
        this.homeMapFilterView = homeMapFilterView
        initFilterCallback()
        PopupWindow(homeMapFilterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).also {
            it.isFocusable = true
            // The popup is shown at 0,0 over the map root without clipping, so it can cover the
            // status bar.
            it.isClippingEnabled = false //不裁切窗口大小，让popUpWindow覆盖到状态栏上
            homeMapFilterView.setPopWindow(it)
        }
    }

    override fun initPages() {
        // Runs before super.initPages, so the map version is set before base setup.
        view!!.findViewById<HomeMapView>(R.id.homeMapView)?.setMapVersion("V2")
        super.initPages()
    }

    override fun showFilterPop() {
        mFilterPopWindow.showAtLocation(view!!.findViewById<ConstraintLayout>(R.id.homeMapRoot), Gravity.NO_GRAVITY, 0, 0)
    }

    override fun initFilterCallback() {
        // On confirm, clickMap runs before the filters are applied, and doRefresh runs last.
        homeMapFilterView?.setOnFilterConfirm { showCategory, showStatus, moreJson, isChecked ->
            view!!.findViewById<SimpleCornerTextView>(R.id.homeMapFilter)?.isSelected = isChecked
            view!!.findViewById<HomeMapView>(R.id.homeMapView)?.clickMap()
            view!!.findViewById<HomeMapView>(R.id.homeMapView)?.presenter?.updateDepartmentFilter(showCategory)
            view!!.findViewById<HomeMapView>(R.id.homeMapView)?.presenter?.updateCategoryFilter(showStatus)
            view!!.findViewById<HomeMapView>(R.id.homeMapView)?.updateMoreJson(moreJson)
            view!!.findViewById<HomeMapView>(R.id.homeMapView)?.doRefresh()
        }
    }
}
