/*
 * Bottom panel laid over a store map: it forwards button clicks to two listener interfaces, shows
 * one selected store as a single card in rvStore, and pages quick filters ten per page, five per
 * row, in vpQuickFilter. Dragging the handle, the long search bar or the pager moves the whole
 * panel by translationY between 0 and 160dp, and the pager shifts in proportion up to 30dp.
 * setQuickFilterData must run first, because it builds the pager, rvAdapterList and the drag
 * listeners. Filter state lives in mQuickFilterData, mSelectedFilters and mSelectedType, which tap
 * handling, clearSelectedFilterData and updateQuickFilterData rewrite together.
 */
package com.syvinia.view.store

import android.annotation.SuppressLint
import android.content.Context
import android.animation.ObjectAnimator
import android.support.constraint.ConstraintLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.amap.api.maps.model.LatLng
import com.renvodex.R
import com.renvodex.view.dp2px
import com.garrarix.baselib.entity.StoreListDeviceInfoListResp
import com.garrarix.baselib.entity.StoreListEntity
import com.garrarix.baselib.entity.StoreMoreDataEntity
import com.garrarix.baselib.entity.StoreSearchConfigResp.MapQuickFilter
import com.garrarix.baselib.isVisible
import com.garrarix.baselib.setVisible
import com.syvinia.adpter.QuickFilterAdapter
import com.syvinia.adpter.StoreAdapter
import com.syvinia.adpter.StoreAdapter.StoreEventListener
import kotlinx.android.synthetic.main.view_store_map_bottom.view.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class StoreMapBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Handed to every new StoreAdapter, so it must be set before showSelectedStore for the card to
     * receive it.
     */
    private var mStoreCardEventListener: StoreEventListener? = null
    /**
     * Recreated on each showSelectedStore and null before the first one, so the bind methods do
     * nothing until a store has been shown.
     */
    private var mStoreListAdapter: StoreAdapter? = null
    /**
     * After setQuickFilterData, index 0 is the synthetic "all" entry and pages take consecutive
     * slices of ten.
     */
    private var mQuickFilterData = arrayListOf<MapQuickFilter>()
    /**
     * Reading this before setQuickFilterData throws UninitializedPropertyAccessException.
     */
    lateinit var pagerAdapter: PagerAdapter
    private var isOtherFilterSelected: Boolean = false //其他两组筛选项不为空但不是全部
    private val mSelectedFilters = arrayListOf<MapQuickFilter>()
    /**
     * Read only by isMutex, to decide which items get disabled.
     */
    private val mSelectedType = hashSetOf<String>() //选中筛选项type集合
    private var mStoreFragmentCallBack: OnEventListener?=null
    private var mMapViewCallBack: CallBack? = null
    /**
     * Source of the card, search text, navigation and route targets; missing coordinates fall back
     * to 0.0.
     */
    private var mStoreEntity: StoreListEntity.ListBean? = null

    /**
     * translationY at the last down or accepted move; the next move is measured from it.
     */
    var mLastTranslation=0f
    var mLastY = 0f
    /**
     * Lower end of the drag range, 160dp once initDrag runs and 0 before.
     */
    var mMaxTranslation = 0f
    var mVpMaxTranslation = 0f
    /**
     * The sign of the last accepted move decides where the panel snaps on release.
     */
    var mDistance = 0f

    init {
        initView()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // Inflating with this as parent lets the synthetic view ids below resolve.
        LayoutInflater.from(context).inflate(R.layout.view_store_map_bottom, this)
        tvLayer.onClick { mMapViewCallBack?.onChangeLayerClick() }
        tvLocate.onClick {
            mMapViewCallBack?.onLocateClick()
            // Locating also closes the store card, if one is open.
            hideSelectedStore()
        }
        tvStoreList.onClick { mMapViewCallBack?.onShowListClick() }
        //地图搜索
        tvSearch.onClick { mStoreFragmentCallBack?.onSearchClick(null) }
        slSearchSmall.onClick {
            // The name is passed only while the short search text still shows the selected store's
            // name, which showSelectedStore sets only when it locates to the store.
            mStoreFragmentCallBack?.onSearchClick(storeName = if (tvSearchShort.text == mStoreEntity?.store_name) mStoreEntity?.store_name else null)
        }
        ivScanStore.onClick { mStoreFragmentCallBack?.onScanClick() }
        // Without a selected store, navigation targets 0,0 with an empty name.
        tvNavigation.onClick { mStoreFragmentCallBack?.onNavigation(location= LatLng(mStoreEntity?.latitude?:0.0,mStoreEntity?.longitude?:0.0),storeName = mStoreEntity?.store_name?:"") }
        //地图到你这里
        tvRoute.onClick {
            val location = LatLng(mStoreEntity?.latitude ?: 0.0, mStoreEntity?.longitude ?: 0.0)
            setVisible(false, false)
            mMapViewCallBack?.onRouteClick(location, mStoreEntity?.store_name ?: "", mStoreEntity?.store_id ?: "")
        }
        //拦截点击和滑动事件，去掉拖动（滑动）门店列表时，按钮的点击或滑动事件
        clNavigation.setOnTouchListener { _, _ -> true }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initDrag() {
        // Drag limits are fixed here: panel 160dp and pager 30dp, so a drag halfway to 80dp puts
        // the pager at 15dp.
        mMaxTranslation = dp2px(context,160f).toFloat()
        mVpMaxTranslation = dp2px(context,30f).toFloat()
        // Returning true consumes ACTION_DOWN, which is needed to keep receiving the MOVE and UP
        // events of the gesture.
        viewDrag.setOnTouchListener { _,event ->
            when(event.action){
                MotionEvent.ACTION_DOWN->{onActionDown(event.rawY)}
                MotionEvent.ACTION_MOVE->{onActionMove(event.rawY)}
                MotionEvent.ACTION_UP->{startActionUpAnim()}
            }
            true
        }
        clSearchLong.setOnTouchListener{ _,event ->
            when(event.action){
                MotionEvent.ACTION_DOWN ->onActionDown(event.rawY)
                MotionEvent.ACTION_MOVE ->onActionMove(event.rawY)
                MotionEvent.ACTION_UP ->startActionUpAnim()
                else->{}
            }
            true
        }
        // The pager reports its vertical drags through the same down, move and up steps, so
        // dragging over the filters moves the panel too.
        vpQuickFilter.setYDragListener(
            downListener = {onActionDown(it)},
            listener = {onActionMove(it)},
            upListener = {startActionUpAnim()}
        )
    }

    /**
     * Records where the gesture starts; onActionMove measures from these two values.
     */
    private fun onActionDown(rawY:Float){
        mLastTranslation = translationY
        mLastY = rawY
    }

    /**
     * A move is applied only when the result lies strictly between 0 and mMaxTranslation;
     * otherwise the last values stay, so the finger has to come back into range. Example with
     * mMaxTranslation 480px: last 40, lastY 500, rawY 530 gives 70, so the panel goes to 70 and
     * the pager to 70/480 of its 30dp.
     */
    private fun onActionMove(rawY:Float){
        mDistance = rawY - mLastY
        val value = mLastTranslation+mDistance
        if (value>0&&value<mMaxTranslation){
            translationY = value
            val ratio = translationY/mMaxTranslation
            vpQuickFilter.translationY = ratio*mVpMaxTranslation
            mLastTranslation = translationY
            mLastY = rawY
        }
    }

    //添加惯性效果
    private fun startActionUpAnim(){
        // Releases after a downward move snap to the bottom position, all others to 0. A tap with
        // no accepted move reuses the previous gesture's mDistance.
        var des = 0f
        if (mDistance>0){
            des = mMaxTranslation
        }
        // Starts from mLastTranslation, which equals translationY after any accepted move.
        val anim = ObjectAnimator.ofFloat(this,"translationY",mLastTranslation,des)
        anim.duration = 300
        anim.addUpdateListener {
            // Keeps the pager offset in proportion to the panel offset on every animation frame.
            val ratio = it.animatedValue as Float /mMaxTranslation
            vpQuickFilter.translationY = ratio*mVpMaxTranslation
        }
        anim.start()
    }

    /**
     * With the store card open, the panel jumps off by its full height; otherwise it animates down
     * to the lowest drag position.
     */
    fun hide(){
        if (rvStore.isVisible()){
            //门店列表没有picker，直接隐藏
            translationY = height.toFloat()
        }else{
            //恢复到最低位置
            val anim = ObjectAnimator.ofFloat(this,"translationY",translationY,mMaxTranslation)
            anim.duration = 250
            anim.addUpdateListener {
                val ratio = it.animatedValue as Float /mMaxTranslation
                vpQuickFilter.translationY = ratio*mVpMaxTranslation
            }
            anim.interpolator = AccelerateInterpolator()
            anim.start()
        }
    }

    /**
     * Only resets the panel when the store card is open; otherwise the drag position stays.
     */
    fun show(){
        if (rvStore.isVisible()){
            resetTranslationY()
        }
    }

    private fun resetTranslationY(){
        translationY = 0f
        vpQuickFilter.translationY = 0f
    }

    private fun showSelectedStoreView(){
        groupStore.setVisible(true)
        // Shifts the navigation bar up by 16dp once; later calls see a nonzero offset and leave
        // it.
        if (clNavigation.translationY==0f){
            clNavigation.translationY = -dp2px(context,16f).toFloat()
        }
        // A new adapter each time drops details and device lists bound for the previous store.
        rvStore.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        mStoreListAdapter = StoreAdapter(mStoreCardEventListener)
        rvStore.adapter = mStoreListAdapter
        mStoreEntity?.let {
            mStoreListAdapter?.refresh(listOf(it))
        }
        // The card replaces the quick filters, and the panel returns to its top position.
        groupQuickFilter.setVisible(false,true)
        resetTranslationY()
    }

    fun hideSelectedStore(){
        // Does nothing unless the card is open; the filters come back in its place.
        if (rvStore.isVisible()){
            groupStore.setVisible(false,true)
            groupQuickFilter.setVisible(true)
        }
    }

    fun hideSelectedStoreByStoreId(storeId:String){
        // Elvis binds tighter than ==, so with no store selected only an empty storeId matches.
        if (rvStore.isVisible() && storeId == mStoreEntity?.store_id?:""){
            groupStore.setVisible(false,true)
            groupQuickFilter.setVisible(true)
        }

    }

    /**
     * Holds one filter adapter per built page, indexed by page number, so a page can be refreshed
     * from outside.
     */
    var rvAdapterList = arrayListOf<QuickFilterAdapter>()

    /**
     * 是否与之前选中项互斥，在页面上做disable处理
     */
    private fun isMutex(type: String?): Boolean {
        return when (type) {
            "anomaly_tags" -> {
                mSelectedType.contains("sign_tags")
            }
            "sign_tags" -> {
                mSelectedType.contains("anomaly_tags")
            }
            else -> {
                false
            }
        }
    }

    companion object {
        /**
         * Type given to the synthetic first item, which works as a single-choice "all".
         */
        const val TYPE_FILTER_ALL = "all"
    }

    private fun initQuickFilterViewPager() {
        pagerAdapter = object : PagerAdapter() {
            // Ten filters per page, rounded up: twelve filters plus "all" make thirteen items,
            // ceil(1.3) = 2 pages.
            override fun getCount(): Int = Math.ceil((mQuickFilterData.size / 10f).toDouble()).toInt()
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val rv = View.inflate(
                    container.context,
                    R.layout.layout_quick_fliter,
                    null
                ) as RecyclerView
                // Five columns, so a full page of ten shows two rows.
                rv.layoutManager = GridLayoutManager(container.context, 5)
                val adapter = QuickFilterAdapter { filterValue, isItemSelect,layoutPosition ->
                    mQuickFilterData.firstOrNull { it.value == filterValue }?.let {
                        // Choosing "all" leaves only index 0 selected, re-enables every item and
                        // empties both selection sets.
                        if (it.type == TYPE_FILTER_ALL) {
                            //单选 选中了全部
                            mQuickFilterData.forEachIndexed { index, mapQuickFilter ->
                                mapQuickFilter.select = index == 0
                                mapQuickFilter.disabled = false
                            }
                            mSelectedFilters.clear()
                            mSelectedType.clear()
                        } else {
                            // Toggles against the state the adapter reports for the tapped item.
                            it.select = !isItemSelect
                            if (it.select) {
                                mSelectedFilters.add(it)
                                mSelectedType.add(it.type)
                            } else {
                                //移除操作
                                mSelectedFilters.remove(it)
                                // The type set is rebuilt from the filters that remain, because
                                // another selected filter may share the removed one's type.
                                mSelectedType.clear()
                                mSelectedFilters.forEach {
                                    mSelectedType.add(it.type)
                                }
                            }
                            mQuickFilterData.forEach {
                                //刷新并重置disable的item状态
                                val isDisable = isMutex(it.type)
                                it.disabled = isDisable
                            }
                            //如果全部未选中，则自动全部选中
                            mQuickFilterData[0].select = mSelectedFilters.isEmpty()&&!isOtherFilterSelected()
                        }
                        // Only this page is refreshed; other pages pick up changes in
                        // onPageSelected.
                        rv.adapter?.notifyDataSetChanged()
                        if (mQuickFilterData[0].select){
                            setOtherFilterSelected(false)
                        }
                        // Sends null when "all" is selected; otherwise sends every non-"all" item
                        // with its select flag, not only the selected ones.
                        mMapViewCallBack?.onFilterClick(
                            if (mQuickFilterData[0].select) null
                            else mQuickFilterData.subList(
                                1,
                                mQuickFilterData.size
                            )
                        )
                    }
                }
                rv.adapter = adapter
                // Each page gets its own slice; page 1 of thirteen items is subList(10, 13).
                adapter.add(
                    mQuickFilterData.subList(
                        position * 10,
                        mQuickFilterData.size.coerceAtMost((position + 1) * 10)
                    )
                )
                // A page built again replaces its old adapter, so rvAdapterList[position] stays this page's.
                if (position < rvAdapterList.size) rvAdapterList[position] = adapter else rvAdapterList.add(adapter)
                container.addView(rv)
                return rv
            }
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

        }
        // The indicator is sized to the page count and hidden when there is only one page.
        viewIndicator.initIndicatorView(pagerAdapter.count)
        viewIndicator.setVisible(pagerAdapter.count>=2)
        vpQuickFilter.adapter = pagerAdapter
        vpQuickFilter.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                viewIndicator.setSelectedPage(position)
                // Refreshes the newly shown page so that selection and disabled changes made on
                // another page appear.
                if (rvAdapterList.size>=position+1){
                    rvAdapterList[position].notifyDataSetChanged()
                }
            }

        })
    }

    fun setQuickFilterData(filterData: List<MapQuickFilter>) {
        // The list is copied so inserting "all" leaves the caller's list intact, but the filter
        // objects are shared and their select and disabled flags get changed.
        mQuickFilterData = ArrayList(filterData)
        val all = MapQuickFilter().apply {
            label = "全部"
            type = TYPE_FILTER_ALL
            select = true //默认全选
        }
        mQuickFilterData.add(0, all)
        initQuickFilterViewPager()
        // Drag handling is attached here, after the pager exists, because initDrag registers on
        // vpQuickFilter.
        initDrag()
    }

    /**
     * Returns to the default "all" state; isOtherFilterSelected is not reset here.
     */
    fun clearSelectedFilterData() {
        mSelectedFilters.clear()
        mSelectedType.clear()
        mQuickFilterData.forEach {
            it.disabled = false
            it.select = false
        }
        if (mQuickFilterData.isNotEmpty()) {
            mQuickFilterData[0].select = true
        }
        if (rvAdapterList.isNotEmpty())
            // Only the current page's adapter is refreshed.
            rvAdapterList[vpQuickFilter.currentItem].notifyDataSetChanged()
    }

    fun isOtherFilterSelected(): Boolean {
        return isOtherFilterSelected
    }

    fun setOtherFilterSelected(isOtherFilterSelected: Boolean) {
        this.isOtherFilterSelected = isOtherFilterSelected
    }

    fun updateQuickFilterData(moreFilterJson: JSONObject?) {
        // a copy: the groups are stripped below, and the original is the map's filter in use
        moreFilterJson?.let { JSON.parseObject(it.toJSONString()) }?.let {
            val flagGroup = it.getJSONArray("anomaly_tags")
            val stdGroup = it.getJSONArray("sign_tags")
            val picGroup = it.getJSONArray("store_tags")
            val timeGroup = it.getJSONArray("create_time")
            val deviceTagGroup = it.getJSONArray("device_tags")
            val levelGroup = it.getJSONArray("store_levels")
            //更新选中状态
            mSelectedFilters.clear()
            mSelectedType.clear()
            mQuickFilterData.forEach {
                // create_time is not matched against quick filters; it only affects the "all" flag
                // and isOtherFilterSelected.
                if (flagGroup?.contains(it.value) == true ||
                    stdGroup?.contains(it.value) == true ||
                    picGroup?.contains(it.value) == true ||
                    deviceTagGroup?.contains(it.value) == true ||
                    levelGroup?.contains(it.value) == true
                ) {
                    it.select = true
                    mSelectedFilters.add(it)
                    mSelectedType.add(it.type)
                } else it.select = false
            }
            //更新disable状态
            mQuickFilterData.forEach { it.disabled = isMutex(it.type) }
            //全选状态
            mQuickFilterData[0].select =
                arrayListOf(flagGroup, stdGroup, picGroup, timeGroup, deviceTagGroup, levelGroup).all { it.isNullOrEmpty() }
            // Strips the values the quick filters cover, so anything left shows filters set
            // elsewhere. Example: sign_tags ["a","x"] with quick filter "a" selects "a", clears
            // "all", and leaves "x", so isOtherFilterSelected becomes true.
            mQuickFilterData.map { it.value }.forEach {
                flagGroup?.remove(it)
                stdGroup?.remove(it)
                picGroup?.remove(it)
                deviceTagGroup?.remove(it)
                levelGroup?.remove(it)
            }
            isOtherFilterSelected = arrayListOf(flagGroup, stdGroup, picGroup, timeGroup,deviceTagGroup,levelGroup).any { !it.isNullOrEmpty() }
            // Needs the pager built, and refreshes only the visible page.
            rvAdapterList[vpQuickFilter.currentItem].notifyDataSetChanged()
        }
    }

    fun setStoreEventListener(listener: StoreEventListener) {
        this.mStoreCardEventListener = listener
    }

    /**
     * The search text shows the store name only when locating, which lets slSearchSmall pass that
     * name to onSearchClick.
     */
    fun showSelectedStore(storeEntity: StoreListEntity.ListBean, isNeedLocateToStore:Boolean=false){
        mStoreEntity = storeEntity
        if(isNeedLocateToStore){
            val shopLocation =  LatLng(storeEntity.latitude, storeEntity.longitude)
            mMapViewCallBack?.moveToLocation(shopLocation)
        }
        showSelectedStoreView()
        tvSearchShort.text = if (isNeedLocateToStore) storeEntity.store_name else context.getString(R.string.search_store)
    }
    /**
     * Data goes to the current card adapter at the given position; before any store is shown,
     * nothing happens.
     */
    fun bindStoreMapMoreData(storeData: StoreMoreDataEntity?,position:Int) {
        mStoreListAdapter?.showDetail(storeData,position)
    }

    fun bindStoreMapDeviceInfoData(storeListDeviceInfoListResp: StoreListDeviceInfoListResp?,position:Int){
        mStoreListAdapter?.showDeviceList(storeListDeviceInfoListResp,position)
    }

    fun setCallaBack(callBack: CallBack) {
        mMapViewCallBack = callBack
    }

    /**
     * Forwards to the fragment listener; without one set, the call does nothing.
     */
    fun onClickShop(storeId:String?,isNeedLocate:Boolean=false){
        mStoreFragmentCallBack?.onClickShop(storeId,isNeedLocate)
    }

    fun setOnSearchListener(listener: OnEventListener) {
        mStoreFragmentCallBack = listener
    }

    /**
     * Implemented by the map host; onFilterClick receives null when no quick filter restriction
     * applies.
     */
    interface CallBack {
        fun onLocateClick()
        fun onChangeLayerClick()
        fun onShowListClick()
        fun onFilterClick(filterList: List<MapQuickFilter>?)
        fun onRouteClick(shopLocation: LatLng,storeName:String,storeId:String)
        fun moveToLocation(latLng: LatLng)
    }

    /**
     * Receives search, scan, store and navigation actions; onSearchClick may get null when no
     * store name applies.
     */
    interface OnEventListener{
        fun onSearchClick(storeName:String?)
        fun onScanClick()
        fun onClickShop(storeId:String?,isNeedLocate: Boolean = false)
        fun onNavigation(location: LatLng?, storeName: String)

    }

}
