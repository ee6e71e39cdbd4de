/*
 * Shows a paged list of per-store figures with header totals, filtered by month, department and
 * user, and sortable by four columns. initPages takes the starting filter from the companion
 * fields, which the calling page must fill before this activity starts, then asks the presenter
 * for the first page. Filter changes, pull-to-refresh, header clicks and load-more all call
 * getAchievementDetail with the current period, searchPath, searchUserId, sort field and
 * direction. Requests with the first-page flag true clear the list beforehand, except the first
 * request from initPages. Results come back through getResSuccess, which fills the totals and
 * replaces or appends rows, or through getResError.
 */
package com.syvinia.avtivity.achievement

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrarix.baselib.entity.AchievementTargetDetailBean
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.StoreUserDepartmentResp
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.view.SimpleCornerTextView
import com.garrotra.nonview.router.anno.RouterRule
import com.syvinia.adpter.CategoryItem
import com.syvinia.adpter.TeamItem
import com.syvinia.fragment.achievement.view.filter.TabFilterView
import kotlinx.android.synthetic.main.activity_achievement_detail.*

// 业绩明细
@RouterRule("renvodex://page/achievement_detail")
class AchievementDetailActivity :
        BaseActivity<AchievementDetailPresenter>(), AchievementDetailView {
    // The current query. Refresh, sorting and load-more reuse these fields, so every later request
    // keeps the same filter until the filter callback changes them.
    private var period: String? = ""
    private var searchPath: String? = ""
    private var searchUserId: String? = ""
    private val mDetailAdapter = AchievementDetailAdapter()

    // Static fields shared by every instance of this activity; initPages reads them once. The
    // month list defaults to empty rather than null, so getOrNull(0) gives null and the starting
    // period falls back to "".
    companion object {
        // 从上级页面传递过来的数据
        var mMonthFilterData: List<CategoryItem>? = emptyList() // 月份数据
        var mDepartmentData: List<StoreUserDepartmentResp.ListBean>? = null // 部门数据
        var mTeamGotData: List<TeamItem>? = null // 领取的门店
        var mDepartmentJSONObject: JSONObject? = null // 根据需要查看的部门 json
        var mTeamMemberData: List<StoreUserDepartmentResp.ListBean>? = null // 团队成员
        // Sets the month data back to an empty list and the other shared fields back to null.
        fun reset() {
            mMonthFilterData = emptyList()
            mDepartmentJSONObject = null
            mDepartmentData = null
            mTeamGotData = null
            mTeamMemberData = null
        }

        // Each sortable column has a descending code and an ascending code, and currentSortType
        // holds one of them or DEFAULT_SORT. The lowercase string beside each pair is the field
        // name sent to the presenter.
        const val DEFAULT_SORT = 0 // 默认排序
        const val INCOME_SORT_DESC = 1 // 营业额 降序
        const val INCOME_SORT_ASC = 2 // 营业额 升序
        const val INCOME = "income"// 营业额 字段
        const val TOTAL_COAST_SORT_DESC = 3 // 总成本 降序
        const val TOTAL_COAST_SORT_ASC = 4 // 总成本 升序
        const val TOTAL_COST = "total_cost" // 总成本
        const val INCOME_EARN_SORT_DESC = 5 // 收益 降序
        const val INCOME_EARN_SORT_ASC = 6 // 收益 升序
        const val JYS_INCOME_CURR = "jys_income_curr"// 收益 字段
        const val INCOME_EARN_RATE_SORT_DESC = 7 // 收益率 降序
        const val INCOME_EARN_SORT_RATE_ASC = 8 // 收益率 升序
        const val JYS_INCOME_CURR_RATE = "jys_income_curr_rate"// 收益率 字段


        const val SORT_TYPE_ASC = "asc"
        const val SORT_TYPE_DESC = "desc"
    }

    // This one value holds both the sorted column and the direction. DEFAULT_SORT means no column
    // is sorted.
    private var currentSortType: Int = DEFAULT_SORT // 当前第几个要排序
    private var sortValueStr: String = ""// 排序的字段
    private var sortTypeStr: String = ""// 要排序的类型:升序/降序

    var TAG = "AchievementDetailActivity"
    // Stops the refresh spinner and marks load-more as failed. For the two codes 13000 and 13001
    // only, it also asks the filter view to run its reset flow.
    override fun getResError(code: Int) {
        swipe_fresh.isRefreshing = false
        mDetailAdapter.loadMoreFail()
        val tabFilterView = findViewById<TabFilterView>(R.id.monthTabFilter)
        if (code == 13000 || code == 13001) {
            // 重新加载
            tabFilterView.performResetFlow()
        }
    }

    override fun getResSuccess(response: BaseRsp?) {
        // Responses of any other type are ignored.
        if (response is AchievementTargetDetailBean) {
            swipe_fresh?.isRefreshing = false
            // Header shows the store count and the stat period. The four totals below are copied
            // as strings straight from the response.
            shopCount?.text = "门店数量：" + response.count + "个"
            countPeriod?.text = "统计时间：" + response.stat_period
            val totalLayout = findViewById<View>(R.id.totalLayout)
            totalLayout?.findViewById<TextView>(R.id.incomeValue)?.text = response.sum_income
            totalLayout?.findViewById<TextView>(R.id.totalCostValue)?.text = response.sum_total_cost
            totalLayout?.findViewById<TextView>(R.id.incomeEarnValue)?.text = response.sum_jys_income_curr
            totalLayout?.findViewById<TextView>(R.id.incomeEarnRateValue)?.text =
                    response.sum_jys_income_curr_rate

            // 详情列表
            val detailData = response.content
            // A first page replaces the list (a superseded first page answered late is not added
            // to it), later pages are appended. An empty or null page means there is nothing
            // more to load, so load-more is ended rather than completed.
            if (detailData.isNullOrEmpty()) {
                mDetailAdapter.loadMoreEnd()
            } else {
                if (response.resetPage) mDetailAdapter.setNewData(response.content) else mDetailAdapter.addData(response.content)
                mDetailAdapter.loadMoreComplete()
            }
        }
    }

    override fun createPresenter(): AchievementDetailPresenter {
        return AchievementDetailPresenter()
    }

    // Wires the filter view, the first request, refresh, load-more and the four sort headers. The
    // shared companion fields must already be set when this runs.
    override fun initPages() {
        this.setTitle("业绩明细")
        this.setToolbarAndStatusTheme(false, true)
        // 门店选择组件
        val tabFilterView = findViewById<TabFilterView>(R.id.monthTabFilter)
        tabFilterView?.init(
                mMonthFilterData,
                mDepartmentJSONObject,
                mDepartmentData,
                mTeamGotData,
                mTeamMemberData
        )
        // The callback's last two arguments are ignored. The sort field and direction are kept, so
        // a new filter is fetched in the current sort order.
        tabFilterView?.monthFilterCallback { period, path, userId, _, _ ->
            this.period = period
            this.searchPath = path
            this.searchUserId = userId
            // Empties the list before the first-page request for the new filter.
            mDetailAdapter.setNewData(null)
            presenter.getAchievementDetail(period, this.searchPath, this.searchUserId, true, sortValueStr, sortTypeStr)
        }

        // 组织进入的 请求数据 默认选中第一条
        period = mMonthFilterData?.getOrNull(0)?.ext
                ?: ""// 月份
        // If department_path is null or empty, department_val is moved into searchPath and
        // searchUserId becomes "". For example, {"department_path":"","department_val":"X"} gives
        // searchPath "X" and searchUserId "". With no JSON object at all, both end up "".
        this.searchPath = mDepartmentJSONObject?.getString("department_path")
        this.searchUserId = mDepartmentJSONObject?.getString("department_val")?:""
        if (this.searchPath.isNullOrEmpty()) {
            this.searchPath=this.searchUserId
            this.searchUserId=""
        }
        // The first request is unsorted because sortValueStr and sortTypeStr are still "".
        presenter.getAchievementDetail(period, this.searchPath, this.searchUserId, true,sortValueStr, sortTypeStr)


        // 刷新事件
        swipe_fresh?.setOnRefreshListener {
            // 重置
            currentSortType = DEFAULT_SORT
            // Refresh drops any column sort, restores the default icons, and refetches the first
            // page with the same period, path and user.
            sortValueStr = ""
            sortTypeStr = ""
            mDetailAdapter.setNewData(null)
            resetSortIcon()
            presenter.getAchievementDetail(
                    period,
                    searchPath,
                    searchUserId,
                    true,
                    sortValueStr,
                    sortTypeStr
            )
        }

        // 总标题
        findViewById<View>(R.id.totalLayout)?.findViewById<TextView>(
                R.id.shopNameValue)?.setTextColor(
                resources.getColor(
                        R.color.color_646566
                )
        )

        // 业绩详情列表
        achievementDetailRV?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = mDetailAdapter
            // Load-more passes false for the first-page flag, so its page is appended in
            // getResSuccess unless the response says resetPage. It keeps the current sort field
            // and direction.
            mDetailAdapter.setEnableLoadMore(true)
            mDetailAdapter.setOnLoadMoreListener(
                    BaseQuickAdapter.RequestLoadMoreListener {
                        presenter.getAchievementDetail(
                                period,
                                this.searchPath,
                                this.searchUserId,
                                false,
                                sortValueStr,
                                sortTypeStr
                        )
                    },
                    achievementDetailRV
            )
        }
        // 营业额
        incomeTv?.setOnClickListener {
            // All four headers go through the same handler, which tells the columns apart by
            // comparing the view.
            countViewSortType(incomeTv)
        }
        // 总成本
        totalCostTv?.setOnClickListener {
            countViewSortType(totalCostTv)
        }
        // 收益
        incomeEarnTv?.setOnClickListener {
            countViewSortType(incomeEarnTv)
        }
        // 收益率
        incomeEarnRateTv?.setOnClickListener {
            countViewSortType(incomeEarnRateTv)
        }
    }


    // 计算 tv 排序
    private fun countViewSortType(view: SimpleCornerTextView?) {
        // Each click moves the clicked column through three states: descending, then ascending,
        // then unsorted. For example, clicking the income header three times from DEFAULT_SORT
        // gives 1, 2, then 0. If a different column is sorted, the old state matches neither
        // branch, so the else branch starts the clicked column at descending. For example, state 1
        // plus a click on total cost gives 3. The sort strings are cleared first, so only the
        // branch taken sets them.
        sortValueStr = ""// 还原默认字段值
        sortTypeStr = ""// 还原默认排序值
        val descDrawable = resources.getDrawable(R.drawable.ic_sort_desc)
        val ascDrawable = resources.getDrawable(R.drawable.ic_sort_asc)
        // All four icons go back to the default first, so only the clicked column shows a
        // direction icon afterwards.
        resetSortIcon()// 还原icon
        // 营业额
        if (view == incomeTv) {
            currentSortType = when (currentSortType) {
                INCOME_SORT_DESC -> {
                    sortValueStr = INCOME
                    sortTypeStr = SORT_TYPE_ASC
                    incomeTv?.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ascDrawable,
                            null
                    )
                    INCOME_SORT_ASC// 当前为升序
                }
                // Going back to DEFAULT_SORT sets no field or type, so the next request is
                // unsorted and every icon stays at the default.
                INCOME_SORT_ASC -> DEFAULT_SORT// 默认
                else -> {
                    sortValueStr = INCOME
                    sortTypeStr = SORT_TYPE_DESC
                    incomeTv?.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            descDrawable,
                            null
                    )
                    INCOME_SORT_DESC// 当前为降序
                }
            }
        } else if (view == totalCostTv) {
            // 总成本
            currentSortType = when (currentSortType) {
                TOTAL_COAST_SORT_DESC -> {
                    sortValueStr = TOTAL_COST
                    sortTypeStr = SORT_TYPE_ASC
                    totalCostTv?.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ascDrawable,
                            null
                    )
                    TOTAL_COAST_SORT_ASC// 当前为升序
                }
                TOTAL_COAST_SORT_ASC -> DEFAULT_SORT// 默认
                else -> {
                    sortValueStr = TOTAL_COST
                    sortTypeStr = SORT_TYPE_DESC
                    totalCostTv?.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            descDrawable,
                            null
                    )
                    TOTAL_COAST_SORT_DESC// 当前为降序
                }
            }
        } else if (view == incomeEarnTv) {
            // 收益
            currentSortType = when (currentSortType) {
                INCOME_EARN_SORT_DESC -> {
                    sortValueStr = JYS_INCOME_CURR
                    sortTypeStr = SORT_TYPE_ASC
                    incomeEarnTv?.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ascDrawable,
                            null
                    )
                    INCOME_EARN_SORT_ASC// 当前为升序
                }
                INCOME_EARN_SORT_ASC -> DEFAULT_SORT// 默认
                else -> {
                    sortValueStr = JYS_INCOME_CURR
                    sortTypeStr = SORT_TYPE_DESC
                    incomeEarnTv?.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            descDrawable,
                            null
                    )
                    INCOME_EARN_SORT_DESC// 当前为降序
                }
            }
        } else if (view == incomeEarnRateTv) {
            // 收益率
            currentSortType = when (currentSortType) {
                INCOME_EARN_RATE_SORT_DESC -> {
                    sortValueStr = JYS_INCOME_CURR_RATE
                    sortTypeStr = SORT_TYPE_ASC
                    incomeEarnRateTv?.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ascDrawable,
                            null
                    )
                    INCOME_EARN_SORT_RATE_ASC// 当前为升序
                }
                INCOME_EARN_SORT_RATE_ASC -> DEFAULT_SORT// 默认
                else -> {
                    sortValueStr = JYS_INCOME_CURR_RATE
                    sortTypeStr = SORT_TYPE_DESC
                    incomeEarnRateTv?.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            descDrawable,
                            null
                    )
                    INCOME_EARN_RATE_SORT_DESC// 当前为降序
                }
            }
        }
        // Every header click clears the list and asks for a fresh first page with the new sort
        // field and direction.
        mDetailAdapter.setNewData(null)
        presenter.getAchievementDetail(period, searchPath, searchUserId, true, sortValueStr, sortTypeStr)
    }


    // 重置排序icon
    private fun resetSortIcon() {
        // Used by refresh and by the sort click handler to put all four header icons back to the
        // neutral sort drawable.
        val iconDefaultDrawable = resources.getDrawable(R.drawable.ic_sort_default)
        incomeTv?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                iconDefaultDrawable,
                null
        )
        totalCostTv?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                iconDefaultDrawable,
                null
        )
        incomeEarnTv?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                iconDefaultDrawable,
                null
        )
        incomeEarnRateTv?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                iconDefaultDrawable,
                null
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_achievement_detail
    }

    // Returning false keeps the toolbar that initPages titles and themes.
    override fun hideToolbar(): Boolean {
        return false
    }
}
