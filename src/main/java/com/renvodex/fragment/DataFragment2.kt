package com.renvodex.fragment

import android.support.v4.widget.SwipeRefreshLayout
import com.renvodex.R
import com.renvodex.mvp.presenter.DataFragment2Presenter
import com.renvodex.mvp_view.DataFragment2View
import com.renvodex.view.TabTeamFilterView
import com.renvodex.view.home2.AssetItemView
import com.renvodex.view.home2.AssetV2ItemView
import com.renvodex.view.home2.DoorStoreGraphItemView
import com.renvodex.view.home2.MerchantItemView
import com.renvodex.view.home2.OrderGraphItemView
import com.renvodex.view.home2.RevenueDataGraphItemView
import com.renvodex.view.home2.TodoDataGraphItemView
import com.renvodex.view.home2.VisitDataGraphItemView
import com.renvodex.view.home2.base.BaseItemView
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.TodoCardBean
import com.garrarix.baselib.mvp.BaseFragment

/**
 * 数据看板页：团队筛选 + 门店、营收、订单、商户、资产、资产利用、待办、拜访卡片。
 * 首次加载与下拉刷新都走刷新监听（首页切到本页时会通过它触发刷新）；
 * 卡片自身的时间筛选只重新请求该卡片，团队筛选重新请求全部卡片。
 */
class DataFragment2 : BaseFragment<DataFragment2Presenter>(), DataFragment2View<DataModelEntity> {

    private var mRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Assigned in initPages; because these are lateinit, touching a card before initPages runs
     * throws.
     */
    private lateinit var mDoorStoreView: DoorStoreGraphItemView
    private lateinit var mRevenueView: RevenueDataGraphItemView
    private lateinit var mOrderView: OrderGraphItemView
    private lateinit var mMerchantView: MerchantItemView
    private lateinit var mAssetView: AssetItemView
    private lateinit var mAssetV2View: AssetV2ItemView
    private lateinit var mTodoView: TodoDataGraphItemView
    private lateinit var mVisitView: VisitDataGraphItemView

    // 团队筛选的结果
    private var mSearchPath: String? = null
    /**
     * Both stay null until a team is picked in the filter tab, and from then on they go into every
     * card request.
     */
    private var mSearchUserUuid: String? = null

    override fun createPresenter() = DataFragment2Presenter(this)

    override fun getLayoutId() = R.layout.fragment_data2

    override fun initPages() {
        val root = getRoot()
        mRefreshLayout = root.findViewById(R.id.refresh_layout_mine)
        mDoorStoreView = root.findViewById(R.id.doorStoreItemView)
        mRevenueView = root.findViewById(R.id.revenueItemView)
        mOrderView = root.findViewById(R.id.orderItemView)
        mMerchantView = root.findViewById(R.id.merchantItemView)
        mAssetView = root.findViewById(R.id.assetItemView)
        mAssetV2View = root.findViewById(R.id.assetV2ItemView)
        mTodoView = root.findViewById(R.id.todoItemView)
        mVisitView = root.findViewById(R.id.visitItemView)

        mRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                requestAllCards(true)
            }
        })
        // 时间筛选变化：只请求该卡片
        mDoorStoreView.setViewInternalRefreshListener {
            presenter.requestCommonCardData(DataFragment2Presenter.STORE_CARD, mDoorStoreView, true, mSearchPath, mSearchUserUuid)
        }
        mRevenueView.setViewInternalRefreshListener {
            presenter.requestCommonCardData(DataFragment2Presenter.REVENUE_CARD, mRevenueView, true, mSearchPath, mSearchUserUuid)
        }
        mOrderView.setViewInternalRefreshListener {
            presenter.requestCommonCardData(DataFragment2Presenter.ORDER_CARD, mOrderView, true, mSearchPath, mSearchUserUuid)
        }
        // 资产利用：切换设备/电池、时间或类型时只请求该卡片
        mAssetV2View.setViewInternalRefreshListener { period, assetsType, filterType, isLoading ->
            presenter.requestAssetV2Data(mAssetV2View, period ?: "", assetsType ?: "device", mSearchPath ?: "", mSearchUserUuid ?: "", filterType, isLoading)
        }
        mTodoView.setViewInternalRefreshListener {
            presenter.getTodoCardData(mSearchPath, mSearchUserUuid, mTodoView.getFilterData(), mTodoView.taskType, mTodoView.storeLevel)
        }
        mVisitView.setViewInternalRefreshListener {
            presenter.getVisitCardData(mSearchPath, mSearchUserUuid, mVisitView.getFilterData())
        }
        // 拜访卡片的统计项切换折线图
        mVisitView.setChangeTypeListener { typeCode ->
            presenter.getVisitChartData(mSearchPath, mSearchUserUuid, typeCode, true)
        }
        // If the layout has no tabTeamFilterView, no callback is set and the team fields stay
        // null; otherwise the path and uuid are stored before requestAllCards, so every request
        // sees the new team.
        root.findViewById<TabTeamFilterView>(R.id.tabTeamFilterView)?.teamFilterCallback { path, userUuid ->
            mSearchPath = path
            mSearchUserUuid = userUuid
            requestAllCards(false)
        }
        // 直接展示给用户时（非首页分页）立即加载
        if (userVisibleHint) requestAllCards(false)
    }

    /**
     * 请求全部卡片，isRefresh 为下拉刷新（清掉卡片缓存）
     */
    private fun requestAllCards(isRefresh: Boolean) {
        // Tells the presenter that a batch is starting, before any request goes out;
        // onFinishRefresh later hides the spinner only when isRefreshFinish reports true.
        presenter.refreshDataBegin()
        // The door store card is requested twice, once as CURRENT_STORE_CARD and once as
        // STORE_CARD, with the same view passed to both requests.
        presenter.requestCommonCardData(DataFragment2Presenter.CURRENT_STORE_CARD, mDoorStoreView, false, mSearchPath, mSearchUserUuid, isRefresh)
        presenter.requestCommonCardData(DataFragment2Presenter.STORE_CARD, mDoorStoreView, false, mSearchPath, mSearchUserUuid, isRefresh)
        presenter.requestCommonCardData(DataFragment2Presenter.REVENUE_CARD, mRevenueView, false, mSearchPath, mSearchUserUuid, isRefresh)
        presenter.requestCommonCardData(DataFragment2Presenter.ORDER_CARD, mOrderView, false, mSearchPath, mSearchUserUuid, isRefresh)
        presenter.requestMerchantData(mMerchantView, mSearchPath, mSearchUserUuid)
        presenter.requestAssetData(mAssetView, mSearchPath, mSearchUserUuid)
        // Reset runs before the request below, which reads the card's periodStr, indexStr and
        // filterTypeStr.
        mAssetV2View.resetOtherFragmentData()
        // Null team values become empty strings here because this request takes non-null strings.
        presenter.requestAssetV2Data(mAssetV2View, mAssetV2View.periodStr, mAssetV2View.indexStr, mSearchPath ?: "", mSearchUserUuid ?: "", mAssetV2View.filterTypeStr)
        presenter.getTodoCardData(mSearchPath, mSearchUserUuid, null, mTodoView.taskType, mTodoView.storeLevel)
        presenter.getVisitCardData(mSearchPath, mSearchUserUuid)
    }

    override fun isViewVisibleToUser(): Boolean = isVisible && userVisibleHint

    override fun onFinishRefresh() {
        if (presenter.isRefreshFinish()) {
            // Leaves the spinner running until the presenter reports that the refresh has
            // finished.
            mRefreshLayout?.isRefreshing = false
        }
    }

    override fun bindCardViewData(data: DataModelEntity?, item: BaseItemView<DataModelEntity>) {
        item.setData(data)
    }

    /**
     * 待办卡片：统计项与筛选弹窗来自卡片数据，折线图为完成与待处理两条线
     */
    override fun bindTodoCardData() {
        val card = presenter.mTodoCardData ?: return
        mTodoView.updateUI(card) { taskType ->
            presenter.getTodoCardData(mSearchPath, mSearchUserUuid, null, taskType, mTodoView.storeLevel)
        }
        mTodoView.setData(cardModel(card, presenter.mTodoChartData))
    }

    /**
     * 拜访卡片的统计项（选中项决定折线图）
     */
    override fun bindVisitCardData() {
        presenter.mVisitCardData?.let { mVisitView.setStatData(it) }
    }

    override fun bindVisitData() {
        val card = presenter.mVisitCardData ?: return
        // Without card data the visit chart is not bound, even if the chart data has already
        // arrived.
        mVisitView.setData(cardModel(card, presenter.mVisitChartData))
    }

    // 没有待办数据时隐藏待办卡片
    override fun getTodoDataEmpty() {
        mTodoView.setData(null)
    }

    override fun getTodoChartDataError() {
        mTodoView.getTodoChartDataError()
    }

    override fun getVisitChartDataError() {
        mVisitView.getVisitChartDataError()
    }

    /**
     * 待办、拜访卡片的数据：标题、时间筛选、周期与说明取自卡片，折线图为选中统计项的趋势
     */
    private fun cardModel(card: TodoCardBean, chart: DataModelEntity.GraphBean?): DataModelEntity {
        val item = DataModelEntity.DataBean()
        // The title comes from the chosen statistic, else from the first one, else from the card
        // itself; for example, items [A, B chosen] give B, and an empty list gives card.title.
        item.title = (card.itemList.firstOrNull { it.isChoose } ?: card.itemList.firstOrNull())?.title ?: card.title
        // The chart may be null, which leaves the single item without a trend.
        item.trend = chart
        return DataModelEntity().apply {
            title = card.title
            periodString = card.periodString
            description = card.description
            timeFilterList = card.timeFilterList
            itemList = listOf(item)
        }
    }
}
