/*
 * A filter bar for achievement data with two parts: a tab row of recent months and a grid of extra
 * filter buttons. The grid opens drop-down popups for a longer month list or a team choice. init
 * fills the shared month lists, which come from a config request on first use, then builds the
 * tabs and the grid. Every selection path goes through initSelect4MonthTabAndPop. It syncs the
 * tabs, the popup and the titles, copies the state into AchievementDetailActivity's static fields
 * and calls the registered callback. The companion lists and isBd are shared by all instances
 * until reset clears them.
 */
package com.syvinia.fragment.achievement.view.filter

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSONObject
import com.renvodex.R
import com.garrarix.baselib.entity.StoreUserDepartmentResp
import com.garrarix.baselib.tools.DensityUtils
import com.garrarix.baselib.tools.JMToast
import com.syvinia.adpter.CategoryItem
import com.syvinia.adpter.StoreCategoryAdapter
import com.syvinia.adpter.TeamItem
import com.syvinia.avtivity.achievement.AchievementDetailActivity
import com.syvinia.fragment.achievement.net.AchievementNetUtil
import com.syvinia.view.StoreTeamViewHolder
import kotlinx.android.synthetic.main.view_tabfliter_achievement.view.*
import java.util.Calendar
import kotlin.LazyThreadSafetyMode

/**
 * Register monthFilterCallback before init: when the companion caches and isBd are already filled,
 * init creates the month popup synchronously, and that fires the callback with the default
 * selection.
 */
class TabFilterView : RelativeLayout{

    /**
     * These values are static, so a second TabFilterView reuses the month lists and user type
     * fetched by the first one; reset() is what forces a new fetch.
     */
    companion object {
        //判断是不是BD
        var isBd: Boolean? = null
        /**
         * Filled by initQuickMonths: quickMonthMax items, newest first, one per tab in the same
         * order, so a tab position indexes this list directly.
         */
        var quickMonths: ArrayList<CategoryItem> = ArrayList()
        /**
         * Year items whose children are month items, built by getMoreMonthData; an empty list
         * means it has not been built yet.
         */
        var allMonthList: ArrayList<CategoryItem> = ArrayList()
    }

    /**
     * Both adapters are assigned in initCategoryPop, which runs only when mCategoryPopWindow is
     * first created.
     */
    private lateinit var mCategoryAreaAdapterL1: StoreCategoryAdapter
    private lateinit var mCategoryAreaAdapterL2: StoreCategoryAdapter

    /**
     * 快捷月份数，默认6
     */
    private var quickMonthMax = 6

    //更多时间值 有默认6
    private var moreMonthMax = 6


    /**
     * 团队弹窗ViewHolder
     */
    internal var mTeamWindowViewHolder: StoreTeamViewHolder? = null
    /**
     * 顶部过滤状态
     */
    internal var mTopFilterAdapter: AchievementTopFilterAdapter? = null

    /**
     * 月份监听
     */
    private var monthCallBack: ((year: String?, strDepartmentPath: String?, strDepartmentVal: String?, month: String?, label: String?) -> Unit)? = null


    /**
     * 已选月份
     */
    var mMonthFilterData: List<CategoryItem> = emptyList()

    /**
     * 已选团队筛选状态
     */
    var mDepartmentJSONObject: JSONObject? = null //内容以后台为准



    /**
     * 筛选弹窗高度
     */
    internal var mFilterPopHeight: Int = DensityUtils.getHeight().minus(
        DensityUtils.dip2px(
            98f
        )
    )
    /**
     * Calendar.MONTH is zero-based, so adding one gives 1 to 12 as used in the ext strings.
     */
    private val nowMonth = Calendar.getInstance().get(Calendar.MONTH).plus(1)
    /**
     * A var because initQuickMonths decrements it when it steps back past month 1;
     * getMoreMonthData restores it before use.
     */
    private var nowYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Yesterday's day of month, the last day with data; on the first of a month it is 0, which
     * later becomes "00" and leaves the current month's ext null.
     */
    private val nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).minus(1)


    /**
     * All three constructors only inflate the layout; the filters stay empty until init is called.
     */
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
     * The layout is inflated with this as root, so its synthetic views (tabMonthFilter,
     * moreFilterRv, tabMonthFilterRoot) are children of this view.
     */
    private fun initView(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) {
        LayoutInflater.from(context).inflate(
            R.layout.view_tabfliter_achievement,
            this
        )
    }


    /**
     * A null monthFilterData keeps the current selection, but departmentJSONObject is always
     * assigned, so omitting it clears the team filter.
     */
    fun init(monthFilterData: List<CategoryItem>? = emptyList(), departmentJSONObject: JSONObject? = null, department: List<StoreUserDepartmentResp.ListBean>? = null, teamGotData: List<TeamItem>? = null, teamMemberData: List<StoreUserDepartmentResp.ListBean>? = null) {
        monthFilterData?.let { mMonthFilterData = it }
        mDepartmentJSONObject = departmentJSONObject
        // The network branch is taken if either shared list is empty; only that branch builds
        // quickMonths, and the build appends, so it relies on reset() having left quickMonths
        // empty.
        if (quickMonths.isNullOrEmpty() || allMonthList.isNullOrEmpty()) {
            // The config request runs first, so quickMonthMax and moreMonthMax are known before
            // any month list is built; both fall back to 6.
            AchievementNetUtil.getMonthConfig(context = context) {
                quickMonthMax = it?.shortcut_month ?: 6
                moreMonthMax = it?.more_month ?: 6
                initQuickMonths(nowMonth, 1)
                initTopFilterView()
                initTopMoreFilterView(department, teamGotData, teamMemberData)
            }
        } else {
            initTopFilterView()
            initTopMoreFilterView(department, teamGotData, teamMemberData)
        }
    }

    /**
     * Must run before initTopMoreFilterView, which reads mTopFilterAdapter created here.
     */
    private fun initTopFilterView() {
        //月份tab Item
        quickMonths.forEach {
            // Tabs are added before the listener is attached, so TabLayout's automatic selection
            // of the first added tab is not seen by it.
            tabMonthFilter?.newTab()?.setText(it.text)?.let { tabMonthFilter?.addTab(it) }
        }
        //月份tab监听
        tabMonthFilter?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // The tab position indexes quickMonths, because the tabs were added from that list in
            // order.
            override fun onTabSelected(tabItem: TabLayout.Tab?) {
                tabItem?.let {
                    val position = it.position
                    val selectItem = quickMonths[position]


                    // A null ext marks a month with no data yet, such as the current month on its
                    // first day; passing true re-selects the tab of the range still in use.
                    if (selectItem.ext == null) {
                        initSelect4MonthTabAndPop(true, false , false)
                        JMToast.show("本月数据统计中，请明日查看")
                    } else {

                        // mMonthFilterData may be empty here; it compares the tab's range
                        // with the current selection so the callback fires only on a real change.
                        val notSelectNow = !(selectItem.ext?.equals(mMonthFilterData.firstOrNull()?.ext) ?: false)
                        // The tab is already selected by the user, so the following call passes
                        // false for updating the tab, and the callback runs only if the range
                        // changed.
                        if(notSelectNow){
                            mMonthFilterData = listOf(selectItem)
                        }

                        //月份过滤更新Tab Pop
                        initSelect4MonthTabAndPop(false, false, notSelectNow)
                    }
                }
            }
        })
        //更多过滤Item
        mTopFilterAdapter = AchievementTopFilterAdapter().apply {
            // Key 2 opens the month popup and key 0 opens the team popup; other keys do nothing.
            setItemOnClickListener {

                when (it.key) {
                    2 -> {
                        if (!mCategoryPopWindow.isShowing) {
                            //默认选择但月更多月份弹窗
                            if (!mMoreMonthDataHelper.mRealRootData.isNullOrEmpty()) {
                                // Before the popup is shown, its list is set to highlight the
                                // range in mMonthFilterData, which may have come from a tab.
                                initSelect4MonthTabAndPop(false, true, false)
                            }
                            mCategoryPopWindow.showAsDropDown(tabMonthFilterRoot)
                        }

                    }
                    0 -> {
                        // The team popup exists only after initTopMoreFilterView created it for a
                        // non-BD user.
                        if (!mTeamPopWindow.isShowing) {
                            mTeamPopWindow.showAsDropDown(tabMonthFilterRoot)
                        }
                    }
                }

                return@setItemOnClickListener
            }
        }
    }

    /**
     * Needs the user type; while isBd is unknown it requests it and calls itself again, so
     * everything below runs only after that answer.
     */
    private fun initTopMoreFilterView(department: List<StoreUserDepartmentResp.ListBean>?, teamGotData: List<TeamItem>?, teamMemberData: List<StoreUserDepartmentResp.ListBean>?) {

        if (isBd == null) {
            AchievementNetUtil.getUserInfo {
                isBd = it
                initTopMoreFilterView(department, teamGotData, teamMemberData)
            }
            return
        }
        // BD users get a one-column grid; others get two columns, one more button for the team
        // filter.
        val spanCount = if (isBd as Boolean) 1 else 2

        moreFilterRv?.layoutManager = GridLayoutManager(context, spanCount)
        mTopFilterAdapter?.isBbData(isBd!!)
        moreFilterRv?.adapter = mTopFilterAdapter
        //更多月份数据预加载
        if (allMonthList.isNullOrEmpty()) {
            // Must fill allMonthList before the month popup below is created, because its creation
            // loads the popup list from allMonthList.
            getMoreMonthData()
        }
        // Reading the lazy property creates the popup now; that runs initCategoryPop, which loads
        // the month list and fires the first callback.
        mCategoryPopWindow
        //团员不等于BD
        if (isBd == false) {
            // Creating the team popup here is what sets mTeamWindowViewHolder; without it the
            // calls below would be skipped by the safe calls.
            mTeamPopWindow
            // Team data from the caller is reused if both lists are non-empty; otherwise the
            // departments are requested again.
            if (department != null && department.isNotEmpty() && teamGotData != null && teamGotData.isNotEmpty()) {
                mTeamWindowViewHolder?.reload(department, teamGotData, teamMemberData)
            } else {
                AchievementNetUtil.getUserDepartment {
                    if (!it?.list.isNullOrEmpty()) {
                        mTeamWindowViewHolder?.setDepartmentData(it?.list!!)
                    }
                }
            }
        }
    }

    //初始化顶部快捷按钮选项(当前月份往前 quickMonthMax 个月)
    private fun initQuickMonths(monthIndex: Int, tempMonthIndex: Int): ArrayList<CategoryItem> {
        // Recursion stops after quickMonthMax items; tempMonthIndex counts from 1 and the same
        // shared list is returned.
        if (tempMonthIndex > quickMonthMax) {
            return quickMonths
        }
        // Only months 1 to 12 reach here, since the month index wraps from 1 to 12.
        var monthText = getMonthStrByIndex(monthIndex)
        // The first item is always the current month.
        if (tempMonthIndex == 1) {
            monthText = "本月"
        }

        val categoryItem = CategoryItem(monthText)
        // The full month length is used for past months; for example, month 2 of a leap year gives
        // "29".
        var dayStr = getDaysByYearMonth(nowYear, monthIndex)

        val date4QuickPop = if (monthIndex < 10) {
            "0$monthIndex"
        } else {
            monthIndex.toString()
        }
        // The current month ends at yesterday: on day 15 of month 3, nowDay is 14 and the range is
        // Y-03-01~Y-03-14.
        if (tempMonthIndex == 1) {
            dayStr = if (nowDay < 10) {
                "0$nowDay"
            } else {
                nowDay.toString()
            }
        }


        //0 的额时候为invalid
        if ("00" != dayStr) {
            // ext has the form yyyy-MM-01~yyyy-MM-dd; it stays null only for the current month on
            // its first day.
            categoryItem.ext = "$nowYear-$date4QuickPop-01~$nowYear-$date4QuickPop-$dayStr"
        }
        quickMonths.add(categoryItem)
        // The default selection is the newest month with data: the current month, or the one
        // before it on the first day.
        if (mMonthFilterData.isNullOrEmpty() && categoryItem.ext != null) {
            mMonthFilterData = listOf(categoryItem)
        }
        // Stepping back from month 1 goes to month 12 and lowers nowYear, so the months from then
        // on carry the previous year.
        return initQuickMonths(if (monthIndex - 1 > 0) {
            monthIndex - 1
        } else {
            // This change to nowYear persists after the recursion ends; getMoreMonthData resets
            // the field before relying on it.
            nowYear--
            12
        }, tempMonthIndex.plus(1))
    }

    /**
     * 获取更多月份数据 （动态）
     */
    private fun getMoreMonthData(): List<CategoryItem> {
        // initQuickMonths may have lowered nowYear while wrapping.
        nowYear = Calendar.getInstance().get(Calendar.YEAR)
        // If the range fits in this year, one year item holds months nowMonth-moreMonthMax+1 to
        // nowMonth; with nowMonth 8 and moreMonthMax 6, that is months 3 to 8.
        if (nowMonth >= moreMonthMax) {
            val categoryItemThisYear = CategoryItem(nowYear.toString() + "年")
            allMonthList.add(categoryItemThisYear)
            val itemList = mutableListOf<CategoryItem>()
            //今年的月数 并且是已经发生的
            addChildlistMonth(nowYear, nowMonth - moreMonthMax + 1, nowMonth, itemList, categoryItemThisYear)
            // Example of the other branch, with nowMonth 3 and moreMonthMax 18: span is 1 and
            // margin is 3, giving months 10-12 two years ago, then 1-12 last year, then 1-3 this
            // year, 18 in all.
            categoryItemThisYear.children = itemList
        } else {
            //去年最多月份数 去年 去年远一年 前年

            //跨越了几年
            var span = moreMonthMax.minus(nowMonth).div(12)
            //还剩几月 需要 再往前推一年
            val margin = moreMonthMax.minus(nowMonth).rem(12)

            // The oldest year is one further back when leftover months spill into a partial year.
            val firstYear = if (margin > 0) nowYear - span - 1 else nowYear - span
            var lastYear = firstYear
            while (lastYear <= nowYear) {
                val categoryItemYear = CategoryItem(lastYear.toString() + "年")
                allMonthList.add(categoryItemYear)
                val itemList = mutableListOf<CategoryItem>()
                // A partial oldest year holds its last margin months; with margin 3 that is
                // 13-3=10 up to 12.
                if (lastYear == firstYear && margin > 0) {
                    addChildlistMonth(lastYear, 13 - margin, 12, itemList, categoryItemYear)
                } else {
                    // Each whole year uses up one unit of span; after that only the current year
                    // is left, and it runs from 1 to nowMonth.
                    if (span > 0) {
                        addChildlistMonth(lastYear, 1, 12, itemList, categoryItemYear)
                        span--
                    } else {
                        addChildlistMonth(lastYear, 1, nowMonth, itemList, categoryItemYear)
                    }
                }
                categoryItemYear.children = itemList
                lastYear++
            }
        }
        return allMonthList
    }

    /**
     * Appends month items from startMonthIndex to endMonthIndex into childList, linking each to
     * parentItem; if start is greater than end, nothing is added.
     */
    private fun addChildlistMonth(tempYear: Int, startMonthIndex: Int, endMonthIndex: Int, childList: MutableList<CategoryItem>, parentItem: CategoryItem): List<CategoryItem> {
        var instIndex = startMonthIndex
        if (instIndex > endMonthIndex) {
            return childList
        }
        var monthText = getMonthStrByIndex(instIndex)
        // The label "本月" needs both the year and the month to match, so the same month number in
        // past years keeps its month name.
        if (tempYear == nowYear && instIndex == nowMonth) {
            monthText = "本月"
        }
        val categoryItem = CategoryItem(monthText)
        categoryItem.parent = parentItem
        // On each recursive call startMonthIndex equals instIndex, so this is the length of the
        // month being built.
        var dayStr = getDaysByYearMonth(tempYear, startMonthIndex)
        val date4QuickPop = when {
            instIndex < 10 -> {
                "0$instIndex"
            }
            else           -> {
                instIndex.toString()
            }
        }

        // As in initQuickMonths, the current month ends at yesterday, and "00" on day 1 leaves ext
        // null.
        if ("本月" == monthText) {
            dayStr = if (nowDay < 10) {
                "0$nowDay"
            } else {
                nowDay.toString()
            }
        }


        //0 的额时候为invalid
        if ("00" != dayStr) {
            categoryItem.ext = "$tempYear-$date4QuickPop-01~$tempYear-$date4QuickPop-$dayStr"
        }
        childList.add(categoryItem)
        // Stops after the end month; the increment below then passes the next month as the new
        // start.
        if (instIndex == endMonthIndex) {
            return childList
        }
        instIndex++
        return addChildlistMonth(tempYear, instIndex, endMonthIndex, childList, parentItem)
    }


    /**
     * 月份筛选
     */
    private val mCategoryPopWindow: PopupWindow by lazy(LazyThreadSafetyMode.NONE) {
        // The content is built by initCategoryPop before the PopupWindow exists, so filling the
        // lists does not depend on the window.
        val popContent = LayoutInflater.from(context).inflate(
            R.layout.layout_store_catgory, null, false
        )
        initCategoryPop(
            popContent
        )
        PopupWindow(
            popContent, FrameLayout.LayoutParams.MATCH_PARENT, mFilterPopHeight
        ).apply {
            isTouchable = true
            isOutsideTouchable = true
            isFocusable = true
            // On close, the month button's highlighted state is set from whether any month is
            // selected.
            setOnDismissListener {
                mTopFilterAdapter?.onPopDismissAction(2, isFilterSelected(2))
            }
            initPopBottomShowEvent(popContent, this)
        }
    }

    /**
     * 团队筛选
     */
    private val mTeamPopWindow: PopupWindow by lazy(LazyThreadSafetyMode.NONE) {
        // The popup height is the screen height minus 98dp, the same as the month popup.
        val popContent = LayoutInflater.from(context).inflate(
            R.layout.layout_store_team_pop, null, false
        )
        PopupWindow(
            popContent, FrameLayout.LayoutParams.MATCH_PARENT, mFilterPopHeight
        ).apply {
            // A confirmed team choice is passed as the new department filter, fires the callback
            // with the current month range, and closes the popup.
            mTeamWindowViewHolder = StoreTeamViewHolder(popContent) { departmentJSONObject, _ ->
                initSelect4MonthTabAndPop(false, false, true, departmentJSONObject)
                dismiss()
            }
            isTouchable = true
            isOutsideTouchable = true
            isFocusable = true
            // On close, the team button's highlighted state is set from whether the department
            // JSON has any entries.
            setOnDismissListener {
                mTopFilterAdapter?.onPopDismissAction(0, isFilterSelected(0))
            }
            initPopBottomShowEvent(popContent, this)
        }
    }

    private val mMoreMonthDataHelper: MoreMonthDataHelper by lazy {
        MoreMonthDataHelper()
    }



    /**
     * Called only from the lazy creation of mCategoryPopWindow; it hands both adapters to the
     * helper before loading allMonthList into it.
     */
    internal fun initCategoryPop(popContent: View) {
        popContent.findViewById<View>(R.id.tv_title_layout).visibility = View.GONE
        popContent.findViewById<RecyclerView>(R.id.rvCategoryList).run {
            layoutManager = LinearLayoutManager(context)
            mCategoryAreaAdapterL1 = StoreCategoryAdapter(1)
            mMoreMonthDataHelper.firstLevelAdapter = mCategoryAreaAdapterL1
            adapter = mCategoryAreaAdapterL1
        }
        popContent.findViewById<RecyclerView>(R.id.rv_category_l2).run {
            layoutManager = LinearLayoutManager(context)

            mCategoryAreaAdapterL2 = MoreMonthAdapter(2)
            mMoreMonthDataHelper.secondLevelAdapter = mCategoryAreaAdapterL2
            adapter = mCategoryAreaAdapterL2
        }
        // Handles a month picked in the popup: an empty result is ignored.
        mMoreMonthDataHelper.setFinishAction {
            if (it.isNullOrEmpty()) {
                return@setFinishAction
            }
            // A month without data shows a toast and resets the popup highlight to the previous
            // range, leaving the popup open.
            if (it[0].ext == null) {
                initSelect4MonthTabAndPop(false, true, false)
                JMToast.show("本月数据统计中，请明日查看")
            } else {
                mMonthFilterData = it
                //更新下Tab 并回调
                initSelect4MonthTabAndPop(true, false, true)
                if (mCategoryPopWindow.isShowing) {
                    mCategoryPopWindow.dismiss()
                }
            }
        }
        // If allMonthList is still empty here, for example while the user-type request is pending,
        // the popup starts with an empty list.
        mMoreMonthDataHelper.initOrUpdateData(allMonthList, true)

        // Shows the initial selection in the tabs and the popup, and fires the first callback.
        initSelect4MonthTabAndPop(true, true, true)

    }

    /**
     * 更新Tab and Pop
     */
    internal fun initSelect4MonthTabAndPop(updateTabSelect: Boolean, updatePop: Boolean, doCallback: Boolean, mJSONObject: JSONObject? = mDepartmentJSONObject) {
        // An empty selection skips the title, tab and popup updates, but the department filter and
        // callback below still run.
        val chooseResult = mMonthFilterData
        if (chooseResult.isNotEmpty()) {
            initMonthFilterTitle(chooseResult)
            if (updateTabSelect) {
                updateTabSelected(chooseResult)
            }
            if (updatePop) {

                // Only the first item's ext is used to find the matching popup entry.
                mMoreMonthDataHelper.querySelectDataByExt(chooseResult[0].ext)
            }

        }
        // Without the fourth argument this keeps mDepartmentJSONObject unchanged; the team popup
        // passes its new choice here.
        updateDepartmentFilter(mJSONObject)


        //回调：带出所选时间区间 ext（格式 yyyy-MM-01~yyyy-MM-dd）及团队筛选
        if (doCallback) {

            // Arguments are passed in this order: range ext, department path, department value,
            // month text, department label; the month values stay "" if no month is selected.
            var monthIndex: String? = ""
            var label: String? = ""
            if (mMonthFilterData.isNotEmpty()) {
                monthIndex = mMonthFilterData[0].ext
                label = mMonthFilterData[0].text
            }
            // getString on a missing key goes to the elvis defaults, so value and label become ""
            // and the path stays null.
            var departmentPath = mDepartmentJSONObject?.getString("department_path")
            var departmentVal = mDepartmentJSONObject?.getString("department_val") ?: ""
            // When there is no path, the value takes the path argument and an empty string takes
            // its place.
            if (departmentPath.isNullOrEmpty()) {
                departmentPath = departmentVal
                departmentVal = ""
            }
            val departmentLabel = mDepartmentJSONObject?.getString("department_label") ?: ""


            // Copied before the callback runs, so the detail screen's static state already matches
            // what the callback reports.
            updateDetailStaticParam()
            monthCallBack?.invoke(monthIndex, departmentPath, departmentVal, label, departmentLabel)
        }
    }

    //所有PopWindow的底部区域点击事件
    internal fun initPopBottomShowEvent(view: View, popupWindow: PopupWindow) {
        // R.id.v_show is the area below the list in both popup layouts; tapping it closes the
        // popup.
        view.findViewById<View>(R.id.v_show).setOnClickListener {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
    }


    /**更新tab至选中*/
    private fun updateTabSelected(chooseResult: List<CategoryItem>) {
        // Assumes chooseResult is non-empty, which initSelect4MonthTabAndPop checks before
        // calling.
        for (index in 0 until quickMonths.size) {
            val tabItem = tabMonthFilter?.getTabAt(index)
            val selectItem = quickMonths[index]
            // Tabs without data are only faded and stay selectable; onTabSelected handles
            // selecting them.
            if (selectItem.ext == null) {
                setTabGray(tabItem)
            } else {
                if (chooseResult[0].ext?.equals(selectItem.ext) == true) {
                    // If select() reaches onTabSelected, the range already equals
                    // mMonthFilterData, so no callback is fired.
                    tabItem?.select()
                } else {
                    // Clears the selected look on the other tabs, so a range picked in the popup
                    // that matches no tab leaves none highlighted.
                    setSelectTab(tabItem, false)
                }
            }
        }
    }

    private fun setSelectTab(tab: TabLayout.Tab?, ret: Boolean) {
        try {
            // The tab's view is read by reflection from its field (named "view" in support 28);
            // failures only print a stack trace and leave the tab unchanged.
            val field = tab?.javaClass?.getDeclaredField("view")
            field?.isAccessible = true
            val tabView = field?.get(tab)
            val method = tabView?.javaClass?.getDeclaredMethod("setSelected", Boolean::class.java)
            method?.invoke(tabView, ret)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fades the tab's view to 70% opacity through the same reflected field; any failure is printed
     * and ignored.
     */
    private fun setTabGray(tab: TabLayout.Tab?) {
        try {
            val field = tab?.javaClass?.getDeclaredField("view")
            field?.isAccessible = true
            val tabView = field?.get(tab)
            if (tabView is View) {
                tabView.alpha = 0.7f
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //根据月返回天
    private fun getDaysByYearMonth(year: Int, month: Int): String {

        // Returns the number of days in the month as a string, such as "31" or "29".
        val c = Calendar.getInstance()
        c.set(Calendar.YEAR, year)
        c.set(Calendar.MONTH, month - 1)
        c.set(Calendar.DAY_OF_MONTH, 1)
        // roll wraps inside the month without changing it, so going back one day from day 1 gives
        // the last day.
        c.roll(Calendar.DAY_OF_MONTH, -1)
        val maxDate = c.get(Calendar.DAY_OF_MONTH)
        return maxDate.toString()
    }

    //某筛选区域是否已选中
    internal fun isFilterSelected(type: Int): Boolean {
        // Types 0 (team) and 2 (month) match the button keys used in onPopDismissAction; any other
        // type counts as unselected.
        return when (type) {
            0 -> {
                !mDepartmentJSONObject.isNullOrEmpty()
            }
            2 -> {
                mMonthFilterData.isNotEmpty()
            }
            else -> {
                false
            }
        }
    }

    /**
     * Stores the team filter and updates the team button's highlight and its title at index 1,
     * falling back to "团队" when there is no title.
     */
    private fun updateDepartmentFilter(json: JSONObject?) {
        mDepartmentJSONObject = json
        mTopFilterAdapter?.onPopDismissAction(0, isFilterSelected(0))

        val title = json?.getString("title") ?: "团队"

        mTopFilterAdapter?.updateTitle(1, title)
    }

    /*更多时间过滤*/
    private fun initMonthFilterTitle(list: List<CategoryItem>?) {
        // Sets the month button title at index 0 from the first item's text.
        if (list.isNullOrEmpty()) {
            return
        }
        mTopFilterAdapter?.updateTitle(
            0, list[0].text
        )
        mTopFilterAdapter?.onPopDismissAction(2, isFilterSelected(2))
    }


    /**
     * Only one callback is kept; calling this again replaces it.
     */
    fun monthFilterCallback(callBack: (year: String?, strDepartmentPath: String?, strDepartmentVal: String?, month: String?, label: String?) -> Unit) {
        monthCallBack = callBack
    }

    /**
     * 团队保持和返回，明细保持
     */

    private fun updateDetailStaticParam() {
        // Team selections reach AchievementDetailActivity only when the team holder exists, which
        // needs a non-BD user; reset() is called there before the team fields are stored.
        mTeamWindowViewHolder?.getTeamSelectedData { departmentSelectData, teamDetailSelected, teamMemberSelectData ->
            AchievementDetailActivity.reset()
            AchievementDetailActivity.mDepartmentData = departmentSelectData
            AchievementDetailActivity.mTeamGotData = teamDetailSelected
            AchievementDetailActivity.mTeamMemberData = teamMemberSelectData
        }
        // toMutableList copies the list, so later changes to mMonthFilterData leave the detail
        // screen's copy as it was.
        AchievementDetailActivity.mMonthFilterData = mMonthFilterData.toMutableList()
        AchievementDetailActivity.mDepartmentJSONObject = mDepartmentJSONObject
    }

    /**
     * Replaces the shared static caches with new empty lists, so the next init fetches the month
     * config and user type again.
     */
    fun reset() {
        quickMonths = ArrayList()
        allMonthList = ArrayList()
        mMonthFilterData = listOf()
        mDepartmentJSONObject = null
        isBd = null
        AchievementDetailActivity.reset()
    }

    /**
     * Presses the team holder's reset button and then its confirm button, in that order.
     */
    fun performResetFlow(){
        mTeamWindowViewHolder?.performResetBt()
        mTeamWindowViewHolder?.performConfirmBt()
    }
    /**
     * Copies the state to the detail screen only when its department path or value differs from
     * this view's; a missing key on either side counts as "".
     */
    fun updateDetailTeamParam(){

        val departmentPath = mDepartmentJSONObject?.getString("department_path") ?: ""
        val departmentVal = mDepartmentJSONObject?.getString("department_val") ?: ""
        val departmentPath4Detail = AchievementDetailActivity.mDepartmentJSONObject?.getString("department_path") ?: ""
        val departmentVal4Detail = AchievementDetailActivity.mDepartmentJSONObject?.getString("department_val") ?: ""

        if(departmentPath != departmentPath4Detail || departmentVal != departmentVal4Detail ){

            updateDetailStaticParam()
        }



    }

    /**
     * Returns "" for an index outside 1 to 12.
     */
    private fun getMonthStrByIndex(index: Int) = when (index) {

        1 -> "1月"
        2 -> "2月"
        3 -> "3月"
        4 -> "4月"
        5 -> "5月"
        6 -> "6月"
        7 -> "7月"
        8 -> "8月"
        9 -> "9月"
        10 -> "10月"
        11 -> "11月"
        12 -> "12月"
        else -> ""
    }


}
