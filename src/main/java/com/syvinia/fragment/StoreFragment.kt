/*
 * Drives the store list screen together with StorePresenter. User actions (search, top filter
 * tabs, quick filters, sort, pull-to-refresh and scrolling) change the presenter's filter state
 * and call getStoreList. The presenter answers through the StoreViewMvp methods here, which fill
 * the adapters and pop-ups. Each top-tab pop-up is built lazily by a factory on first use and
 * refreshed from the presenter's cached data every time it opens. A map view laid over the list
 * shares the presenter and the store event handling, and it must receive the fragment's resume,
 * pause, save and destroy calls.
 */
package com.syvinia.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.amap.api.maps.model.LatLng
import com.renvodex.R
import com.garrarix.baselib.dialog.ConfirmDialog
import com.garrarix.baselib.navigation.NavigateChain
import com.garrarix.baselib.entity.AreaItemEntity
import com.garrarix.baselib.entity.StoreListDeviceInfoListResp
import com.garrarix.baselib.entity.StoreListEntity
import com.garrarix.baselib.entity.StoreListFilterBean
import com.garrarix.baselib.entity.StoreMoreDataEntity
import com.garrarix.baselib.entity.StoreRawButtonsResp
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.garrarix.baselib.entity.StoreSearchResp
import com.garrarix.baselib.entity.StoreUserDepartmentResp
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.statistics.SAStatistics
import com.garrarix.baselib.tools.ClipboardManagerUtils
import com.garrarix.baselib.tools.DensityUtils
import com.garrarix.baselib.tools.JMToast
import com.syvinia.adpter.AreaChooseAdapter
import com.syvinia.adpter.CategoryItem
import com.syvinia.adpter.CategoryDataHelper
import com.syvinia.adpter.DataUnionHelper
import com.syvinia.adpter.FilterOptionAdapter
import com.syvinia.adpter.PositionSpaceItem
import com.syvinia.adpter.StoreAdapter
import com.syvinia.adpter.StoreCategoryAdapter
import com.syvinia.adpter.StoreTopFilterAdapter
import com.syvinia.mvp.presenter.StorePresenter
import com.syvinia.mvp.view.StoreViewMvp
import com.syvinia.view.StoreButtonPopupWindow
import com.syvinia.view.StoreSortFilterView
import com.syvinia.view.StoreTeamViewHolder
import com.syvinia.view.store.StoreChangeTypeView
import com.syvinia.view.store.StoreMapBottomView
import com.syvinia.view.store.StoreMapView
import kotlinx.android.synthetic.main.layout_store_search.view.etSearch

/**
 * 门店列表：顶部搜索，团队/区域/分类/排序/更多筛选，快捷筛选，门店卡片列表（分页加载）
 */
open class StoreFragment : BaseFragment<StorePresenter<StoreViewMvp>>(), StoreViewMvp {

    companion object {
        /**
         * With no keyword the arguments bundle stays empty, and initPages leaves the search text
         * and the presenter keyword untouched.
         */
        fun newInstance(keyword: String? = null): StoreFragment {
            return StoreFragment().apply {
                arguments = Bundle().apply { keyword?.let { putString("keyword", it) } }
            }
        }
    }

    /**
     * These three are valid only after initPages. Reading them earlier throws.
     */
    lateinit var mTopRecyclerView: RecyclerView
    lateinit var mPositionRecyclerView: RecyclerView
    lateinit var mStateRecyclerView: RecyclerView

    val mTopAdapter = StoreTopFilterAdapter()
    /**
     * Set only by initQuickFilter, after the filter config has arrived. Check
     * isQuickAdapterInitialized before reading them.
     */
    lateinit var mPositionAdapter: FilterOptionAdapter
    lateinit var mState2Adapter: FilterOptionAdapter

    /**
     * 门店列表 adapter，子类可换成自己的实现
     */
    var mStoreListAdapter: StoreAdapter? = null

    /**
     * 已初始化的筛选行数
     */
    var categoryFilterState = 0

    /**
     * H5 域名，由筛选配置下发
     */
    var mSyviniaHost: String? = null

    /**
     * 屏幕高度，搜索弹窗使用
     */
    val screenHeight: Int by lazy(LazyThreadSafetyMode.NONE) { DensityUtils.getHeight() }

    /**
     * 筛选弹窗高度：屏幕高度减去顶部搜索与筛选栏
     */
    val mFilterPopHeight: Int by lazy(LazyThreadSafetyMode.NONE) {
        // Lazy, so the height is computed once on first use and does not follow later changes in
        // screen size.
        DensityUtils.getHeight() - DensityUtils.dip2px(98f)
    }

    /**
     * Both helpers are single shared instances, created on first access. The pop-ups and the bind
     * methods all work on the same object, so data pushed by bindAreaData or bindCategoryData
     * reaches a pop-up that is already built.
     */
    val mCategoryDataHelper: CategoryDataHelper by lazy(LazyThreadSafetyMode.NONE, CategoryDataHelperProvider)
    val mAreaDataHelper: DataUnionHelper by lazy(LazyThreadSafetyMode.NONE, AreaDataUnionHelperProvider)

    /**
     * Each pop-up is built only when it is first read, with this fragment handed to its factory.
     * After that the same window is reused for every show.
     */
    val mAreaPopWindow: PopupWindow by lazy(LazyThreadSafetyMode.NONE, AreaPopupWindowFactory(this))
    val mCategoryPopWindow: PopupWindow by lazy(LazyThreadSafetyMode.NONE, CategoryPopupWindowFactory(this))
    val mMorePopWindow: PopupWindow by lazy(LazyThreadSafetyMode.NONE, MorePopupWindowFactory(this))
    val mSortPopWindow: PopupWindow by lazy(LazyThreadSafetyMode.NONE, SortPopWindowProvider(this))
    /**
     * Shared by the top search box, the map's search button and the scan receiver. Each of them
     * sets isMapMode before showing it.
     */
    private val mSearchDialog: SearchShopDialog by lazy(LazyThreadSafetyMode.NONE, SearchPopWindowProvider(this))

    /**
     * Set only when the team pop-up is first built. Until then bindTeamDepartmentData has nowhere
     * to put the data and drops it.
     */
    private var mTeamWindowViewHolder: StoreTeamViewHolder? = null
    private val mTeamPopWindow: PopupWindow by lazy(LazyThreadSafetyMode.NONE) {
        val popContent = LayoutInflater.from(context).inflate(R.layout.layout_store_team_pop, null, false)
        PopupWindow(popContent, ViewGroup.LayoutParams.MATCH_PARENT, mFilterPopHeight).apply {
            // On a department choice the filter is updated, the tab title changes only if a
            // non-empty title came back, the list reloads with true (the same flag pull-to-refresh
            // uses) and the pop-up closes.
            mTeamWindowViewHolder = StoreTeamViewHolder(popContent) { departmentJSONObject, title ->
                presenter.updateDepartmentFilter(departmentJSONObject)
                if (title.isNotEmpty()) {
                    mTopAdapter.updateTeamTitle(title)
                }
                presenter.getStoreList(true)
                dismiss()
            }
            // Focusable plus outside-touchable lets a tap outside or the back key close the
            // window, which fires the dismiss listener below.
            isTouchable = true
            isOutsideTouchable = true
            isFocusable = true
            setOnDismissListener {
                // On every dismissal, however it happens, the tab's look is updated to show
                // whether a team filter is now active.
                mTopAdapter.onPopDismissAction(StoreTopFilterAdapter.TEAM_KEY, presenter.isFilterSelected(StoreTopFilterAdapter.TEAM_KEY))
            }
            initPopBottomShowEvent(popContent, this)
        }
    }

    override fun createPresenter(): StorePresenter<StoreViewMvp> = StorePresenter()

    override fun getLayoutId(): Int = R.layout.fragment_store

    /**
     * 门店列表 adapter
     */
    open fun getStoreAdapter(listener: StoreAdapter.StoreEventListener): StoreAdapter {
        // Also stores the adapter in mStoreListAdapter, which every bind method uses. An override
        // that skips this must set that field itself, or list updates are silently skipped.
        return StoreAdapter(listener).apply { mStoreListAdapter = this }
    }

    /**
     * Lets callers avoid the exception that reading either quick-filter adapter before
     * initQuickFilter would throw.
     */
    fun isQuickAdapterInitialized(): Boolean = ::mPositionAdapter.isInitialized && ::mState2Adapter.isInitialized

    override fun initPages() {
        val root = view!!
        mTopRecyclerView = root.findViewById(R.id.rv_top_filter)
        mPositionRecyclerView = root.findViewById(R.id.rv_filter_list_position)
        mStateRecyclerView = root.findViewById(R.id.rv_filter_list_state)

        // 顶部搜索
        root.findViewById<TextView>(R.id.tv_search_top_text).setOnClickListener {
            // List mode is set on every open, because the map search or the scan receiver may have
            // left the shared dialog in map mode.
            mSearchDialog.searchView.isMapMode = false
            mSearchDialog.show()
        }
        arguments?.getString("keyword")?.let { keyword ->
            root.findViewById<TextView>(R.id.tv_search_top_text).text = keyword
            // The keyword becomes the presenter's search term before the first getStoreList at the
            // end of initPages, so the first page is already filtered.
            presenter.mSearchKeyword = keyword
        }

        // 顶部筛选
        mTopRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mTopRecyclerView.adapter = mTopAdapter
        mTopAdapter.setItemOnClickListener {
            when (it.key) {
                StoreTopFilterAdapter.TEAM_KEY -> {
                    // Department data is requested only while the presenter has no cached team
                    // data. The pop-up opens at once and is filled when bindTeamDepartmentData
                    // arrives.
                    if (presenter.mOriginalTeamData == null) {
                        presenter.getUserDepartment()
                    }
                    mTeamPopWindow.showAsDropDown(mTopRecyclerView)
                }
                StoreTopFilterAdapter.AREA_KEY -> {
                    // Before every show the helper is refreshed with the presenter's cached area
                    // data, so a reopened pop-up shows the latest data. Null data skips the
                    // refresh and keeps what was shown before.
                    presenter.getAreaPopData()?.let { data -> mAreaDataHelper.initOrUpdateData(data) }
                    mAreaPopWindow.showAsDropDown(mTopRecyclerView)
                }
                StoreTopFilterAdapter.CATEGORY_KEY -> {
                    presenter.getCategoryData()?.let { data -> mCategoryDataHelper.initOrUpdateData(data, true) }
                    mCategoryPopWindow.showAsDropDown(mTopRecyclerView)
                }
                StoreTopFilterAdapter.SEQUENCE_KEY -> mSortPopWindow.showAsDropDown(mTopRecyclerView)
                // Open for subclasses, which can replace the "more" pop-up.
                StoreTopFilterAdapter.MORE_KEY -> showMoreFilterPw()
            }
        }

        // 快捷筛选
        mPositionRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mStateRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // 门店列表
        val storeAdapter = getStoreAdapter(mStoreEventListener)
        root.findViewById<RecyclerView>(R.id.rv_store_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = storeAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Pages only on downward scrolls. With 20 items, loading starts once item 18
                    // or later is the last one visible, and it is requested again on every further
                    // scroll event that matches.
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    // 滑到倒数第二条时加载下一页
                    if (dy > 0 && manager.findLastVisibleItemPosition() >= storeAdapter.itemCount - 2) {
                        presenter.getStoreList(false)
                    }
                }
            })
        }
        // The spinner is not stopped here but in setLoadingStoreList(false).
        root.findViewById<SwipeRefreshLayout>(R.id.srl_store_list).setOnRefreshListener {
            presenter.getStoreList(true)
        }

        // 地图模式：地图盖在列表上，底部卡片的门店由本页的 presenter 查询
        root.findViewById<View>(R.id.tvMap).setOnClickListener {
            // 显示时地图才创建（onShown），创建后再恢复，它才开始绘制
            mapView()?.visibility = View.VISIBLE
            mapView()?.onResume()
        }
        mapBottom()?.apply {
            // The bottom card uses the same presenter and handlers as the list. Only its expand
            // actions differ.
            setStoreEventListener(mMapStoreEventListener)
            setOnSearchListener(object : StoreMapBottomView.OnEventListener {
                override fun onSearchClick(storeName: String?) {
                    mSearchDialog.searchView.isMapMode = true
                    mSearchDialog.show()
                }

                override fun onScanClick() {
                    // Opens the scanner with request code 1200.
                    JMRouter.create("dortaren://page/scan").requestCode(1200).open(context)
                }

                override fun onClickShop(storeId: String?, isNeedLocate: Boolean) {
                    // isNeedLocate is passed on unchanged. bindSelectedStore later decides between
                    // the map card and the list.
                    presenter.getStoreInfoByStoreId(storeId, isNeedLocate)
                }

                override fun onNavigation(location: LatLng?, storeName: String) {
                    navigate(location?.latitude, location?.longitude, storeName)
                }
            })
        }

        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view, and each new view registers it again.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mScanReceiver, IntentFilter("store_sn"))
        // Startup requests for user info, area and category pop-up data and the first page. The
        // pop-ups can open before their data arrives, which is why each tab click refreshes them
        // from the presenter's cache.
        presenter.getUserInfo()
        presenter.requestAreaPopData(true)
        presenter.requestCategoryPopData(true)
        presenter.getStoreList(true)
    }

    /**
     * “更多”筛选
     */
    open fun showMoreFilterPw() {
        mMorePopWindow.showAsDropDown(mTopRecyclerView)
    }

    /**
     * 弹窗底部灰色区域点击关闭
     */
    fun initPopBottomShowEvent(view: View, popupWindow: PopupWindow) {
        // Views without a v_show child are left alone. A tap on that area dismisses the given
        // window.
        view.findViewById<View>(R.id.v_show)?.setOnClickListener(PopupDismissClickListener(popupWindow))
    }

    /**
     * 区域弹窗：三级联动，确定后按区域筛选
     */
    fun initAreaPop(content: View) {
        // Each of the three lists registers its own adapter with the shared area helper at its
        // level, and the helper keeps the levels linked. Only level 3 is built with the extra true
        // flag.
        content.findViewById<RecyclerView>(R.id.rv_area_l1).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AreaChooseAdapter(1).also { mAreaDataHelper.setLevelAdapter(DataUnionHelper.UN.LEVEL_1, it) }
        }
        content.findViewById<RecyclerView>(R.id.rv_area_l2).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AreaChooseAdapter(2).also { mAreaDataHelper.setLevelAdapter(DataUnionHelper.UN.LEVEL_2, it) }
        }
        content.findViewById<RecyclerView>(R.id.rv_area_l3).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AreaChooseAdapter(3, true).also { mAreaDataHelper.setLevelAdapter(DataUnionHelper.UN.LEVEL_3, it) }
        }
        // Fills the lists right away from cached data. Later opens are refreshed by the tab click.
        mAreaDataHelper.initOrUpdateData(presenter.getAreaPopData())
        content.findViewById<Button>(R.id.bt_reset).setOnClickListener {
            // Reset clears only the choices inside the helper. The presenter's area filter stays
            // as it was until confirm.
            mAreaDataHelper.resetData()
        }
        content.findViewById<Button>(R.id.bt_confirm).setOnClickListener {
            // Confirm hands the helper's current choice to the presenter and closes the window.
            presenter.areaFilterAction(mAreaDataHelper.getChooseData())
            mAreaPopWindow.dismiss()
        }
    }

    /**
     * 分类弹窗：两级分类，可切换多选
     */
    fun initCategoryPop(content: View) {
        content.findViewById<RecyclerView>(R.id.rv_category_l1).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = StoreCategoryAdapter(1).also { mCategoryDataHelper.firstLevelAdapter = it }
        }
        content.findViewById<RecyclerView>(R.id.rv_category_l2).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = StoreCategoryAdapter(2).also { mCategoryDataHelper.secondLevelAdapter = it }
        }
        // The helper calls this action with the chosen categories. The isShowing check avoids
        // dismissing a window that is already closed.
        mCategoryDataHelper.setFinishAction {
            presenter.categoryFilterAction(it)
            if (mCategoryPopWindow.isShowing) {
                mCategoryPopWindow.dismiss()
            }
        }
        mCategoryDataHelper.initOrUpdateData(presenter.getCategoryData(), true)
        val bottomMultiLayout = content.findViewById<LinearLayout>(R.id.ll_bottom_multi_choose)
        val multiChooseTv = content.findViewById<TextView>(R.id.tv_multi_choose_btn)
        // The listener gets the button, this fragment and the bottom bar it toggles.
        multiChooseTv.setOnClickListener(CategoryMultiChooseListener(multiChooseTv, this, bottomMultiLayout))
        content.findViewById<Button>(R.id.bt_reset).setOnClickListener {
            // Order matters: the presenter's category state is cleared first, then re-read with
            // getCategoryData(false), so the helper shows the cleared state. Here the helper also
            // gets false, unlike the true used when the pop-up opens.
            presenter.resetCategoryData()
            mCategoryDataHelper.initOrUpdateData(presenter.getCategoryData(false), false)
        }
        content.findViewById<Button>(R.id.bt_confirm).setOnClickListener {
            mCategoryDataHelper.outSideConfirm()
        }
    }

    /**
     * 排序弹窗数据
     */
    fun initSortFilterPop(sorts: List<StoreSearchConfigResp.SortsBean>) {
        (mSortPopWindow.contentView as StoreSortFilterView).apply {
            // The sort pop-up's content view must be a StoreSortFilterView, or the cast throws.
            // Reading mSortPopWindow here builds the window if no tab click has built it yet.
            setData(sorts)
            // The callback is replaced on every call. Confirm stores the chosen value as the
            // presenter's sort, reloads with true and closes the pop-up.
            onConfirmClickCallback = { value ->
                presenter.mSortFiler = value
                presenter.getStoreList(true)
                mSortPopWindow.dismiss()
            }
        }
    }

    /**
     * 快捷筛选：第一组为门店定位，第二组为门店状态
     */
    open fun initQuickFilter(list_quick_filters: List<List<StoreSearchConfigResp.ListBean>>) {
        // A short or empty list_quick_filters leaves a row with an empty list instead of failing.
        // With only one group, only the position row gets chips.
        mPositionAdapter = FilterOptionAdapter.createAdapter(
            dataList = list_quick_filters.getOrNull(0) ?: emptyList(),
            selectType = FilterOptionAdapter.SelectType.SELECT_TYPE_MULTIPLE,
            onSelectedListener = { _, _, _, _ -> presenter.getStoreList(true) },
            modifyItemViewSize = QuickFilterStyleA
        )
        // 4 dp of spacing between chips.
        mPositionRecyclerView.addItemDecoration(PositionSpaceItem(0, DensityUtils.dip2px(4f)))
        mPositionRecyclerView.adapter = mPositionAdapter
        // Only the position row is counted and made visible here. The state row keeps the
        // visibility set by its layout.
        categoryFilterState++
        mPositionRecyclerView.setVisible(true)

        mState2Adapter = FilterOptionAdapter.createAdapter(
            dataList = list_quick_filters.getOrNull(1) ?: emptyList(),
            selectType = FilterOptionAdapter.SelectType.SELECT_TYPE_MULTIPLE,
            onSelectedListener = { _, _, _, _ -> presenter.getStoreList(true) },
            modifyItemViewSize = QuickFilterStyleB
        )
        mStateRecyclerView.addItemDecoration(PositionSpaceItem(0, DensityUtils.dip2px(4f)))
        mStateRecyclerView.adapter = mState2Adapter
    }

    /**
     * 清空搜索关键字并刷新
     */
    fun clearInput() {
        // Both the keyword and the store id are cleared, so neither a typed search nor a picked
        // store limits the reload.
        view?.findViewById<TextView>(R.id.tv_search_top_text)?.text = ""
        presenter.mSearchKeyword = ""
        presenter.mSearchStoreId = ""
        presenter.getStoreList(true)
    }

    fun trackAddStoreClick() {
        SAStatistics.onTrackMap("module_click", mutableMapOf("page_name" to "门店", "module" to "新增门店"))
    }

    // ---------------------------------------------------------------- StoreViewMvp

    override fun bindStoreListData(storeData: StoreListEntity, refresh: Boolean, total: Int) {
        // A null list counts as empty, so a refresh with no data empties the adapter.
        val list = storeData.list ?: emptyList()
        if (refresh) {
            mStoreListAdapter?.refresh(list)
            // Scrolls back to the top only on refresh. Appended pages keep the current position.
            view?.findViewById<RecyclerView>(R.id.rv_store_list)?.scrollToPosition(0)
        } else {
            mStoreListAdapter?.add(list)
        }
        view?.findViewById<TextView>(R.id.tv_store_count)?.text = "共${total}家门店"
        // The empty view is shown when the adapter has no items after this update, and also when
        // there is no adapter at all.
        view?.findViewById<View>(R.id.store_empty)?.setVisible((mStoreListAdapter?.itemCount ?: 0) == 0, true)
    }

    override fun setLoadingStoreList(loading: Boolean) {
        // Only the end of loading is handled, by stopping the spinner. A pull already shows the
        // spinner through SwipeRefreshLayout itself.
        if (!loading) {
            view?.findViewById<SwipeRefreshLayout>(R.id.srl_store_list)?.isRefreshing = false
        }
    }

    override fun bindSelectedStore(storeBean: StoreListEntity.ListBean, isNeedLocate: Boolean) {
        // While the map is visible the store goes to the bottom card. Otherwise the list is
        // replaced by this one store.
        if (mapView()?.visibility == View.VISIBLE) {
            mapBottom()?.showSelectedStore(storeBean, isNeedLocate)
        } else {
            mStoreListAdapter?.refresh(listOf(storeBean))
        }
    }

    /**
     * Looked up on every call rather than cached, so it returns null once the view is gone and
     * always matches the current view.
     */
    private fun mapView(): StoreMapView? = view?.findViewById(R.id.storeMapView)

    private fun mapBottom(): StoreMapBottomView? = mapView()?.findViewById(R.id.viewBottom)

    override fun bindCategoryData(data: List<CategoryItem>?) {
        mCategoryDataHelper.initOrUpdateData(data, true)
    }

    override fun bindAreaData(data: List<AreaItemEntity>?) {
        mAreaDataHelper.initOrUpdateData(data)
    }

    override fun bindSortMoreFilterData(resp: StoreSearchConfigResp) {
        // Missing parts of the config are treated as empty lists.
        initSortFilterPop(resp.sorts ?: emptyList())
        initQuickFilter(resp.list_quick_filters ?: emptyList())
        // 地图的快捷筛选与图层
        mapBottom()?.setQuickFilterData(resp.map_quick_filters ?: emptyList())
        // The map's type switcher gets data only when all four lists are present. Otherwise it
        // keeps what it had before.
        if (resp.point_position_types != null && resp.store_level_colors != null && resp.classify_icons != null && resp.gross_profit_levels != null) {
            mapView()?.findViewById<StoreChangeTypeView>(R.id.viewChangeType)?.setFilterData(resp.point_position_types,
                    resp.store_level_colors, resp.classify_icons, resp.gross_profit_levels)
        }
        // The map button appears only once this config has arrived.
        view?.findViewById<View>(R.id.tvMap)?.visibility = View.VISIBLE
    }

    override fun bindSortMoreFilterDataV3(data: StoreListFilterBean) {
        // Runs synchronously on the calling thread. Here the map button follows is_show_map,
        // whereas bindSortMoreFilterData always shows it.
        SortMoreFilterRunnable(this, data).run()
        view?.findViewById<View>(R.id.tvMap)?.setVisible(data.is_show_map, true)
    }

    override fun showSearchResult(data: List<StoreSearchResp.ListBean>) {
        mSearchDialog.searchView.setData(data)
    }

    override fun switch2BDView() {
        // BD 只看自己的门店，不显示团队筛选
        mTopAdapter.dataList.firstOrNull { it.key == StoreTopFilterAdapter.TEAM_KEY }?.let {
            mTopAdapter.dataList.remove(it)
            mTopAdapter.notifyDataSetChanged()
        }
    }

    override fun showMessageDialog(msg: String) {
        // Returns quietly when the fragment is detached, because the dialog needs a context.
        context ?: return
        ConfirmDialog.Builder(context)
            .setMessage(msg)
            .setRightButtonStr("我知道了")
            .setRightClickListener(ShowMessageDialogClickListener1)
            .create()
            .show()
    }

    override fun showConfirmDialog(storeId: String, msg: String) {
        context ?: return
        ConfirmDialog.Builder(context)
            .setMessage(msg)
            .setLeftButtonStr("取消")
            .setLeftClickListener(ShowConfirmDialogClickListener)
            .setRightButtonStr("确定")
            .setRightClickListener(object : ConfirmDialog.IClickListener {
                override fun click(dialog: android.app.Dialog?) {
                    // Only this confirm passes true. The menu's storeRecycle action calls
                    // releaseStore without it.
                    presenter.releaseStore(storeId, true)
                }
            })
            .create()
            .show()
    }

    override fun releaseStoreSuc(storeId: String) {
        JMToast.show("释放成功")
        // The row is removed by store id instead of reloading the list.
        mStoreListAdapter?.remove(storeId)
    }

    override fun showUserDepartmentToast(toast: String) {
        JMToast.show(toast)
    }

    override fun onGetDeviceSn(sn: String?) {
        // A null serial is ignored. Otherwise the presenter searches with a null first argument
        // and the serial.
        sn ?: return
        presenter.searchStoreInfo(null, sn)
    }

    override fun bindStoreListDeviceInfoData(storeListDeviceInfoListResp: StoreListDeviceInfoListResp?, position: Int) {
        mStoreListAdapter?.showDeviceList(storeListDeviceInfoListResp, position)
    }

    override fun bindStoreListMoreData(storeData: StoreMoreDataEntity?, position: Int) {
        mStoreListAdapter?.showDetail(storeData, position)
    }

    override fun bindStoreMapDeviceInfoData(storeListDeviceInfoListResp: StoreListDeviceInfoListResp?, position: Int) {
        mapBottom()?.bindStoreMapDeviceInfoData(storeListDeviceInfoListResp, position)
    }

    override fun bindStoreMapMoreData(storeData: StoreMoreDataEntity?, position: Int) {
        mapBottom()?.bindStoreMapMoreData(storeData, position)
    }

    override fun onResume() {
        super.onResume()
        // The map follows the fragment's resume and pause, and it also receives the saved state
        // below.
        mapView()?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView()?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView()?.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Pairs with the registration in initPages. The map is destroyed here as well, before the
        // view goes away.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mScanReceiver)
        mapView()?.onDestroy()
        super.onDestroyView()
    }

    override fun bindTeamDepartmentData(storeUserDepartmentResp: StoreUserDepartmentResp) {
        // A null list becomes empty. The data is dropped if the team pop-up was never built.
        mTeamWindowViewHolder?.setDepartmentData(storeUserDepartmentResp.list ?: emptyList())
    }

    override fun showStoreListButtons(storeBean: StoreListEntity.ListBean, storeId: String, data: List<StoreRawButtonsResp.SchemaBean>) {
        // Uses the row view saved by onMenuClicked as the anchor. With no anchor or no buttons,
        // nothing is shown.
        val anchor = mMenuAnchor ?: return
        if (data.isEmpty()) return
        StoreButtonPopupWindow.show(anchor, data) { button ->
            StoreButtonPopupWindow.dismiss()
            // The action decides what a button does. call dials the schema as a phone number,
            // navigation reuses the list's navigation, jump opens jumpUrl or else schema, and
            // toast shows toast_msg. custom handles only storeRecycle, actionsheet parses schema
            // as a JSON array of buttons for a bottom dialog, and any other action is ignored.
            when (button.action) {
                "call" -> startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${button.schema ?: ""}")))
                "navigation" -> mStoreEventListener.onNavigationClicked(storeBean)
                "jump" -> JMRouter.create(button.jumpUrl ?: button.schema ?: "").open(context)
                "toast" -> JMToast.show(button.toast_msg ?: "")
                "custom" -> if (button.code == "storeRecycle") presenter.releaseStore(storeId)
                "actionsheet" -> com.syvinia.view.BottomStoreButtonDialog(
                    JSON.parseArray(button.schema, StoreRawButtonsResp.SchemaBean::class.java), context!!
                ).show()
            }
        }
    }

    /**
     * 搜索扫码的结果（StoreListActivity 转来，type 0）：在搜索框里按输入的关键字搜索，地图上按地图模式
     */
    private val mScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val sn = intent.getStringExtra("sn")
            if (intent.getIntExtra("type", 0) != 0 || sn.isNullOrEmpty()) return
            // The dialog's mode follows what is on screen now. The flags and the history entry are
            // set before the serial is written into the box and the dialog opens.
            mSearchDialog.searchView.apply {
                isMapMode = mapView()?.visibility == View.VISIBLE
                isScan = true
                storeScanHistory(sn)
                etSearch.setText(sn)
            }
            mSearchDialog.show()
        }
    }

    /**
     * 行内“更多”按钮，操作按钮弹窗挂在它下面
     */
    private var mMenuAnchor: View? = null

    // ---------------------------------------------------------------- 列表事件

    private val mStoreEventListener = object : StoreAdapter.StoreEventListener {
        override fun onMenuClicked(data: StoreListEntity.ListBean, position: Int, view: View) {
            // Kept because showStoreListButtons anchors its pop-up on this view once the buttons
            // come back.
            mMenuAnchor = view
            presenter.getStoreOperationButton(data)
        }

        override fun onUserNameClicked(userInfo: StoreListEntity.ListBean.MaintainUserInfoBean) {
            // A name tap only shows the toast_msg from the row data. An empty message does
            // nothing.
            if (!userInfo.toast_msg.isNullOrEmpty()) {
                JMToast.show(userInfo.toast_msg)
            }
        }

        override fun onStoreDetailClicked(jumpUrl: String?) {
            // Empty or null links are ignored, while the handlers below open theirs as given.
            if (!jumpUrl.isNullOrEmpty()) JMRouter.create(jumpUrl).open(context)
        }

        override fun onNavigationClicked(data: StoreListEntity.ListBean) {
            // The store's full address is used as the destination name.
            navigate(data.latitude, data.longitude, data.full_address)
        }

        override fun onDataMoreClicked(jumpUrl: String?) {
            if (!jumpUrl.isNullOrEmpty()) JMRouter.create(jumpUrl).open(context)
        }

        override fun onDetailArrowClicked(data: StoreListEntity.ListBean, position: Int) {
            presenter.getStoreDeviceInfoData(data, position)
        }

        override fun onMoreArrowClicked(data: StoreListEntity.ListBean, position: Int) {
            presenter.getStoreMoreData(data, position)
        }

        override fun onSnClicked(jumpUrl: String) {
            JMRouter.create(jumpUrl).open(context)
        }

        override fun onMerchantClicked(jumpUrl: String) {
            JMRouter.create(jumpUrl).open(context)
        }

        override fun onOperationButtonClicked(jumpUrl: String) {
            JMRouter.create(jumpUrl).open(context)
        }

        override fun onMoreClicked(jumpUrl: String) {
            JMRouter.create(jumpUrl).open(context)
        }

        override fun onCopyClicked(sn: String) {
            // The true argument is passed to the clipboard helper together with the serial.
            ClipboardManagerUtils.instance().copyClipboard(context, true, sn)
        }
    }

    /**
     * 地图底部卡片：与列表相同，只是展开的设备与更多数据回到地图
     */
    private val mMapStoreEventListener = object : StoreAdapter.StoreEventListener by mStoreEventListener {
        // Kotlin delegation sends every event not overridden here to mStoreEventListener. That
        // captures its value at construction, so this property must stay declared after it. Only
        // the two expand actions add true.
        override fun onDetailArrowClicked(data: StoreListEntity.ListBean, position: Int) {
            presenter.getStoreDeviceInfoData(data, position, true)
        }

        override fun onMoreArrowClicked(data: StoreListEntity.ListBean, position: Int) {
            presenter.getStoreMoreData(data, position, true)
        }
    }

    /**
     * 交给手机上的地图应用导航（应用的地图选择框）
     */
    private fun navigate(latitude: Double?, longitude: Double?, name: String?) {
        // Kotlin turns a null latitude or longitude into the text "null", and that text is what
        // gets passed on.
        NavigateChain.showNavDlg(latitude.toString(), longitude.toString(), name, activity)
    }
}
