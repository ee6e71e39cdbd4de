/*
 * Shows the page in zone mode: it hides the base page's pager, indicator and ranking sections and
 * lists menu entries in a vertical RecyclerView under a tab bar with one tab per menu title. Two
 * tab bars hold the same tabs: a placeholder inside the scrolled content, and a real bar that is
 * moved to the placeholder's top, or to the scroll offset once scrolled past it, and shown
 * instead. Tapping a tab scrolls the page to the matching list item, while scrolling by the user
 * selects the tab of the first visible item. The isScroll flag keeps these two paths from
 * triggering each other: touch moves set it, and a handler clears it once scrollY settles.
 * tabListener depends on the layout manager that initPages installs, so until then a tab tap only
 * invokes the behavior callback.
 */
package com.syvinia.fragment.home

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.renvodex.R
import com.renvodex.home2.menu.NewMapHomeFragment
import com.renvodex.view.home2.ModelPageIndicatorView
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.MenuBean
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.tools.DensityUtils
import com.garrarix.baselib.view.SimpleCornerTextView
import com.syvinia.adpter.HomeZoneMenuAdapter
import com.syvinia.fragment.achievement.view.other.GridSpaceItemDecoration
import com.syvinia.view.KaDataSummaryView
import java.lang.reflect.Field
import java.lang.reflect.Method
import com.syvinia.util.requireView

class HomeModuleZoneFragment : NewMapHomeFragment() {

    /**
     * Delay between stop checks. The scroll counts as stopped when two checks this far apart read
     * the same scrollY.
     */
    private val CHECK_SCROLL_STOP_DELAY_MILLIS = 80
    /**
     * The only message code mHandler handles. restartCheckStopTiming removes any pending copy
     * before sending a new one, so at most one check is queued.
     */
    private val MSG_SCROLL = 1
    /**
     * Runs after every tab selection, whether it came from a tap or from updateTabStatus during a
     * scroll. It is set through setBehaviorCallback.
     */
    private var mBehaviorCb: (() -> Unit)? = null
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Kept so that onDestroyView can remove this exact listener instance from the placeholder's
     * view tree observer.
     */
    private var mGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    companion object {
        /**
         * Shared by all instances. initDataSummary stores the last non-null mode here and initData
         * replays it, so a recreated view gets the same summary layout. Null means no mode has
         * been chosen, and initDataSummary then does nothing.
         */
        @JvmField
        var KA_DATA_SUMMARY: Boolean? = null
    }

    /**
     * Debounces the stop check: each call cancels the pending check and schedules a new one 80 ms
     * later, so a check runs only after the calls stop coming.
     */
    private fun restartCheckStopTiming() {
        mHandler.removeMessages(MSG_SCROLL)
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS.toLong())
    }

    /**
     * Requests menus and then applies the stored summary mode. While KA_DATA_SUMMARY is still
     * null, the summary step is skipped.
     */
    override fun initData() {
        fetchMenus()
        initDataSummary(KA_DATA_SUMMARY)
    }

    /**
     * With true, data_layout is hidden and KaDataSummaryView is shown and initialised. With false,
     * the summary view is hidden, card data is requested for the current period, the statistic
     * caption is restyled (16 dp padding left, right and bottom, 11 sp grey text) and the refresh
     * button is shown.
     */
    fun initDataSummary(featureOld: Boolean?) {
        if (featureOld == null) return
        KA_DATA_SUMMARY = featureOld
        if (featureOld) {
            requireView().findViewById<LinearLayout>(R.id.data_layout)?.let {
                it.setVisible(false, true)
            }
            requireView().findViewById<KaDataSummaryView>(R.id.kaDataSummary)
                ?.let {
                    it.setVisible(true)
                }
            requireView().findViewById<KaDataSummaryView>(R.id.kaDataSummary)?.initView(childFragmentManager)
        } else {
            requireView().findViewById<KaDataSummaryView>(R.id.kaDataSummary)
                ?.let {
                    it.setVisible(false, true)
                }
            presenter.getCardData(period)
            requireView().findViewById<TextView>(R.id.tv_statistic_profile)?.setPadding(sixteenDp2Px, 0, sixteenDp2Px, sixteenDp2Px)
            requireView().findViewById<TextView>(R.id.tv_statistic_profile)?.setTextColor(resources.getColor(R.color.color_C3C3C4))
            requireView().findViewById<TextView>(R.id.tv_statistic_profile)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            requireView().findViewById<SimpleCornerTextView>(R.id.refreshData)
                ?.let {
                    it.setVisible(true)
                }
            // Each tap requests the card data for the same period again, passing extra flags to
            // the presenter.
            requireView().findViewById<SimpleCornerTextView>(R.id.refreshData)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.getCardData(period, false, true)
                }
            })
        }
    }

    override fun loadCardDataSuccess(data: DataModelEntity?) {
        super.loadCardDataSuccess(data)
        if (view == null) return // the reply may arrive after the home rebuilt its tabs
        // Posted so that the placeholder's top is read after pending layout. A top of 0 leaves
        // both bars unchanged. Unlike the scroll and layout listeners, this sets translationY to
        // the placeholder's top without comparing it to scrollY.
        requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.post(object : Runnable {
            override fun run() {
                // The posted runnable can run after the view is gone, so the check is repeated
                // here.
                if (view == null) return
                val f = if (requireView().findViewById<TabLayout>(R.id.tabLayoutHolder) != null) {
                    (requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.top)?.toFloat() ?: 0f
                } else {
                    0f
                }
                if (f > 0) {
                    requireView().findViewById<TabLayout>(R.id.tabLayoutReal)?.translationY = f
                    requireView().findViewById<TabLayout>(R.id.tabLayoutReal)?.let {
                        it.setVisible(true)
                    }
                    requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.let {
                        it.setVisible(false)
                    }
                }
            }
        })
    }

    /**
     * Tabs are rebuilt only when the title list is non-empty, but the adapter is refilled whenever
     * menus is non-null. An empty list therefore clears the items and keeps the old tabs.
     */
    override fun loadMenuSuccess(menuBean: MenuBean) {
        menuBean.menus?.map { it.title }?.toTypedArray()?.let {
            if (it.isNotEmpty()) {
                // The listener is detached during the rebuild, so the automatic selection of the
                // first added tab does not scroll the page or invoke the behavior callback.
                requireView().findViewById<TabLayout>(R.id.tabLayoutReal)?.removeOnTabSelectedListener(tabListener)
                requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.removeOnTabSelectedListener(tabListener)

                requireView().findViewById<TabLayout>(R.id.tabLayoutReal)?.removeAllTabs()
                requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.removeAllTabs()
                // Both bars get the same titles in the same order, so index i on either bar and
                // adapter position i refer to the same menu.
                for (title in it) {
                    requireView().findViewById<TabLayout>(R.id.tabLayoutReal)?.newTab()?.setText(title)?.let { requireView().findViewById<TabLayout>(R.id.tabLayoutReal)?.addTab(it) }
                    requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.newTab()?.setText(title)?.let { requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.addTab(it) }
                }
                requireView().findViewById<TabLayout>(R.id.tabLayoutReal)?.addOnTabSelectedListener(tabListener)
                requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.addOnTabSelectedListener(tabListener)
            }
        }
        menuBean.menus?.let {
            zoneMenuAdapter.data.clear()
            zoneMenuAdapter.data.addAll(it)
            zoneMenuAdapter.notifyDataSetChanged()
        }
    }

    private val sixteenDp2Px: Int = DensityUtils.dip2px(16f)

    private val zoneMenuAdapter = HomeZoneMenuAdapter()

    /**
     * The tab index is used as the adapter position. The page scrolls to the placeholder's top
     * plus the item's top: with a top of 600 and an item top of 320, it scrolls to 920. This
     * happens only when isScroll is false, so selections that updateTabStatus makes during a user
     * scroll do not jump the page. A null tab maps to index 0, and an item that is not laid out
     * causes no scroll.
     */
    private val tabListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
            val index = tab?.position ?: 0
            val view: View? = mLayoutManager?.findViewByPosition(index)
            if (view != null) {
                if (!isScroll) {
                    val homeMiddleScrollV = requireView().findViewById<NestedScrollView>(R.id.homeMiddleScrollV)
                    homeMiddleScrollV?.scrollTo(0, ((requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.top) ?: 0) + view.top)
                }
            }
            mBehaviorCb?.invoke()
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }
    /**
     * Set from the first touch move until the stop check sees scrollY unchanged. While it is set,
     * scrolling picks tabs and tab selection does not scroll.
     */
    private var isScroll = false

    /**
     * Runs on the main thread. After a completed stop, mLastY is -1, so the first check of the
     * next scroll only records y and re-arms. Example: checks read 500, 620, 700, 700. The fourth
     * check sees 700 twice, so it clears isScroll and resets mLastY to -1.
     */
    private val mHandler = Handler(Looper.getMainLooper(), object : Handler.Callback {

        private var mLastY = -1

        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == MSG_SCROLL) {
                val y = requireView().findViewById<NestedScrollView>(R.id.homeMiddleScrollV)?.scrollY ?: 0
                Log.w("hyyyyy", "handleMessage, lastY = $mLastY, y = $y")
                if (mLastY == y) {
                    mLastY = -1
                    isScroll = false
                } else {
                    mLastY = y
                    restartCheckStopTiming()
                }
                return true
            }
            return false
        }
    })

    /**
     * Hides the base page's pager, indicator and ranking sections, shows the placeholder bar and
     * the menu list, and wires the touch, scroll and layout listeners that drive tab pinning and
     * selection.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initPages() {
        super.initPages()
        (requireView().findViewById<LinearLayout>(R.id.data_layout)?.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = 0
        }
        requireView().findViewById<ViewPager>(R.id.home_model_viewpager)?.let {
            it.setVisible(false, true)
        }
        requireView().findViewById<ModelPageIndicatorView>(R.id.page_indicator)?.let {
            it.setVisible(false, true)
        }
        requireView().findViewById<LinearLayout>(R.id.ranking_layout)?.let {
            it.setVisible(false, true)
        }
        requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.let {
            it.setVisible(true)
        }

        requireView().findViewById<RecyclerView>(R.id.moduleRv)?.let {
            it.setVisible(true)
        }
        // Vertical-only layout manager. tabListener uses it to find the item view for a tab index.
        mLayoutManager = object : LinearLayoutManager(context) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return true;
            }
        }
        requireView().findViewById<RecyclerView>(R.id.moduleRv)?.layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.moduleRv)?.adapter = zoneMenuAdapter
        requireView().findViewById<RecyclerView>(R.id.moduleRv)?.addItemDecoration(GridSpaceItemDecoration(1, DensityUtils.dip2px(8f), DensityUtils.dip2px(0f)))

        // Returns false, so the scroll view still handles every event. MOVE marks a user scroll.
        // UP and CANCEL arm the stop check, which keeps re-arming through any fling until scrollY
        // settles.
        requireView().findViewById<NestedScrollView>(R.id.homeMiddleScrollV)?.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isScroll = true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        restartCheckStopTiming()
                    }
                    else -> {
                    }
                }
                return false;
            }
        })

        // Once laid out, pins the real tab bar at the placeholder's position
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A layout pass may still reach the listener after this page's view is gone.
                if (view == null) return

                // Same pinning as the scroll listener: at the placeholder, or at the visible top once
                // scrolled past it. It runs on every global layout pass, so the bar stays in place
                // whenever layout changes.
                requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.post(object : Runnable {
                    override fun run() {
                        if (view == null) return
                        val f = if (requireView().findViewById<TabLayout>(R.id.tabLayoutHolder) != null) {
                            (requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.top)?.toFloat() ?: 0f
                        } else {
                            0f
                        }
                        if (f > 0) {
                            val scrollY = requireView().findViewById<NestedScrollView>(R.id.homeMiddleScrollV)?.scrollY ?: 0
                            requireView().findViewById<TabLayout>(R.id.tabLayoutReal)?.translationY = kotlin.math.max(scrollY.toFloat(), f)
                            requireView().findViewById<TabLayout>(R.id.tabLayoutReal)?.let {
                                it.setVisible(true)
                            }
                            requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.let {
                                it.setVisible(false)
                            }
                        }
                    }
                })

            }
        }
        // Registered on the placeholder's observer, because onDestroyView removes it from that
        // same bar.
        requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
        mGlobalLayoutListener = listener
        // The real bar is moved to max(scrollY, placeholder top): with a top of 600, scrollY 200
        // gives 600 and scrollY 900 gives 900.
        requireView().findViewById<NestedScrollView>(R.id.homeMiddleScrollV)?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                requireView().findViewById<TabLayout>(R.id.tabLayoutReal)?.translationY = kotlin.math.max(scrollY, requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.top
                    ?: 0).toFloat()
                requireView().findViewById<TabLayout>(R.id.tabLayoutReal)?.let {
                    it.setVisible(true)
                }
                requireView().findViewById<TabLayout>(R.id.tabLayoutHolder)?.let {
                    it.setVisible(false)
                }
                Log.d("hyyyyy", "setOnScrollChangeListener isScroll ${isScroll} y ${scrollY} oldy ${oldScrollY}");

                // Only user-driven scrolls pick a tab, and each change pushes the stop check back.
                // The scan takes the first child of moduleRv with any visible part and falls back
                // to 0. The last index equals childCount, for which getChildAt returns null, so
                // that index fails the test.
                if (isScroll) {
                    var tabSelected = 0
                    for (index in 0..(requireView().findViewById<RecyclerView>(R.id.moduleRv)?.childCount
                        ?: 0)) {
                        val childRect = Rect()
                        if (requireView().findViewById<RecyclerView>(R.id.moduleRv)?.getChildAt(index)?.getLocalVisibleRect(childRect) == true) {
                            tabSelected = index
                            break
                        }
                    }
                    Log.w("hyyyyy", "setOnScrollChangeListener tabSelected $tabSelected")
                    restartCheckStopTiming()
                    updateTabStatus(tabSelected)
                }
            }
        })
    }

    /**
     * Replaces any earlier callback, because only one is kept.
     */
    fun setBehaviorCallback(behaviorCb: () -> Unit) {
        mBehaviorCb = behaviorCb
    }

    /**
     * Selects the tab at the given index through TabLayout, which fires tabListener, and clears
     * the selected state of every other tab view through setSelectTab. An index outside the tab
     * range selects nothing and clears every tab.
     */
    fun updateTabStatus(selected: Int) {
        val count = requireView().findViewById<TabLayout>(R.id.tabLayoutReal)?.tabCount ?: 0
        for (index in 0 until count) {
            val tab = requireView().findViewById<TabLayout>(R.id.tabLayoutReal)?.getTabAt(index)
            if (selected == index) {
                tab?.select()
            } else {
                setSelectTab(tab, false)
            }
        }
    }

    /**
     * Reads the tab's declared field mView and calls setSelected(boolean), looked up on that
     * object's own class, passing ret. This changes only the tab view's state, not which tab the
     * TabLayout reports as selected. Any lookup or access failure is printed and ignored, leaving
     * the tab unchanged.
     */
    private fun setSelectTab(tab: TabLayout.Tab?, ret: Boolean) {
        try {
            val field: Field? = tab?.javaClass?.getDeclaredField("mView")
            field?.setAccessible(true)
            val tabView: Any? = field?.get(tab);
            val clsTabView = tabView?.javaClass

            val selectedMtd: Method? = clsTabView?.getDeclaredMethod("setSelected", java.lang.Boolean.TYPE)
            selectedMtd?.invoke(tabView, ret);
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the pending stop check and removes the layout listener while the view still exists,
     * before super.onDestroyView. isScroll is reset so that, on a recreated view, tab taps scroll
     * the page again.
     */
    override fun onDestroyView() {
        mHandler.removeMessages(MSG_SCROLL)
        isScroll = false
        mGlobalLayoutListener?.let {
            view?.findViewById<TabLayout>(R.id.tabLayoutHolder)?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        mGlobalLayoutListener = null
        super.onDestroyView()
    }

    /**
     * Asks the presenter for the menu list. initData calls it before applying the summary mode.
     */
    override fun fetchMenus() {
        presenter.getMenusV3()
    }

}
