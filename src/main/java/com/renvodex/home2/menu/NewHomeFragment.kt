/*
 * Shows a home screen made of a paged grid of top menus, a quick-menu grid, a ranking list with
 * the user's own team row, and a grid of data cards with a time filter. onCreateView binds every
 * view and wires the click, filter and swipe-refresh listeners, so it must run before any
 * presenter callback touches the lateinit views. initData clears three completion flags and asks
 * the presenter for menus, card data and ranking. The presenter answers through the load*Success
 * and load*Filed callbacks, which fill the views and, during a swipe refresh, set their flag.
 * refreshComplete stops the spinner once all three flags are true.
 */
package com.renvodex.home2.menu

import android.app.Dialog
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvodex.R
import com.renvodex.adapter.DialogItemAdapter
import com.renvodex.adapter.ItemDataAdapter
import com.renvodex.adapter.ItemDataBean
import com.renvodex.view.WatermarkDrawable
import com.renvodex.view.home2.FilterBean
import com.renvodex.view.home2.ModelPageIndicatorView
import com.renvodex.view.home2.TimeFilerViewGroup
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.ItemBean
import com.garrarix.baselib.entity.MenuBean
import com.garrarix.baselib.entity.RankingBean
import com.garrarix.baselib.entity.TopMenuBean
import com.garrarix.baselib.entity.TopQuickMenuBean
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.DensityUtils
import com.garrarix.baselib.tools.SharedPreferencesHelper
import com.syvinia.fragment.SyviniaHomeFragment
import org.jetbrains.anko.verticalMargin

open class NewHomeFragment : BaseFragment<NewHomePresenter>(), NewHomeView {

    companion object {
        const val MODEL_VIEW_SIZE = 10
    }

    /*********[顶部区域-业务数据]***********/
    private lateinit var mGroup: Group
    /**
     * Row for the user's own team; initSelfRanking fills it and makes it open the team's
     * totalSchema when tapped.
     */
    private lateinit var mSelfItem: ConstraintLayout
    private lateinit var mSelfItemDivider: View
    private lateinit var mSelfRankingIcon: ImageView
    private lateinit var mSelfRankingText: TextView
    private lateinit var mSelfName: TextView
    private lateinit var mSelfShowMoreRank: ImageView
    private lateinit var mSelfWeekNum: TextView
    private lateinit var mSelfMonthNum: TextView
    private lateinit var mNextRank: ImageView
    /**
     * Week and month placeholders get the same title text as the week and month buttons in
     * initRanking, and hideMyTeamViewInfo collapses them with the own-team row.
     */
    private lateinit var mPlaceHolderWeekItem: TextView
    private lateinit var mPlaceHolderMonthItem: TextView

    //是否是周排名
    private var isWeekSort = true

    /**
     * Created in initTabQuickMenu; the safe calls make a menu callback do nothing to the quick
     * menu if it arrives before the adapter exists.
     */
    private var topQuickMenuAdapter: TopQuickMenuAdapter? = null

    // 榜单tab栏筛选key
    private var tabType = "newSign"
    // 周：thisWeek 月：thisMonth
    private var dateType = "thisWeek"

    //区分是否点击了周或者月的按钮
    private var isClickWeekOrMonth = false

    private lateinit var mWeekItem: TextView
    private lateinit var mMonthItem: TextView

    private var rankAdapter: RankingAdapter? = null

    /**
     * True from a swipe refresh until refreshComplete, so the callbacks take their refresh
     * branches and report completion.
     */
    private var isRefresh = false

    /**
     * Each flag tracks one of the three requests. initData sets all three to false; only the
     * refresh branches and the failure callbacks set them back to true.
     */
    private var isRefreshMenuComplete = true
    private var isRefreshRankingComplete = true
    private var isRefreshCardDataComplete = true

    lateinit var mTabRecycler: RecyclerView

    // 榜单区域
    private lateinit var mRankingRecycler: RecyclerView
    private lateinit var mRankingFilter: TimeFilerViewGroup<FilterBean>

    //同名次人员展开折叠布局
    private lateinit var sameRankGroup: View
    /**
     * Lists the entries in the own team's sibling list and is shown or hidden by the arrow in the
     * own-team row.
     */
    private lateinit var sameRankRv: RecyclerView
    private var sameRankAdapter: RankingAdapter? = null

    //数据布局
    private lateinit var mDataRecycler: RecyclerView
    private lateinit var mDataDetailsIv: ImageView
    private lateinit var mCardDataFilter: TimeFilerViewGroup<FilterBean>

    /**
     * Latest card data, which may be null; the explanation dialog reads its description list.
     */
    private var mDataModelEntity: DataModelEntity? = null
    private lateinit var mRefresh: SwipeRefreshLayout
    private lateinit var mRankingLayout: LinearLayout
    private lateinit var mCardDataLayout: LinearLayout
    private lateinit var mCardDataParaphrase: ImageView
    /**
     * Card-data time filter key sent to presenter.getCardData; replaced by the key chosen in
     * mCardDataFilter.
     */
    var period: String = ""

    private var itemDataAdapter: ItemDataAdapter? = null

    lateinit var mModelViewPager: ViewPager
    private lateinit var mIndicator: ModelPageIndicatorView

    // 常用菜单分页视图
    private val topMenuViews: MutableList<View> = ArrayList()


    /**
     * Inflates the explanation layout, binds its list to the shared mDialogListAdapter and makes
     * the bottom text dismiss the dialog. Setting the window background to null removes the dialog
     * window's default background.
     */
    private fun initDialog(dialog: Dialog) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_data_module_explanation, null)
        val title = dialogView.findViewById<TextView>(R.id.dialog_title)
        val contentListView = dialogView.findViewById<RecyclerView>(R.id.rv_content_list)
        val cancelTv = dialogView.findViewById<TextView>(R.id.dialog_bottom_text)

        contentListView.layoutManager = LinearLayoutManager(context)
        contentListView.adapter = mDialogListAdapter
        title.text = "名词解释"
        cancelTv.text = "我知道了"
        cancelTv.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(dialogView)
        dialog.window.setBackgroundDrawable(null)
    }

    /**
     * Built on the first tap of mCardDataParaphrase, which needs a non-null context at that point.
     */
    private val mExplainDialog by lazy {
        Dialog(context).apply {
            initDialog(this)
        }
    }

    /**
     * Shared by initDialog and the paraphrase click handler, so rows set by the click handler
     * appear in the dialog.
     */
    private val mDialogListAdapter: DialogItemAdapter by lazy {
        DialogItemAdapter()
    }

    override fun createPresenter(): NewHomePresenter {
        return NewHomePresenter(this)
    }

    /**
     * Both branches rebuild the menu pages and the quick menu; only the refresh branch marks the
     * menu request as done and tries to finish the refresh.
     */
    override fun loadMenuSuccess(menuBean: MenuBean) {
        if (!isRefresh) {
            topQuickMenuAdapter?.notify(menuBean.top_quick_menus)
            initTopMenu(menuBean.top_menus)
        } else {// 刷新数据通知
            isRefreshMenuComplete = true
            initTopMenu(menuBean.top_menus)
            topQuickMenuAdapter?.notify(menuBean.top_quick_menus)
            refreshComplete()
        }
    }

    /**
     * A failure still counts as done, so one failed request cannot leave the refresh spinner
     * running.
     */
    override fun loadMenuFiled() {
        isRefreshMenuComplete = true
        refreshComplete()
    }

    /**
     * The safe-call chain gives null when the bean, rankData or list is null, and null != false is
     * true, so the section is hidden for a missing or empty list and shown only for a non-empty
     * one.
     */
    override fun loadRankSuccess(rankingBean: RankingBean?) {
        if (rankingBean?.rankData?.list?.isNullOrEmpty() != false) {
            mRankingLayout.visibility = View.GONE
        } else {
            mRankingLayout.visibility = View.VISIBLE
        }
        // Outside a refresh, a week or month click only refreshes the list, while any other load
        // rebuilds tabs and titles. A refresh always rebuilds.
        if (!isRefresh) {
            if (isClickWeekOrMonth) {
                notifyRanking(rankingBean?.rankData?.list, isWeekSort, rankingBean?.isBd ?: false)
            } else {
                initRanking(rankingBean)
            }
        } else {//刷新数据请求
            isRefreshRankingComplete = true
            initRanking(rankingBean)
            refreshComplete()
        }
    }

    /**
     * Hides the ranking section and counts the request as done for the refresh.
     */
    override fun loadRankFiled() {
        mRankingLayout.visibility = View.GONE
        isRefreshRankingComplete = true
        refreshComplete()
    }

    /**
     * view!! requires the fragment's view to exist when this callback arrives; the period label is
     * set even when data is null.
     */
    override fun loadCardDataSuccess(data: DataModelEntity?) {
        view!!.findViewById<TextView>(R.id.tv_statistic_profile).text = data?.getPeriodString()
        mDataModelEntity = data

        // Null data hides the card section; the refresh bookkeeping is repeated here because the
        // let block below is skipped for null.
        if (data == null) {
            mCardDataLayout.visibility = View.GONE
            if (isRefresh) {//刷新数据请求
                isRefreshCardDataComplete = true
                refreshComplete()
            }
        }

        data?.let {
            // Same null-or-empty test as for the ranking: a null or empty item list hides the card
            // section.
            if (it.getItemList()?.isNullOrEmpty() != false) {
                mCardDataLayout.visibility = View.GONE
            } else {
                mCardDataLayout.visibility = View.VISIBLE
            }

            // Both branches fill the cards the same way; only the refresh branch reports
            // completion.
            if (!isRefresh) {
                initCardDate(it)
            } else {//刷新数据请求
                initCardDate(it)
                isRefreshCardDataComplete = true
                refreshComplete()
            }
        }
    }

    /**
     * Hides the card section and counts the request as done for the refresh.
     */
    override fun loadCardDataFiled() {
        mCardDataLayout.visibility = View.GONE
        isRefreshCardDataComplete = true
        refreshComplete()
    }

    /**
     * Acts only when all three requests have reported, then leaves refresh mode and stops the
     * swipe spinner.
     */
    private fun refreshComplete() {
        if (isRefreshRankingComplete && isRefreshMenuComplete && isRefreshCardDataComplete) {
            isRefresh = false
            mRefresh.isRefreshing = false
        }
    }

    override fun initPages() {
        initData()
    }

    /**
     * Inflates the layout with no parent, binds every lateinit view, builds the adapters and
     * registers all listeners before returning the root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_home_new, null)
        // 常用菜单
        mModelViewPager = rootView.findViewById(R.id.home_model_viewpager)
        // 页索引
        mIndicator = rootView.findViewById(R.id.page_indicator)
        // 业务数据标题行
        mGroup = rootView.findViewById(R.id.title)
        // 下一名次
        mNextRank = rootView.findViewById(R.id.next_icon)
        mSelfItem = rootView.findViewById(R.id.self_item)
        mSelfItemDivider = rootView.findViewById(R.id.self_divider)
        // 名次图标
        mSelfRankingIcon = rootView.findViewById(R.id.item_ranking_icon)
        // 名次文字
        mSelfRankingText = rootView.findViewById(R.id.item_ranking_text)
        // 昵称
        mSelfName = rootView.findViewById(R.id.item_ranking_name)
        // 月数值
        mSelfMonthNum = rootView.findViewById(R.id.item_month_num)

        mSelfShowMoreRank = rootView.findViewById(R.id.show_same_rank_icon)

        mPlaceHolderWeekItem = rootView.findViewById(R.id.placeholder_week_item)
        mSelfWeekNum = rootView.findViewById(R.id.item_week_num)

        mPlaceHolderMonthItem = rootView.findViewById(R.id.placeholder_month_item)
        mWeekItem = rootView.findViewById(R.id.week_item)
        mMonthItem = rootView.findViewById(R.id.month_item)

        //快捷菜单
        mTabRecycler = rootView.findViewById(R.id.tab_recycler)
        //同名次人员展开收起布局
        sameRankGroup = rootView.findViewById(R.id.sameRankGroup)
        sameRankRv = rootView.findViewById(R.id.sameRankRv)


        // 榜单
        mRankingRecycler = rootView.findViewById(R.id.ranking_recycler)
        // 榜单tab筛选
        mRankingFilter = rootView.findViewById(R.id.ranking_filter)

        // 数据
        mDataRecycler = rootView.findViewById(R.id.data_recycler)
        mDataDetailsIv = rootView.findViewById(R.id.data_details_iv)
        // 团队数据时间筛选
        mCardDataFilter = rootView.findViewById(R.id.data_filter)

        mRefresh = rootView.findViewById(R.id.refresh_layout)

        mRankingLayout = rootView.findViewById(R.id.ranking_layout)
        mCardDataLayout = rootView.findViewById(R.id.data_layout)

        //名词解释
        mCardDataParaphrase = rootView.findViewById(R.id.data_paraphrase)

        // 数据卡片水印背景
        val watermark = SharedPreferencesHelper.getInstance().get("react-native", "watermark", "") as? String
        // A missing or non-string watermark value falls back to an empty string; the drawable also
        // gets 8dp rounded corners and a white fill.
        mCardDataLayout.background = WatermarkDrawable(context!!, watermark ?: "").apply {
            setCornerRadius(DensityUtils.dip2px(8f).toFloat())
            setColor(context.resources.getColor(R.color.white))
        }

        /*************[顶部区域-业务数据]***************/
        initTabQuickMenu()
        // Data cards are laid out four per row.
        val gridLayoutManager = GridLayoutManager(activity, 4)
        mDataRecycler.layoutManager = gridLayoutManager
        itemDataAdapter = ItemDataAdapter()
        mDataRecycler.adapter = itemDataAdapter

        sameRankRv.layoutManager = LinearLayoutManager(activity)
        // Starts empty; initSelfRanking fills it with the own team's siblings.
        val mockRankings: MutableList<RankingBean.Ranking> = ArrayList()
        sameRankAdapter = RankingAdapter(mockRankings)
        sameRankRv.adapter = sameRankAdapter

        // 配置[榜单]
        val lm = LinearLayoutManager(activity)
        mRankingRecycler.layoutManager = lm
        val rankList: MutableList<RankingBean.Ranking> = ArrayList()
        rankAdapter = RankingAdapter(rankList)
        mRankingRecycler.adapter = rankAdapter
        // Highlights the week button, clears the month one and requests ranking data for this
        // week; the flag set here makes loadRankSuccess update only the list.
        mWeekItem.setOnClickListener {
            isClickWeekOrMonth = true
            isWeekSort = true
            mWeekItem.setBackgroundResource(R.drawable.icon_time_choosebg_invoke)
            mMonthItem.background = null
            dateType = "thisWeek"
            presenter.getRank(dateType, tabType, true)
        }
        // Same as the week handler, with the month button and dateType thisMonth.
        mMonthItem.setOnClickListener {
            isClickWeekOrMonth = true
            isWeekSort = false
            mMonthItem.setBackgroundResource(R.drawable.icon_time_choosebg_invoke)
            mWeekItem.background = null
            dateType = "thisMonth"
            presenter.getRank(dateType, tabType, true)
        }
        // isRefresh is set before initData so that every callback that follows takes its refresh
        // branch; the parent's unread message count is refreshed at the same time.
        mRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isRefresh = true
                initData()
                notifyRefreshMsgCount()
            }
        })
        // A new tab resets isClickWeekOrMonth, so the answer rebuilds tabs and titles through
        // initRanking.
        mRankingFilter.setFilterChangeListener {
            isClickWeekOrMonth = false
            this.tabType = it.key
            presenter.getRank(dateType, tabType, true)
        }
        // Puts the card grid into its loading state before requesting data for the chosen period.
        mCardDataFilter.setFilterChangeListener {
            itemDataAdapter?.loadingData()
            this.period = it.key
            presenter.getCardData(period, true)
        }
        // Toggles the explanation dialog. When card data exists, its descriptions become dialog
        // rows, with null titles or subtitles turned into empty strings; when it is null, the rows
        // set last time stay.
        mCardDataParaphrase.setOnClickListener {
            if (mExplainDialog.isShowing) {
                mExplainDialog.dismiss()
            } else {
                mDataModelEntity?.run {
                    val llist = getDescription()?.map {
                        ItemBean(it.getTitle() ?: "", it.getSubTitle() ?: "")
                    }
                    mDialogListAdapter.setData(llist)
                }
                mExplainDialog.show()
            }
        }

        // The parent fragment must be a SyviniaHomeFragment; Kotlin's as throws for any other
        // parent or for no parent.
        mDataDetailsIv.setOnClickListener {
            (parentFragment as SyviniaHomeFragment).setHomePage(2)
        }

        return rootView
    }

    /**
     * Updates the own-team row and the list without touching tabs or titles. A BD result shows the
     * full list; otherwise entries with isMyTeam are dropped because the own-team row shows them.
     * With no rankAdapter nothing is updated, not even the own-team row.
     */
    private fun notifyRanking(rankings: List<RankingBean.Ranking>?, isWeekSort: Boolean, isBd: Boolean) {
        rankAdapter?.let { ra ->
            initSelfRanking(rankings, isWeekSort, isBd)
            ra.isWeekSort = isWeekSort
            if (isBd) {
                rankings?.let {
                    ra.notify(it)
                }
            } else {
                val list = rankings?.filter {
                    return@filter !it.isMyTeam
                }
                // The filtered result is copied into a MutableList for the adapter. A null
                // rankings value gives an empty list.
                ra.notify(list?.toMutableList() ?: ArrayList<RankingBean.Ranking>())
            }
        }
    }


    /**
     * Rebuilds the time filter and the cards from the data; isBooleanTrue turns the string flags
     * into booleans, and a null item list passes null to the adapter.
     */
    private fun initCardDate(data: DataModelEntity) {
        val list = data.getTimeFilterList().map {
            FilterBean(DataModelEntity.isBooleanTrue(it.getIsChoose()), it.getTitle(), it.getFilterValue(), DataModelEntity.isBooleanTrue(it.getIsDisable()))
        }
        mCardDataFilter.setViewData(list)
        val itemDataBeans = data.getItemList()?.map {
            ItemDataBean(it.getTitle(), it.getValue(), true, it.getPercent(), isGrowUp = DataModelEntity.isBooleanTrue(it.getIsGrowUp()), prefix = it.getPrefix(), suffix = it.getSuffix())
        }
        itemDataAdapter?.setData(itemDataBeans)

    }

    /**
     * Rebuilds the tab filter and makes the title group visible. It then reads week and month
     * titles by key, for example a title entry with key thisWeek and text T puts T on the week
     * button and its placeholder. A missing key leaves that title empty.
     */
    private fun initRanking(rankingBean: RankingBean?) {
        rankingBean?.let {
            mRankingFilter.setViewData(it.tabs.map {
                FilterBean(it.active, it.text, it.key)
            })

            mGroup.visibility = View.VISIBLE

            val list = it.rankData.list
            var weekTitle = ""
            var monthTitle = ""
            for (data in it.rankData.title) {
                if (data.key == "thisWeek") {
                    mWeekItem.text = data.text
                    mPlaceHolderWeekItem.text = data.text
                    weekTitle = data.text
                }
                if (data.key == "thisMonth") {
                    mMonthItem.text = data.text
                    mPlaceHolderMonthItem.text = data.text
                    monthTitle = data.text
                }
            }
            initSelfRanking(list,isWeekSort, rankingBean.isBd, weekTitle, monthTitle)
            // BD users see every entry; others see the list without their own team's entries,
            // which the own-team row shows instead.
            if (it.isBd) {
                rankAdapter?.notify(list,weekTitle, monthTitle)
            } else {
                val mockRankings: MutableList<RankingBean.Ranking> = ArrayList()
                for (ranking in list) {//排除我的队友
                    if (!ranking.isMyTeam) {
                        mockRankings.add(ranking)
                    }
                }
                rankAdapter?.notify(mockRankings, weekTitle,monthTitle)
            }
        }

    }

    //初始化自己的队伍信息
    private fun initSelfRanking(mockRankings: List<RankingBean.Ranking>?, isWeekSort: Boolean = true, isBd: Boolean = false, weekTitle: String = "", monthTitle: String = "") {
        // BD results and lists with no isMyTeam entry collapse the own-team row. Otherwise the
        // first isMyTeam entry fills it, and that entry's siblings go to the expandable list.
        if (isBd) {
            hideMyTeamViewInfo(true)
        } else {
            //取出成员自己的排行信息
            val ranking: RankingBean.Ranking? = mockRankings?.firstOrNull { it.isMyTeam }
            if (ranking != null) {//取出了自己的排名信息，填充信息
                hideMyTeamViewInfo(false)
                mSelfItemDivider.visibility = View.VISIBLE//分割线显示
                initItemView(ranking, mSelfRankingIcon, mSelfRankingText, mSelfName, mSelfWeekNum, mSelfMonthNum, mNextRank, isWeekSort)
                // The click listener is replaced on each call, so it always opens the schema of
                // the latest own-team entry, and only when that schema is non-empty.
                mSelfItem.setOnClickListener {
                    if (ranking.totalSchema.isNotEmpty()) {
                        JMRouter.create(ranking.totalSchema).open(activity)
                    }
                }
                val allSamList = ranking.sibling
                if (!allSamList.isNullOrEmpty()) {
                    mSelfShowMoreRank.visibility = View.VISIBLE
                    // The arrow toggles the sibling list and turns 180 degrees while it is open;
                    // isShown is false when the group or any ancestor is hidden.
                    mSelfShowMoreRank.setOnClickListener {
                        if (sameRankGroup.isShown) {
                            sameRankGroup.visibility = View.GONE
                            mSelfShowMoreRank.rotation = 0F
                        } else {
                            sameRankGroup.visibility = View.VISIBLE
                            mSelfShowMoreRank.rotation = 180F
                        }
                    }
                    sameRankAdapter?.apply {
                        this.isWeekSort = isWeekSort
                        notify(allSamList, weekTitle,monthTitle)
                    }
                } else {//没有同名次人员
                    // Without siblings the arrow and the sibling list are both hidden, so a list
                    // opened earlier does not stay open.
                    mSelfShowMoreRank.visibility = View.GONE
                    sameRankGroup.visibility = View.GONE
                }
            } else {
                hideMyTeamViewInfo(true)
            }
        }
    }

    /**
     * Splits the menus into pages of 10. For example, 23 menus give 23 % 10 = 3 > 0, so 3 pages:
     * items 0–9, 10–19 and 20–22; exactly 20 menus give 2 pages, and an empty list gives none.
     * When isMapVer is true, the page grids cannot scroll vertically.
     */
    open fun initTopMenu(topMenus: List<TopMenuBean>,isMapVer:Boolean = false) {
        topMenuViews.clear()
        val pageCount: Int = if (topMenus.size % 10 > 0) {
            topMenus.size / 10 + 1
        } else {
            topMenus.size / 10
        }

        for (index in 0 until pageCount) {
            val recyclerView = RecyclerView(activity!!)

            val gridLayoutManager = if (isMapVer) {
                //LinearLayoutManager，GridLayoutManager都继承定义LayoutManager的canScrollVertically方法，将其设置成false即可
                object : GridLayoutManager(activity, 5) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            } else {
                GridLayoutManager(activity, 5)
            }
            recyclerView.layoutManager = gridLayoutManager

            // Every page but the last takes exactly 10 items; the last one ends at topMenus.size
            // so that subList stays in range.
            recyclerView.adapter = if (index < pageCount - 1) {
                TopMenuAdapter(topMenus.subList(index * 10, index * 10 + 10).toMutableList(), isMapVer)
            } else {
                TopMenuAdapter(topMenus.subList(index * 10, topMenus.size).toMutableList(), isMapVer)
            }
            topMenuViews.add(recyclerView)
        }
        // The indicator gets one dot per page, and the page-change listener below moves its
        // selection.
        mIndicator.initIndicatorView(pageCount)

        // A new adapter is built on each call. getItemPosition returns POSITION_NONE for views
        // that are no longer in topMenuViews, so the pager drops pages from an earlier menu list.
        val pagerAdapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return topMenuViews.size
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(topMenuViews[position])
                return topMenuViews[position]
            }

            override fun getItemPosition(obj: Any): Int {
                return if (topMenuViews.contains(obj as View?)) {
                    topMenuViews.indexOf(obj)
                } else POSITION_NONE
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View?)
            }
        }

        mModelViewPager.adapter = pagerAdapter
        mModelViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageSelected(position: Int) {
                mIndicator.setSelectedPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) { }
        })
    }

    /**
     * Four-column quick menu that cannot scroll vertically; it starts empty and loadMenuSuccess
     * fills it through notify.
     */
    private fun initTabQuickMenu() {
        // 快捷菜单不可纵向滚动
        mTabRecycler.layoutManager = object : GridLayoutManager(activity, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val list: MutableList<TopQuickMenuBean> = ArrayList()
        topQuickMenuAdapter = TopQuickMenuAdapter(list)
        mTabRecycler.adapter = topQuickMenuAdapter
    }

    /**
     * Asks for an unread message count refresh only when the parent is a SyviniaHomeFragment.
     */
    private fun notifyRefreshMsgCount() {
        val parent = parentFragment
        if (parent is SyviniaHomeFragment) {
            parent.presenter.refreshUnreadMsgCount()
        }
    }

    //隐藏我的队伍信息
    private fun hideMyTeamViewInfo(hide: Boolean) {
        // Hides the row by shrinking each view to a height of 1px instead of making it GONE, so
        // the views stay in the layout. Passing false restores the normal sizes: 24dp for the icon
        // and wrap_content for the rest.
        mSelfRankingIcon.layoutParams.height = if (hide) 1 else DensityUtils.dip2px(24f)
        mSelfRankingText.layoutParams.height = if (hide) 1 else ViewGroup.LayoutParams.WRAP_CONTENT
        mSelfName.layoutParams.height = if (hide) 1 else ViewGroup.LayoutParams.WRAP_CONTENT
        mNextRank.layoutParams.height = if (hide) 1 else ViewGroup.LayoutParams.WRAP_CONTENT
        mPlaceHolderWeekItem.layoutParams.height = if (hide) 1 else ViewGroup.LayoutParams.WRAP_CONTENT
        mPlaceHolderMonthItem.layoutParams.height = if (hide) 1 else ViewGroup.LayoutParams.WRAP_CONTENT
        (mSelfMonthNum.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = if (hide) 1 else ViewGroup.LayoutParams.WRAP_CONTENT
            // Anko's verticalMargin sets both top and bottom margins: 1px while hidden, 8dp while
            // shown.
            verticalMargin = if (hide) 1 else DensityUtils.dip2px(8f)
        }
        (mSelfWeekNum.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = if (hide) 1 else ViewGroup.LayoutParams.WRAP_CONTENT
            verticalMargin = if (hide) 1 else DensityUtils.dip2px(8f)
        }
    }


    /**
     * Clears the three completion flags, then fires the menu, card data and ranking requests with
     * the current period, dateType and tabType. The menu request goes through the overridable
     * fetchMenus.
     */
    open fun initData() {
        presenter.apply {
            isRefreshMenuComplete = false
            isRefreshRankingComplete = false
            isRefreshCardDataComplete = false


            fetchMenus()

            getCardData(period)

            getRank(dateType, tabType)

        }
    }

    /**
     * Subclasses can override this to load menus from another source; by default it asks the
     * presenter.
     */
    open fun fetchMenus(){
        presenter.getMenus()
    }

}
