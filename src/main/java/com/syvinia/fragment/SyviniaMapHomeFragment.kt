/*
 * Turns the home screen into a map-first layout: initPages hides the header, shows the map search
 * bar, pushes the content below the status bar and wires the search, message, scan, filter, locate
 * and shop-pin actions. A three-page pager sits inside a bottom sheet whose behavior locks pager
 * swiping unless its state is 3, the state this class treats as expanded. Tapping a pin swaps the
 * bottom sheet for a shop card, and resetRightActionTranslation saves and restores the right-hand
 * buttons around that swap. Every lookup goes through requireView(), so these methods must only
 * run once the view exists.
 */
package com.syvinia.fragment

import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.constraint.ConstraintLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.alibaba.fastjson.JSONObject
import com.renvodex.R
import com.renvodex.custom.GaoDeBottomSheetBehavior
import com.renvodex.home2.menu.NewMapHomeFragment
import com.renvodex.view.TabTeamFilterView
import com.garrarix.baselib.inflate
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.statistics.SAStatistics
import com.garrarix.baselib.view.LoadMoreRecyclerView
import com.garrarix.baselib.view.NonSwipeableViewPager
import com.garrarix.baselib.view.SimpleCornerTextView
import com.syvinia.view.home.HomeMapShopFilterView
import com.syvinia.view.home.HomeMapShopTodoCard
import com.syvinia.view.home.HomeMapView
import com.syvinia.util.requireView

open class SyviniaMapHomeFragment: SyviniaHomeFragment() {

    /**
     * Saved by resetRightActionTranslation(false) and written back by
     * resetRightActionTranslation(true).
     */
    private var mRightActionTranslationY = 0f//备用右侧按钮y坐标
    private var mRightActionAlpha = 0f//备用右侧按钮透明度
    /**
     * Stays null until initPages runs, so isExpanded returns false before then.
     */
    var behavior: GaoDeBottomSheetBehavior<LinearLayoutCompat>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null container the safe call yields null, so no view is created.
        return container?.inflate(R.layout.fragment_home_map, container, false)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initPages() {
        super.initPages()
        noLoadingDialog = true
        requireView().findViewById<LinearLayout>(R.id.layoutHeader)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.homeMapSearchBar)?.visibility = View.VISIBLE
        // The `as` cast is not nullable, so homeContentView must exist and sit in a
        // ConstraintLayout, or this line throws.
        val params = requireView().findViewById<CoordinatorLayout>(R.id.homeContentView)?.layoutParams as ConstraintLayout.LayoutParams
        // A top margin equal to the status bar height keeps the map content from drawing under the
        // status bar.
        params.topMargin = BaseActivity.getStatusBarHeight(context)
        requireView().findViewById<CoordinatorLayout>(R.id.homeContentView)?.layoutParams = params
        requireView().findViewById<SimpleCornerTextView>(R.id.tvMapSearch)?.text = DataManager.getInstance().globalSearch.placeholder
        //全局搜索
        requireView().findViewById<SimpleCornerTextView>(R.id.tvMapSearch)?.setOnClickListener {
            JMRouter.create(DataManager.getInstance().globalSearch.native_url).open(activity)
        }

        //消息中心
        requireView().findViewById<RelativeLayout>(R.id.mapLayoutMsg)?.setOnClickListener {
            // Switches the pager to page 0, which onPageSelected handles as the message page.
            requireView().findViewById<NonSwipeableViewPager>(R.id.homePager).currentItem = 0
        }

        //扫一扫
        requireView().findViewById<SimpleCornerTextView>(R.id.scanBtn)?.setOnClickListener {
            // Opens the scan route, passing enable_album as the string "1" in its extras.
            JMRouter.create("renvodex://page/device_scan").addExtras(Bundle().apply {
                putString("enable_album","1")
            }).open(activity)
        }
        //筛选
        requireView().findViewById<SimpleCornerTextView>(R.id.homeMapFilter)?.setOnClickListener {
            trackMapBtClick("筛选")
            showFilterPop()
        }

        //筛选回调
        initFilterCallback()
        //定位
        requireView().findViewById<SimpleCornerTextView>(R.id.homeMapLocate)?.setOnClickListener {
            trackMapBtClick("定位")
            // clickMap is called before moveToMyLocation here, the same order used on filter
            // confirm and in actionForChildClass.
            requireView().findViewById<HomeMapView>(R.id.homeMapView)?.clickMap()
            requireView().findViewById<HomeMapView>(R.id.homeMapView)?.moveToMyLocation()
        }
        //点击大头针的商铺
        requireView().findViewById<HomeMapView>(R.id.homeMapView)?.handleShopCard { shopDto, longLat, py, isShow ->
            if (isShow == null)
                return@handleShopCard
            if (isShow == true) {
                resetRightActionTranslation(false)
                requireView().findViewById<HomeMapShopTodoCard>(R.id.shopCard)?.showShopCard(shopDto)//设置数据
            } else {
                resetRightActionTranslation(true)
                requireView().findViewById<HomeMapShopTodoCard>(R.id.shopCard)?.resetView()
            }
        }

        requireView().findViewById<NonSwipeableViewPager>(R.id.homePager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each selection scrolls the page back to the top, fires and then disables its refresh
            // layout, sets the mFollowMoveParent flags where they apply, and reports a screen
            // view; positions outside 0 to 2 and pages that are not a BaseFragment are skipped.
            override fun onPageSelected(position: Int) {
                val page = listFragments[position]
                if (page is BaseFragment<*>) {
                    val view = page.getRoot()
                    when (position) {
                        0 -> {
                            view?.findViewById<LoadMoreRecyclerView>(R.id.msg_list)?.scrollToPosition(0)
                            disableRefreshLayout(view, R.id.refresh_layout_message)
                            if (page is SyviniaMessageFragment) {
                                page.mFollowMoveParent = true
                                SAStatistics.onAppViewScreen("home_ViewScreen", "消息页")
                            }
                        }
                        1 -> {
                            view?.findViewById<NestedScrollView>(R.id.scroll_view)?.scrollTo(0, 0)
                            disableRefreshLayout(view, R.id.refresh_layout_map)
                            // Page 1 reports under one of two names, chosen by whether the bottom
                            // sheet is in state 3.
                            SAStatistics.onAppViewScreen("home_ViewScreen", if(isExpanded()) "功能页" else "地图页")
                        }
                        2 -> {
                            view?.findViewById<TabTeamFilterView>(R.id.tabTeamFilterView)?.mFollowMoveParent = true
                            view?.findViewById<NestedScrollView>(R.id.mine_scroll_view)?.scrollTo(0, 0)
                            disableRefreshLayout(view, R.id.refresh_layout_mine)
                            SAStatistics.onAppViewScreen("home_ViewScreen", "数据看板页")
                        }
                    }

                }
            }

            // doRefresh runs first, so the page reloads on every selection, and only then are
            // pull-to-refresh and nested scrolling switched off; a null view or id makes every
            // step a no-op.
            private fun disableRefreshLayout(view: View?, id: Int) {
                val refreshLayout = view?.findViewById<SwipeRefreshLayout>(id)
                doRefresh(refreshLayout)
                if (refreshLayout?.isNestedScrollingEnabled == true) {
                    refreshLayout.isNestedScrollingEnabled = false
                }
                if (refreshLayout?.isEnabled == true) {
                    refreshLayout.isEnabled = false
                }
            }

            // 通过反射调用刷新监听的 onRefresh
            private fun doRefresh(refreshLayout: SwipeRefreshLayout?) {
                // Reads SwipeRefreshLayout's private mListener field by reflection and calls its
                // onRefresh; getDeclaredMethod looks only at the listener's own class, and any
                // exception is printed and swallowed.
                try {
                    //获取属性
                    val declaredField = refreshLayout?.javaClass?.getDeclaredField("mListener")
                    declaredField?.isAccessible = true
                    val listener = declaredField?.get(refreshLayout)
                    val method = listener?.javaClass?.getDeclaredMethod("onRefresh")
                    method?.invoke(listener)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Attaches the behavior to the bottom_sheet view; isExpanded, actionForChildClass and the
        // callback below all depend on it.
        behavior = GaoDeBottomSheetBehavior.from(requireView().findViewById<LinearLayoutCompat>(R.id.bottom_sheet))
        behavior?.setBottomSheetCallback(object : GaoDeBottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // 3: 展开状态
                requireView().findViewById<NonSwipeableViewPager>(R.id.homePager)?.setNoScroll(newState != 3)
                // Each change to a state other than 3 reports the map screen again.
                if (isExpanded().not()){
                    SAStatistics.onAppViewScreen("home_ViewScreen", "地图页")
                }
            }
        })
    }

    override fun updateMsgCount(count: String){
        // The badge hides only when count is exactly "0"; any other text, for example "12", shows
        // it with that text.
        requireView().findViewById<SimpleCornerTextView>(R.id.item_red_indicator_map)?.setVisible(count != "0", true)
        requireView().findViewById<SimpleCornerTextView>(R.id.item_red_indicator_map)?.text = count
    }

    // 子类override 指定类
    override fun getNewHomeFragment(): Fragment {
        return NewMapHomeFragment()
    }

    //重置位置 是否重置 不要显示在右侧导航按钮处
    fun resetRightActionTranslation(reset: Boolean = false) {
        // reset=true hides the shop card, shows the bottom sheet and restores the saved
        // translation and alpha; reset=false does the reverse and saves the current values first.
        if (reset) {
            if (requireView().findViewById<LinearLayoutCompat>(R.id.bottom_sheet)?.visibility == View.VISIBLE)
                // Returns if the sheet is already showing, so a second restore does nothing.
                return
            requireView().findViewById<LinearLayoutCompat>(R.id.rightActions)?.translationY = mRightActionTranslationY
            requireView().findViewById<LinearLayoutCompat>(R.id.rightActions)?.alpha = mRightActionAlpha
            requireView().findViewById<HomeMapShopTodoCard>(R.id.shopCard)?.visibility = View.GONE
            requireView().findViewById<LinearLayoutCompat>(R.id.bottom_sheet)?.visibility = View.VISIBLE
        } else {
            if (requireView().findViewById<LinearLayoutCompat>(R.id.bottom_sheet)?.visibility == View.GONE)
                // Returns if the sheet is already hidden, so a second call cannot overwrite the
                // saved values with 0 and 1.
                return
            requireView().findViewById<HomeMapShopTodoCard>(R.id.shopCard)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.bottom_sheet)?.visibility = View.GONE
            // Example: buttons at translationY -120 and alpha 0.4 are saved, moved to 0 and 1
            // while the card shows, and set back to -120 and 0.4 on reset. A missing view saves 0
            // and 1.
            mRightActionTranslationY = requireView().findViewById<LinearLayoutCompat>(R.id.rightActions)?.translationY ?: 0f
            mRightActionAlpha = requireView().findViewById<LinearLayoutCompat>(R.id.rightActions)?.alpha ?: 1f
            requireView().findViewById<LinearLayoutCompat>(R.id.rightActions)?.translationY = 0f
            requireView().findViewById<LinearLayoutCompat>(R.id.rightActions)?.alpha = 1f
        }
    }

    override fun actionForChildClass(index: Int) {
        super.actionForChildClass(index)
        // Index 1 gets only the superclass behaviour; every other index taps the map and sets the
        // sheet to state 3, ignoring any exception.
        if (index == 1) {
        } else {
            try {
                requireView().findViewById<HomeMapView>(R.id.homeMapView)?.clickMap()
                behavior?.state = 3
            } catch (e: Exception) {
            }
        }
    }

    open fun showFilterPop() {
        requireView().findViewById<HomeMapShopFilterView>(R.id.homeMapFilterGroup)?.showFilterPop()
    }

    open fun initFilterCallback() {
        // The filter JSON, which may be null, is passed to updateMoreJson before doRefresh is
        // called on the map.
        requireView().findViewById<HomeMapShopFilterView>(R.id.homeMapFilterGroup)?.setOnFilterConfirm { jsonObject: JSONObject? ->
            requireView().findViewById<HomeMapView>(R.id.homeMapView)?.clickMap()
            requireView().findViewById<HomeMapView>(R.id.homeMapView)?.updateMoreJson(jsonObject)
            requireView().findViewById<HomeMapView>(R.id.homeMapView)?.doRefresh()
        }
    }

    fun isExpanded():Boolean {
        // True only when the behavior exists and its state is 3.
        return behavior?.state == 3
    }

    fun onResumeTrack() {
        // Reports the same screen names as onPageSelected for the current page; a null or unknown
        // index reports nothing.
        val currentItem = requireView().findViewById<NonSwipeableViewPager>(R.id.homePager)?.currentItem
        when(currentItem) {
            0 -> {
                SAStatistics.onAppViewScreen("home_ViewScreen", "消息页")
            }
            1 -> {
                SAStatistics.onAppViewScreen("home_ViewScreen", if(isExpanded()) "功能页" else "地图页")
            }
            2 -> {
                SAStatistics.onAppViewScreen("home_ViewScreen", "数据看板页")
            }
        }
    }

    private fun trackMapBtClick(moduleName: String) {
        // Builds the event with three fixed keys: page name, block and the module that was
        // clicked.
        val eventMap = mutableMapOf<String, String>()
        eventMap["page_name"] = "首页"
        eventMap["block"] = "地图页"
        eventMap["module"] = moduleName
        SAStatistics.onTrackMap("module_click", eventMap)
    }

    companion object {
        /**
         * Kept in the companion, so it is shared by every instance; initPages sets it to true and
         * nothing in this class resets it.
         */
        var noLoadingDialog = false
    }



}
