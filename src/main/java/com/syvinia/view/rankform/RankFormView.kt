/*
 * Hosts a ranking table screen with a rank-type tab bar, team filter chips, period filter,
 * sortable column titles and a "more filters" popup, and folds every choice into one shared
 * request map. Each filter change goes through filterParam, which edits requestParams and then
 * hands the whole map to the callback set by setFilterCallback. The host sets the tab, team,
 * period and filter data first, then calls initRankForm to fire the first request and later pushes
 * results in through updateForm, updateFormTitle and updateDefaultSort. The table is split into a
 * head list and a body list whose vertical scroll positions are kept in step. Sort state lives in
 * static fields on RankTopTabAdapter.
 */
package com.syvinia.view.rankform

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.renvodex.R
import com.renvodex.view.home2.FilterBean
import com.renvodex.view.home2.TimeFilerViewGroup
import com.garrarix.baselib.getScreenHeight
import com.garrarix.baselib.load
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.garrarix.baselib.entity.VisitRankConfigBean
import com.garrarix.baselib.entity.VisitRankFormBean
import com.garrarix.baselib.recyclerview.OnItemClickCallback
import com.garrarix.baselib.tools.DensityUtils
import com.syvinia.fragment.visit.rank.RankContentAdapter
import com.syvinia.fragment.visit.rank.RankFormAdapter
import com.syvinia.fragment.visit.rank.RankTeamFilterAdapter
import com.syvinia.fragment.visit.rank.RankTopTabAdapter
import com.syvinia.view.StoreMoreFilterView
import com.syvinia.view.todo.FilterBtn

import kotlin.LazyThreadSafetyMode

class RankFormView : ConstraintLayout {

    private var layoutManagerHead: LinearLayoutManager? = null
    private var layoutManagerForm: LinearLayoutManager? = null
    /**
     * Single map holding all current request filters; it is mutated in place and passed by
     * reference both to the filter callback and to mFormHeadAdapter, so it must be declared before
     * that adapter.
     */
    private var requestParams = HashMap<String, String>()
    var mRankFilterArr: List<StoreSearchConfigResp.FiltersBean>? = null
    /**
     * True when the saved filter set of the current tab has at least one single-select key with a
     * value; it decides how the "more" button is drawn.
     */
    private var mHasSelected = false

    val mRankTeamFilterAdapter = RankTeamFilterAdapter()
    val mFormTitleAdapter = RankTopTabAdapter()
    /**
     * Receives the same requestParams instance, not a copy, so later edits in filterParam are
     * visible to this adapter.
     */
    val mFormHeadAdapter = RankContentAdapter(requestParams)
    val mFormTableAdapter = RankFormAdapter()

    private var mBizCode: String? = null

    private val mRankTypeArr = ArrayList<VisitRankConfigBean.TabsBean>()
    private val mTeamTypeArr = ArrayList<VisitRankConfigBean.LevelsBean>()
    private var mFilterCallBack: ((HashMap<String, String>) -> Unit)? = null
    /**
     * Keys whose popup results arrive as arrays; updateCurrentTabFilterParams keeps only the first
     * element of each.
     */
    private val singleSelectArray = arrayOf("taskType", "storeLevel", "visitWay", "assetType")
    /**
     * Built on first use, from either initMoreFilterData or showFilterPop; the create-time section
     * of the filter view is hidden for this screen.
     */
    private val mMorePopWindow: PopupWindow by lazy(LazyThreadSafetyMode.NONE) {
        val popContent = StoreMoreFilterView(context)
        popContent.findViewById<TextView>(R.id.createTimeTitle)?.visibility = View.GONE
        popContent.findViewById<LinearLayout>(R.id.createTimeStartEnd)?.visibility = View.GONE
        PopupWindow(popContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            this.isTouchable = true
            this.isOutsideTouchable = true
            this.isFocusable = true
            // Dismissing by any path, including an outside tap, resets the "more" button to closed
            // while keeping its selected look.
            this.setOnDismissListener {
                findViewById<FilterBtn>(R.id.filterMore)?.changeStatus(mHasSelected, false)
            }
            //关闭按钮
            popContent.findViewById<View>(R.id.filterClose).setOnClickListener {
                if (isShowing) {
                    dismiss()
                }
            }
        }
    }


    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs, defStyle)
    }

    /**
     * The order matters: the layout is inflated before any findViewById, and both form layout
     * managers are assigned before initRvSyncScrollListener, whose listeners read them.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        requestParams.clear()
        LayoutInflater.from(context).inflate(R.layout.view_rank_form, this)
        findViewById<RecyclerView>(R.id.teamFilterTab)?.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        findViewById<RecyclerView>(R.id.teamFilterTab)?.adapter = mRankTeamFilterAdapter

        //横向 禁止滑动
        val linearLayoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
            override fun canScrollVertically() = false

            override fun canScrollHorizontally() = false
        }
        findViewById<RecyclerView>(R.id.formTitleRv)?.layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.formTitleRv)?.adapter = mFormTitleAdapter

        // A tap on a column cycles its sort: none, then "desc", then "asc", then none again.
        // Tapping a different column first resets the value, so it always starts at "desc".
        mFormTitleAdapter.setItemClickCallback(object : OnItemClickCallback {
            override fun onItemClick(itemView: View, data: BaseRsp, position: Int) {
                if (data is VisitRankFormBean.RankDataBean.TitleBean) {
                    if (RankTopTabAdapter.mSortKey != data.key.toString()) {
                        RankTopTabAdapter.mSortValue = ""
                    }
                    RankTopTabAdapter.mSortValue = when (RankTopTabAdapter.mSortValue) {
                        "" -> "desc"
                        "desc" -> "asc"
                        else -> ""
                    }

                    // The key is cleared whenever the value returns to none, so both request
                    // params are removed together.
                    RankTopTabAdapter.mSortKey = if (RankTopTabAdapter.mSortValue == "") {
                        ""
                    } else {
                        data.key.toString()
                    }
                }
                mFormTitleAdapter.notifyDataSetChanged()

                // The sort pair is sent in a single call, so the callback fires once and already
                // holds both values.
                filterParam(
                        "sortKey",
                        RankTopTabAdapter.mSortKey,
                        "sortVal",
                        RankTopTabAdapter.mSortValue
                )
            }
        })
        mFormTitleAdapter.tipClickCallback = object : RankTopTabAdapter.OnTipClickCallback {
            override fun onTipClick(url: String?) {
                // An empty or null url does nothing; otherwise a mask and the tip image are shown,
                // and the host is told to block swiping until the mask or image is tapped.
                if (!url.isNullOrEmpty()) {
                    findViewById<View>(R.id.maskBg)?.setVisible(true)
                    findViewById<ImageView>(R.id.tipImg)?.setVisible(true)
                    findViewById<ImageView>(R.id.tipImg)?.load(url)
                    disableSwipeCallBack?.invoke(true)
                }
            }
        }

        mFormHeadAdapter.setFormTableRefreshListener {
            mFormTableAdapter.notifyDataSetChanged()
        }
        layoutManagerHead = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.formHeadRv)?.layoutManager = layoutManagerHead
        findViewById<RecyclerView>(R.id.formHeadRv)?.adapter = mFormHeadAdapter

        // The body list may scroll only vertically; horizontal movement is left to the layout
        // around it.
        layoutManagerForm = object : LinearLayoutManager(context) {
            override fun canScrollHorizontally() = false
        }
        findViewById<RecyclerView>(R.id.formTableRv)?.layoutManager = layoutManagerForm
        findViewById<RecyclerView>(R.id.formTableRv)?.adapter = mFormTableAdapter

        initRvSyncScrollListener()
        findViewById<View>(R.id.maskBg)?.setOnClickListener {
            findViewById<View>(R.id.maskBg)?.setVisible(false, true)
            findViewById<ImageView>(R.id.tipImg)?.setVisible(false, true)
            disableSwipeCallBack?.invoke(false)
        }
        findViewById<ImageView>(R.id.tipImg)?.setOnClickListener {
            findViewById<View>(R.id.maskBg)?.setVisible(false, true)
            findViewById<ImageView>(R.id.tipImg)?.setVisible(false, true)
            disableSwipeCallBack?.invoke(false)
        }

        findViewById<FilterBtn>(R.id.filterMore)?.setOnClickListener {
            showFilterPop()
        }
    }

    /**
     * Set through initPicTipListener; it receives true while the tip image covers the view and
     * false after it is closed.
     */
    private var disableSwipeCallBack: ((Boolean) -> Unit)? = null

    /**
     * 主视图滑动同步
     */

    private fun initRvSyncScrollListener() {
        //同步HeadRv
        findViewById<RecyclerView>(R.id.formHeadRv)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Aligns the body list with the head list. For example, if head item 3 is first on
            // screen with its top at -20 px, the body is moved to item 3 with an offset of -20.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //获取屏幕上第一个显示的item的position
                val firstPosition = layoutManagerHead?.findFirstVisibleItemPosition() ?: -1
                //根据position获取该item的view。如果未显示，则为null
                val rightView = layoutManagerHead?.findViewByPosition(firstPosition)
                // The view can be null while no item is laid out, and then no sync happens.
                rightView?.run {
                    //获取view顶部距离RecyclerView顶部的距离
                    val top = layoutManagerHead?.getDecoratedTop(this) ?: this.top
                    //让另一个列表滚动到同一位置和偏移
                    layoutManagerForm?.scrollToPositionWithOffset(firstPosition, top)
                }


            }

        })
        //同步FormRv
        findViewById<RecyclerView>(R.id.formTableRv)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The mirror of the head listener. Both lists report scroll events, so each sync can
            // trigger the other listener, which then scrolls to the position it already has.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //获取屏幕上第一个显示的item的position
                val firstPosition = layoutManagerForm?.findFirstVisibleItemPosition() ?: -1
                //根据position获取该item的view。如果未显示，则为null
                val rightView = layoutManagerForm?.findViewByPosition(firstPosition)
                rightView?.run {
                    //获取view顶部距离RecyclerView顶部的距离
                    val top = layoutManagerForm?.getDecoratedTop(this) ?: this.top
                    //让另一个列表滚动到同一位置和偏移
                    layoutManagerHead?.scrollToPositionWithOffset(firstPosition, top)
                }
            }

        })

    }

    private fun getResourceId(imageName: String): Int {
        // Returns 0 when no drawable has that name.
        return resources.getIdentifier(imageName, "drawable", context?.packageName)
    }

    fun initTab(tabData: MutableList<VisitRankConfigBean.TabsBean>?) {
        // With no tabs the bar is made INVISIBLE, not GONE, so it still takes up its space.
        findViewById<TabLayout>(R.id.tabLayout)?.visibility = if (tabData.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        tabData?.let {
            mRankTypeArr.clear()
            mRankTypeArr.addAll(it)
            mRankTypeArr.forEach { item ->
                findViewById<TabLayout>(R.id.tabLayout)?.newTab()?.setText(item.text)?.let { tab ->
                    findViewById<TabLayout>(R.id.tabLayout)?.addTab(tab)
                }
            }
        }
        // The listener reads mRankTypeArr by tab position, so tab indexes must match that list.
        findViewById<TabLayout>(R.id.tabLayout)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Clears the sort without notifying, rebuilds the popup for the new tab, and restores
            // that tab's saved filters into requestParams. Only then does the "tab" call fire a
            // single callback carrying everything.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val position = it.position
                    disableSort()//排序禁用
                    initMoreFilterData()//loadMoreFilter

                    var jsonObject = getCurrentTabTag()

                    updateCurrentTabFilterParams(jsonObject)//current param存

                    findViewById<FilterBtn>(R.id.filterMore)?.changeStatus(mHasSelected, false)

                    filterParam("tab", mRankTypeArr[position].key)
                }
            }

        })
    }

    /**
     * Team items are appended to the adapter's data, and a tap sends that level's key as "level".
     */
    fun initTeam(teamData: MutableList<VisitRankConfigBean.LevelsBean>?) {
        teamData?.let {
            mTeamTypeArr.clear()
            mTeamTypeArr.addAll(it)
            mRankTeamFilterAdapter.data.addAll(mTeamTypeArr)
            mRankTeamFilterAdapter.notifyDataSetChanged()
        }
        mRankTeamFilterAdapter.setItemClickCallback(object : OnItemClickCallback {
            override fun onItemClick(itemView: View, data: BaseRsp, position: Int) {
                if (data is VisitRankConfigBean.LevelsBean) {
                    filterParam("level", data.key)
                }
            }
        })
    }

    fun initPeriodSelection(periods: List<DataModelEntity.TimeFilterBean>?) {
        //周期筛选数据
        val periodDatas = periods?.map { FilterBean(DataModelEntity.isBooleanTrue(it.isChoose), it.title, it.filterValue, DataModelEntity.isBooleanTrue(it.isDisable)) }
        findViewById<TimeFilerViewGroup<FilterBean>>(R.id.rank_form_filter)?.setViewData(periodDatas)
        // Each change in the period group sends the selected key as "period" and fires the
        // callback.
        findViewById<TimeFilerViewGroup<FilterBean>>(R.id.rank_form_filter)?.setFilterChangeListener {
            filterParam("period", it.key)
        }
    }

    /**
     * 自定义，次要标题
     */
    fun initTitleLabel(label: String? = null) {
        // A null label keeps the current text, but the label is shown either way.
        label?.let { findViewById<TextView>(R.id.titleLabel)?.text = it }
        findViewById<TextView>(R.id.titleLabel)?.setVisible(true)
    }

    /**
     * Every call first drops "levelId" and "deptCode". A null or empty value removes its key
     * instead of storing it. The second pair is written only when both key2 and value2 are
     * non-empty, and is otherwise removed. With doCB false, the map changes without the callback
     * being called.
     */
    private fun filterParam(key: String, value: String?, key2: String? = null, value2: String? = null, doCB: Boolean = true) {
        requestParams.remove("levelId")
        requestParams.remove("deptCode")
        // An empty key stores nothing; the popup confirm path relies on this to fire the callback
        // with params that were already updated.
        if (key.isNotEmpty()) {
            if (!value.isNullOrEmpty()) {
                requestParams[key] = value
            } else {
                requestParams.remove(key)
            }
        } else {
            requestParams.remove(key)
        }

        if (!key2.isNullOrEmpty() && !value2.isNullOrEmpty()) {
            requestParams[key2!!] = value2
        } else {
            requestParams.remove(key2)
        }

        if (doCB) {
            mFilterCallBack?.invoke(requestParams)
        }
    }

    fun setFilterCallback(filterCallBack: ((HashMap<String, String>) -> Unit)?) {
        mFilterCallBack = filterCallBack
    }

    fun updateZeroTitle(titleTxt: String?) {
        findViewById<TextView>(R.id.tv_left_title)?.text = titleTxt
    }

    fun updateFormTitle(list: MutableList<VisitRankFormBean.RankDataBean.TitleBean>) {
        mFormTitleAdapter.data.clear()
        mFormTitleAdapter.data.addAll(list)
        mFormTitleAdapter.notifyDataSetChanged()
    }

    fun updateFormHead(list: MutableList<VisitRankFormBean.RankDataBean.ListBean>?) {
        // A null list is handed on as null, which setData shows as empty; the cast fails at run time
        // for a list that is not an ArrayList.
        mFormHeadAdapter.setData(list as ArrayList<BaseRsp>?)
        mFormHeadAdapter.notifyDataSetChanged()
    }

    fun updateFormTable(list: MutableList<VisitRankFormBean.RankDataBean.ListBean>?) {
        mFormTableAdapter.setData(list as ArrayList<BaseRsp>?)
        mFormTableAdapter.notifyDataSetChanged()
    }

    /**
     * Does nothing if the popup is already open. Otherwise it is placed just below the button and
     * fills the rest of the screen. For example, with a 2000 px screen, the button top at 300 px
     * and a 100 px button, the height is 1600 and the popup is drawn at y = 400.
     */
    private fun showFilterPop() {

        if (!mMorePopWindow.isShowing) {
            findViewById<FilterBtn>(R.id.filterMore)?.changeStatus(isFilterOpen = true)

            val location = IntArray(2)
            findViewById<FilterBtn>(R.id.filterMore)?.getLocationOnScreen(location)
            val top = location[1]
            mMorePopWindow.height = getScreenHeight() - top - (findViewById<FilterBtn>(R.id.filterMore)?.height
                    ?: 0)
            mMorePopWindow.showAtLocation(findViewById<FilterBtn>(R.id.filterMore), Gravity.NO_GRAVITY, 0, top + (findViewById<FilterBtn>(R.id.filterMore)?.height
                    ?: 0))
        }
    }

    /**
     * Defaults to mRankFilterArr. The button is shown only when there is filter data and, once a
     * tab is selected, only when that tab has filters. The popup gets only the filters whose key
     * matches the tab key, or every filter when none match.
     */
    fun initMoreFilterData(res: List<StoreSearchConfigResp.FiltersBean>? = mRankFilterArr) {
        //打开更多之前 , 检测当前tab的filter是否 要显示
        var needShow = !res.isNullOrEmpty()
        var resp = res
        if (mRankTypeArr.isNotEmpty()) {
            val pos = findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition ?: -1
            if (pos > -1) {
                needShow = needShow && mRankTypeArr[pos].isHasFilter
                val tabKey = mRankTypeArr[pos].key
                val tabTag = res?.filter { tabKey.equals(it.key) }
                resp = if (tabTag.isNullOrEmpty()) resp else tabTag
            }
        }
        showFilterMore(needShow)

        // With no filter data the popup content is left as it was and no confirm handler is
        // attached.
        if (resp.isNullOrEmpty()) {
            return
        }
        val inflateView = mMorePopWindow.contentView as StoreMoreFilterView
        // The confirm handler is attached only once. It reads the selected tab when it runs, so
        // the result is saved to whichever tab is active at confirm time.
        if (inflateView.onConfirmClickCallback == null) {
            inflateView.onConfirmClickCallback = {
                setCurrentTabTag(it)
                updateCurrentTabFilterParams(it)
                mMorePopWindow.dismiss()
                filterParam("", "")//data 在onchange已update
            }
        }
        // Passes the single-select keys so the filter view can limit those groups to one choice.
        inflateView.setData(resp, singleSelectArray, true)
    }

    fun setChildFormUrl(url: String) {
        mFormHeadAdapter.setChildFormUrl(url)
    }

    fun initBizCode(bizCode: String) {
        mBizCode = bizCode
        mFormHeadAdapter.mBizCode = bizCode
    }

    /**
     * 初始化方法
     */
    fun initRankForm() {
        if (mRankTypeArr.isNotEmpty()) {
            filterParam("tab", mRankTypeArr[0].key, doCB = false)
        }
        // The level is taken only when the adapter's initially checked item is a LevelsBean;
        // otherwise it is null, and "level" is removed.
        val levelKey = (mRankTeamFilterAdapter.getInitCheckedData() as? VisitRankConfigBean.LevelsBean)?.key
        val periodKey = findViewById<TimeFilerViewGroup<FilterBean>>(R.id.rank_form_filter)?.getChooseData()?.key

        filterParam("level", levelKey, "period", periodKey)
    }

    fun showFilterMore(ret: Boolean) {
        findViewById<FilterBtn>(R.id.filterMore)?.visibility = if (ret) View.VISIBLE else View.GONE
        findViewById<View>(R.id.shadowView)?.visibility = if (ret) View.VISIBLE else View.GONE
        // The right padding is 16 dp only when the button is hidden, so the filter strip then
        // keeps a right margin of its own.
        findViewById<HorizontalScrollView>(R.id.rankTopFilterGroup)?.setPadding(sixteenDp2Px, 0, if (ret) 0 else sixteenDp2Px, 0)

    }

    /**
     * 主表数据刷新
     */
    fun updateForm(list: MutableList<VisitRankFormBean.RankDataBean.ListBean>?, notCounted: Boolean? = false) {

        // When notCounted is true the empty view is shown even if rows exist; otherwise emptiness
        // depends only on the list.
        val isEmpty = true.takeIf { notCounted == true } ?: list.isNullOrEmpty()
        if (notCounted == true) {
            findViewById<TextView>(R.id.emptyTv)?.text = "统计截止昨日，暂无数据"
        } else {
            findViewById<TextView>(R.id.emptyTv)?.text = "暂无数据"
        }
        findViewById<LinearLayout>(R.id.emptyRankView)?.setVisible(isEmpty, true)
        // The shadow is shown only while the table has content, and the same list feeds both the
        // head and the body.
        findViewById<View>(R.id.shadow_view)?.setVisible(!isEmpty, true)
        updateFormHead(list)
        updateFormTable(list)
    }


    /**
     * Saves a clone of the confirmed filter object as the selected tab's tag, so each tab keeps
     * its own filter set.
     */
    private fun setCurrentTabTag(jsonObject: JSONObject) {
        findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition
                ?: 0)?.tag = jsonObject.clone()
    }

    /**
     * Returns a clone of the selected tab's saved filters, or a new empty object when nothing is
     * saved or the lookup throws. Editing the result therefore leaves the tag untouched.
     */
    private fun getCurrentTabTag(): JSONObject {
        return try {
            val temp = findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition
                    ?: 0)?.tag
            if (temp is JSONObject) {
                temp.clone()
            } else {
                JSONObject()
            }
        } catch (e: Exception) {
            JSONObject()
        }
    }

    /**
     * For each single-select key, an array with an element is replaced by its first element. An
     * empty or missing array removes the key from both the object and requestParams. All remaining
     * entries are then copied into requestParams, overwriting matching keys.
     */
    private fun updateCurrentTabFilterParams(jsonObject: JSONObject) {
        mHasSelected = false
        singleSelectArray.forEach {
            val jsonSerializer = jsonObject.getJSONArray(it)

            if (jsonSerializer != null && jsonSerializer.size > 0) {
                jsonObject[it] = jsonSerializer[0]
                mHasSelected = mHasSelected || true
            } else {
                jsonObject.remove(it)
                requestParams.remove(it)
            }
        }
        // Entries outside the single-select keys go into requestParams as they are, with no
        // per-key conversion.
        requestParams.putAll(jsonObject.innerMap as Map<String, String>)
    }

    /**
     * 默认排序
     */
    fun updateDefaultSort(list: MutableList<VisitRankFormBean.RankDataBean.TitleBean>) {
        // The first title with a non-empty curSort becomes the active sort. If there is none, the
        // current static sort state is kept.
        val curSortArr = list.filter {
            !it.curSort.isNullOrEmpty()
        }
        if (curSortArr.isNotEmpty()) {
            RankTopTabAdapter.mSortKey = curSortArr[0].key ?: ""
            RankTopTabAdapter.mSortValue = curSortArr[0].curSort ?: ""
        }
    }

    /**
     * tab更新时取消排序
     */
    private fun disableSort() {
        RankTopTabAdapter.mSortKey = ""
        RankTopTabAdapter.mSortValue = ""
        filterParam("sortKey", RankTopTabAdapter.mSortKey, "sortVal", RankTopTabAdapter.mSortValue, false)
    }

    companion object {
        /**
         * Pixel sizes are computed once, when the companion object is first used.
         */
        val childRowHeight = DensityUtils.dip2px(40f)
        val rootRowHeight = DensityUtils.dip2px(50f)
        val sixteenDp2Px = DensityUtils.dip2px(16f)
    }

    /**
     * Replaces any earlier listener; null stops the swipe notices.
     */
    fun initPicTipListener(cb: ((Boolean) -> Unit)?) {
        disableSwipeCallBack = cb
    }

}
