/*
 * Loads the data-center cards (revenue, order, the two halves of the store section, asset,
 * merchant) and the task and visit statistics, then hands each result to the view for binding. A
 * full refresh starts with refreshDataBegin, which resets six finish flags. Each card request sets
 * its flag when it ends, whether it succeeds or fails, and isRefreshFinish reports true once all
 * six are set. Common card results are cached by their request parameters until the next
 * pull-to-refresh. The task card request chains into its chart request, and the visit card request
 * chains into its chart request.
 */
package com.renvodex.mvp.presenter

import com.alibaba.fastjson.JSON
import com.renvodex.mvp_view.DataFragment2View
import com.renvodex.view.home2.base.BaseItemView
import com.renvodex.view.home2.base.FilterGraphItemView
import com.renvodex.view.home2.base.IFilter
import com.renvodex.view.home2.base.TitleItemView
import com.google.gson.Gson
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.JSONObjectRequest
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.TodoCardBean
import com.garrarix.baselib.entity.TodoStatGraphYBean
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.tools.JMToast

/**
 * The card methods use mView directly for the context and for binding. The task and visit methods
 * go through getView()!!, which throws if getView() returns null.
 */
class DataFragment2Presenter(private val mView: DataFragment2View<DataModelEntity>) :
    BasePresenter<DataFragment2View<DataModelEntity>>() {
    /**
     * 是否显示空态背景
     */
    var mIsShowEmptyBg = true

    /**
     * 缓存每个卡片的数据，以卡片接口参数的Json串作为key
     */
    private val cardDataMap = HashMap<String, DataModelEntity>()

    /**
     * Allows one toast per single-card request. requestCommonCardData sets it, and toastIfWeCould
     * or refreshDataBegin clear it. The task and visit paths never set it, so their error toasts
     * appear only if it is still true from an earlier single-card request.
     */
    var mCouldToast = false

    /**
     * Each flag is set on both the success path and the error path, so a failed card still counts
     * as finished for isRefreshFinish.
     */
    private var mHasRevenueDataRequestFinish = false//是否结束刷新_营收数据
    private var mHasOrderDataRequestFinish = false//是否结束刷新_订单数据
    private var mHasDoorBottomDataRequestFinish = false//是否结束刷新_进店数据的下半部分
    private var mHasDoorTopDataRequestFinish = false//是否结束刷新_进店数据的上半部分
    private var mHasAssetDataRequestFinish = false//是否结束刷新_资产数据
    private var mHasMerchantDataRequestFinish = false//是否结束刷新_客户数据

    /**
     * Call this before starting a full round of card requests. Otherwise flags left true from the
     * previous round make isRefreshFinish report done before the new responses arrive.
     */
    fun refreshDataBegin() {
        mIsShowEmptyBg = true
        mCouldToast = false
        mHasRevenueDataRequestFinish = false
        mHasOrderDataRequestFinish = false
        mHasDoorTopDataRequestFinish = false
        mHasDoorBottomDataRequestFinish = false
        mHasAssetDataRequestFinish = false
        mHasMerchantDataRequestFinish = false
    }

    /**
     * 视图卡片数据接口，营收、进店、订单卡片
     */
    fun requestCommonCardData(
        card: String,
        item: IFilter<String>,
        isSingleRequest: Boolean,
        search_path: String? = null,
        search_user_uuid: String? = null,
        isRefresh: Boolean = false,//是否是下拉刷新
    ) {
        // Emptying the cache on pull-to-refresh forces every card in this round back to the
        // network.
        if (isRefresh) {
            cardDataMap.clear()
        }
        // During a batch refresh (isSingleRequest false) toasts are suppressed. A lone request,
        // such as a filter change, may show one.
        mCouldToast = isSingleRequest
        val params = PlainParamsRequest()
        params.requestParams.put("card", card)
        // Only the current-store card ignores the filter and always sends "yesterday". Every other
        // card sends whatever the filter item returns.
        params.requestParams.put(
            "period", if (card == CURRENT_STORE_CARD) {//该卡片统一上送"yesterday"
                "yesterday"
            } else {
                item.getFilterData()
            }
        )
        if (!search_path.isNullOrEmpty()) {
            params.requestParams.put("search_path", search_path)
        }
        if (!search_user_uuid.isNullOrEmpty()) {
            params.requestParams.put("search_user_uuid", search_user_uuid)
        }
        params.methods = "get"
        params.showToast = false
        //参数Json串作为key
        val paramsMap = HashMap<String, String>()
        paramsMap.putAll(params.requestParams)
        //记得补上缺省的period参数
        if (paramsMap["period"].isNullOrEmpty()) {
            paramsMap["period"] = "today"
        }
        val jsonKey = JSON.toJSONString(paramsMap)
        // On a cache hit this runs the same toast, empty-background and binding steps as a network
        // success, but synchronously. It then returns without making a request.
        cardDataMap[jsonKey]?.let {
            toastIfWeCould(it.toastString)
            if (mIsShowEmptyBg && it.itemList?.isNotEmpty() == true) {
                mIsShowEmptyBg = false
            }
            //如果缓存里有数据就直接用
            handleCommonCardResult(card, it, item, true)
            return
        }
        // Only non-null parsed results are cached. A failed or unparseable response is fetched
        // again the next time the same parameters are used.
        JDHttpRequest.request(
            mView.context, "", params,
            "/bapi/jd_hero/data_center/v2/home",
            DataModelEntity::class.java,
            0, false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(rsp: BaseResponseEntity<*>?) {
                    var result: DataModelEntity? = null
                    if (rsp?.bodyEntity != null) {
                        // The safe cast yields null when the body is not a DataModelEntity, and
                        // that null flows through as an empty result.
                        result = rsp.bodyEntity as? DataModelEntity
                    }
                    result?.let {
                        cardDataMap[jsonKey] = it
                    }
                    toastIfWeCould(result?.toastString)
                    if (mIsShowEmptyBg && result?.itemList?.isNotEmpty() == true) {
                        mIsShowEmptyBg = false
                    }
                    // suc is true even when result is null, so the view can be asked to bind null
                    // data.
                    handleCommonCardResult(card, result, item, true)
                }

                override fun onError(errorCode: Int, errorMsg: ErrorResponseEntity?) {
                    // On failure the card's flag is still set and the refresh is finished, but
                    // nothing is bound.
                    handleCommonCardResult(card, null, item, false)
                }
            })
    }

    /**
     * 处理卡片接口结果，并标记对应卡片请求完成
     */
    private fun handleCommonCardResult(
        card: String,
        data: DataModelEntity?,
        item: IFilter<String>,
        suc: Boolean,
    ) {
        // Marks the flag that matches the card id. An id not listed here sets no flag, so
        // isRefreshFinish cannot become true from that request.
        when (card) {
            REVENUE_CARD -> {
                mHasRevenueDataRequestFinish = true
            }

            ORDER_CARD -> {
                mHasOrderDataRequestFinish = true
            }

            // On success the current-store card feeds its data to the item's handleExtraData and
            // returns early, skipping the generic bind below. On failure it falls through to
            // onFinishRefresh.
            CURRENT_STORE_CARD -> {
                //处理额外数据及刷新按钮状态
                mHasDoorTopDataRequestFinish = true
                if (suc) {
                    (item as BaseItemView<DataModelEntity>).handleExtraData(data)
                    mView.onFinishRefresh()
                    return
                }
            }

            STORE_CARD -> {
                mHasDoorBottomDataRequestFinish = true
            }

        }
        if (suc) {
            // For every other card the item must be a FilterGraphItemView, or this cast throws.
            var commonFilterView = item as FilterGraphItemView
            mView.bindCardViewData(data, commonFilterView)
        }
        // onFinishRefresh is called after each individual card finishes, not just after the last
        // one.
        mView.onFinishRefresh()
    }

    /**
     * 视图卡片数据接口，资产
     */
    fun requestAssetData(
        item: TitleItemView,
        search_path: String? = null,
        search_user_uuid: String? = null,
    ) {
        // Asset results are not cached and not keyed by period. "version" is always "2", and the
        // search fields are added only when non-empty.
        val context = mView.context
        val params = PlainParamsRequest()
        params.requestParams.put("version","2")
        if (!search_path.isNullOrEmpty()) {
            params.requestParams.put("search_path", search_path)
        }
        if (!search_user_uuid.isNullOrEmpty()) {
            params.requestParams.put("search_user_uuid", search_user_uuid)
        }
        params.methods = "get"
        params.showToast = false
        JDHttpRequest.request(context, "", params,
            "/bapi/jd_hero/data_center/v2/asset",
            DataModelEntity::class.java,
            0, false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(rsp: BaseResponseEntity<*>?) {
                    var result: DataModelEntity? = null
                    if (rsp?.bodyEntity != null) {
                        result = rsp.bodyEntity as? DataModelEntity
                    }
                    // Example: dataList empty and extraDataList with one entry clears the empty
                    // background, and a non-empty dataList clears it too. A null result or two
                    // empty lists leave it as it is.
                    if (mIsShowEmptyBg && result != null) {
                        if (result.dataList.isNullOrEmpty()) {
                            if (!result.extraDataList.isNullOrEmpty()) {
                                mIsShowEmptyBg = false
                            }
                        } else {
                            mIsShowEmptyBg = false
                        }
                    }
                    // Binding happens even when result is null, before the asset flag is set.
                    mView.bindCardViewData(result, item)
                    mHasAssetDataRequestFinish = true
                    mView.onFinishRefresh()
                }

                override fun onError(errorCode: Int, errorMsg: ErrorResponseEntity?) {
                    mHasAssetDataRequestFinish = true
                    mView.onFinishRefresh()
                }
            })
    }

    /**
     * 视图卡片数据接口，资产V2
     */
    fun requestAssetV2Data(
        item: TitleItemView,
        period:String, assetsType:String, search_path:String, search_user_uuid:String, filterType:String,
        isLoading:Boolean=false
    ) {
        // Posts a JSON body and sends all five values as given, empty strings included. Unlike
        // requestAssetData it never touches mIsShowEmptyBg, but it sets the same asset finish
        // flag.
        val context = mView.context
        val params = JSONObjectRequest()
        params.requestParams.put("period",period)//时间
        params.requestParams.put("assetsType",assetsType)//资产类型
        params.requestParams.put("search_path", search_path)
        params.requestParams.put("search_user_uuid", search_user_uuid)
        params.requestParams.put("filterType",filterType)
        // isLoading is forwarded to the request call, whereas the other card requests pass false.
        params.methods = "post"
        JDHttpRequest.request(context, "", params,
            "/bapi/jd_hero/assets/stat/statistics_data",
            DataModelEntity::class.java,
            0, isLoading,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(rsp: BaseResponseEntity<*>?) {
                    var result: DataModelEntity? = null
                    if (rsp?.bodyEntity != null) {
                        result = rsp.bodyEntity as? DataModelEntity
                    }
                    mView.bindCardViewData(result, item)
                    mHasAssetDataRequestFinish = true
                    mView.onFinishRefresh()
                }

                override fun onError(errorCode: Int, errorMsg: ErrorResponseEntity?) {
                    mHasAssetDataRequestFinish = true
                    mView.onFinishRefresh()
                }
            })
    }

    /**
     * 视图卡片数据接口，客户
     */
    fun requestMerchantData(
        item: BaseItemView<*>,
        search_path: String? = null,
        search_user_uuid: String? = null,
    ) {
        // Uses the same parameter rules as requestAssetData, but the empty background is cleared
        // only by a non-empty dataList.
        val context = mView.context
        val params = PlainParamsRequest()
        params.requestParams.put("version","2")
        if (!search_path.isNullOrEmpty()) {
            params.requestParams.put("search_path", search_path)
        }
        if (!search_user_uuid.isNullOrEmpty()) {
            params.requestParams.put("search_user_uuid", search_user_uuid)
        }
        params.methods = "get"
        params.showToast = false
        JDHttpRequest.request(context, "", params,
            "/bapi/jd_hero/data_center/v2/merchant",
            DataModelEntity::class.java,
            0, false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(rsp: BaseResponseEntity<*>?) {
                    var result: DataModelEntity? = null
                    if (rsp?.bodyEntity != null) {
                        result = rsp.bodyEntity as? DataModelEntity
                    }
                    if (mIsShowEmptyBg && result?.dataList?.isNotEmpty() == true) {
                        mIsShowEmptyBg = false
                    }
                    // The item arrives as BaseItemView<*> and is cast unchecked to the
                    // DataModelEntity type that bindCardViewData expects.
                    mView.bindCardViewData(result, item as BaseItemView<DataModelEntity>)
                    mHasMerchantDataRequestFinish = true
                    mView.onFinishRefresh()
                }

                override fun onError(errorCode: Int, errorMsg: ErrorResponseEntity?) {
                    mHasMerchantDataRequestFinish = true
                    mView.onFinishRefresh()
                }
            })
    }

    /**
     * 是否刷新完成
     */
    fun isRefreshFinish(): Boolean {
        // All six flags must be true. requestAssetData and requestAssetV2Data share one flag, so
        // either one can complete the asset slot.
        return mHasRevenueDataRequestFinish
                && mHasOrderDataRequestFinish
                && mHasDoorTopDataRequestFinish
                && mHasDoorBottomDataRequestFinish
                && mHasAssetDataRequestFinish
                && mHasMerchantDataRequestFinish
    }

    /**
     * Ignores null or blank text. A toast shows only while mCouldToast is true and the view is
     * visible, and showing one clears the flag. While the view is hidden the flag stays true, so a
     * later message may still appear.
     */
    private fun toastIfWeCould(toastString: String?) {
        if (toastString.isNullOrBlank()) {
            return
        }
        if (mCouldToast && mView.isViewVisibleToUser()) {
            mCouldToast = false
            JMToast.show(toastString)
        }
    }

    /**
     * 标签和tab卡片
     */
    var mTodoCardData: TodoCardBean? = null
    /**
     * Holds the parsed visit summary. getVisitChartData updates its items' isChoose when the tab
     * changes and then rebinds it.
     */
    var mVisitCardData: TodoCardBean? = null

    /**
     * 标签曲线图数据
     */
    var mTodoChartData: DataModelEntity.GraphBean? = null

    /**
     * 拜访折线图数据
     */
    var mVisitChartData: DataModelEntity.GraphBean? = null

    /**
     * 标签时间周期，值
     */
    var mTodoPeriod = "today"

    /**
     * 任务类型筛选值
     */
    var mTaskType: Array<String>? = null

    /**
     * 门店层级
     */
    var mStoreLevel: Array<String>? = null

    /**
     * 拜访时间周期，默认选中本日
     */
    var mVisitPeriod = "today"

    /**
     * 获取标签卡片数据
     */
    fun getTodoCardData(
        searchPath: String?,
        searchUuid: String?,
        period: String? = null,
        taskType: Array<String>?,
        storeLevel: Array<String>?
    ) {
        // The caller's filters are stored first, so they go into this request. After a successful
        // response they are replaced with the selections the server returns.
        mTaskType = taskType
        mStoreLevel = storeLevel
        // A null or empty period keeps the previous value, "today" by default, so later calls
        // without a period reuse the last selection.
        if (!period.isNullOrEmpty()) mTodoPeriod = period
        val context = getView()!!.context
        val params = JSONObjectRequest()
        params.methods = "post"
        params.requestParams.put("period", mTodoPeriod)
        if (mTaskType != null)
            params.requestParams.put("task_type", mTaskType)
        if (mStoreLevel != null)
            params.requestParams.put("store_level", mStoreLevel)
        searchPath?.let { params.requestParams.put("search_path", searchPath) }
        searchUuid?.let { params.requestParams.put("search_user_uuid", searchUuid) }
        JDHttpRequest.request(
            context, "", params,
            "/bapi/jd_hero/task_center/statistics_data/card",
            TodoCardBean::class.java,
            0, false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(rsp: BaseResponseEntity<*>?) {
                    // A raw body of "{}" counts as no data. The view shows its empty state and the
                    // chart request is skipped.
                    if ("{}" == rsp?.data) {
                        getView()!!.getTodoDataEmpty()
                        return
                    }
                    // The raw data string is parsed with Gson, not taken from bodyEntity. The
                    // chosen filters are then read back from that response, so the chart request
                    // uses the server's current selection.
                    mTodoCardData = Gson().fromJson(rsp?.data, TodoCardBean::class.java)
                    mTaskType = getTaskType()
                    mStoreLevel = getStoreLevel()
                    getTodoChartData(searchPath, searchUuid)
                }

                override fun onError(errorCode: Int, errorMsg: ErrorResponseEntity?) {
                    errorMsg?.errorMsg?.let { toastIfWeCould(it) }
                    // Both failure paths of the task chain report through getTodoChartDataError,
                    // including a failure of the card request itself.
                    getView()!!.getTodoChartDataError()
                }

            })
    }

    /**
     * Returns the filterValue of every chosen entry. It returns null when the list is null, empty
     * or has nothing chosen, or if building the array throws. Example: entries A(chosen), B,
     * C(chosen) give ["A","C"].
     */
    private fun getTaskType(): Array<String>? {
        var result: Array<String>? = null
        val taskTypeFilterList = mTodoCardData?.taskTypeFilterList
        if (!taskTypeFilterList.isNullOrEmpty()
            && taskTypeFilterList.filter { it.isChoose }.isNotEmpty()
        ) {
            try {
                result = taskTypeFilterList.filter { it.isChoose }
                    .map { it.filterValue }.toTypedArray()
            } catch (e: Exception) {
                result = null
            }
        }
        return result
    }

    /**
     * Works the same way as getTaskType but over storeLevelFilterList. A null result means
     * store_level is left out of the chart request.
     */
    private fun getStoreLevel(): Array<String>? {
        var result: Array<String>? = null
        val taskTypeFilterList = mTodoCardData?.storeLevelFilterList
        if (!taskTypeFilterList.isNullOrEmpty()
            && taskTypeFilterList.filter { it.isChoose }.isNotEmpty()
        ) {
            try {
                result = taskTypeFilterList.filter { it.isChoose }
                    .map { it.filterValue }.toTypedArray()
            } catch (e: Exception) {
                result = null
            }
        }
        return result
    }

    /*
    * 标签折线图数据
    * */
    private fun getTodoChartData(searchPath: String?, searchUuid: String?) {
        // Reuses mTodoPeriod and the filters taken from the card response, so it must run after
        // getTodoCardData has parsed its result.
        val context = getView()!!.context
        val params = JSONObjectRequest()
        params.methods = "post"
        params.requestParams.put("period", mTodoPeriod)
        mTaskType?.let {
            params.requestParams.put("task_type", it)
        }
        mStoreLevel?.let { params.requestParams.put("store_level", it) }
        searchPath?.let { params.requestParams.put("search_path", it) }
        searchUuid?.let { params.requestParams.put("search_user_uuid", it) }
        JDHttpRequest.request(
            context, "", params,
            "/bapi/jd_hero/task_center/statistics_data/chart",
            TodoStatGraphYBean::class.java,
            0, false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(rsp: BaseResponseEntity<*>?) {
                    mTodoChartData =
                        Gson().fromJson(rsp?.data, DataModelEntity.GraphBean::class.java)
                    //todo点
                    mTodoChartData?.graphPointList?.let { list ->
                        for (point in list) {
                            // Each point is flagged as a task point. Visit points set isVisit
                            // instead, so the two kinds of point carry different flags.
                            point.isTodo = true
                        }
                    }
                    getView()!!.bindTodoCardData()
                }

                override fun onError(errorCode: Int, errorMsg: ErrorResponseEntity?) {
                    errorMsg?.errorMsg?.let { toastIfWeCould(it) }
                    getView()!!.getTodoChartDataError()
                }
            })
    }

    /**
     * 拜访卡片数据接口
     */
    fun getVisitCardData(
        searchPath: String?,
        searchUuid: String?,
        period: String? = null,
    ) {
        // As with the task card, a null or empty period keeps the last visit period, which starts
        // as "today".
        if (!period.isNullOrEmpty()) mVisitPeriod = period
        val context = getView()!!.context
        val params = PlainParamsRequest()
        params.methods = "get"
        params.requestParams.put("period", mVisitPeriod)
        searchPath?.let { params.requestParams.put("search_path", searchPath) }
        searchUuid?.let { params.requestParams.put("search_user_uuid", searchUuid) }
        JDHttpRequest.request(
            context, "", params,
            "/bapi/jd_hero/visit_v2/data_stat/summary",
            TodoCardBean::class.java,
            0, false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(rsp: BaseResponseEntity<*>?) {
                    // With a null body nothing happens: no binding, no chart request and no error
                    // callback to the view.
                    rsp?.bodyEntity?.let {
                        mVisitCardData = it as TodoCardBean
                        getView()!!.bindVisitCardData()
                        // The chart request that follows a card load uses the default type code
                        // "goal" and no loading indicator.
                        getVisitChartData(searchPath, searchUuid)
                    }
                }

                override fun onError(errorCode: Int, errorMsg: ErrorResponseEntity?) {
                    errorMsg?.errorMsg?.let { toastIfWeCould(it) }
                    getView()!!.getVisitChartDataError()
                }

            })
    }

    /**
     * 拜访折线图数据
     */
    fun getVisitChartData(
        searchPath: String?, searchUuid: String?, type_code: String = "goal",//tab切换
        isLoading: Boolean=false
    ) {
        // Also used directly for tab switches. type_code selects which series to load, and
        // isLoading is forwarded to the request call.
        val context = getView()!!.context
        val params = PlainParamsRequest()
        params.methods = "get"
        params.requestParams.put("period", mVisitPeriod)
        params.requestParams.put("typeCode", type_code)
        searchPath?.let { params.requestParams.put("search_path", searchPath) }
        searchUuid?.let { params.requestParams.put("search_user_uuid", searchUuid) }
        JDHttpRequest.request(
            context, "", params,
            "/bapi/jd_hero/visit_v2/data_stat/tend",
            BaseRsp::class.java,
            0, isLoading,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(rsp: BaseResponseEntity<*>?) {
                    mVisitChartData =
                        Gson().fromJson(rsp?.data, DataModelEntity.GraphBean::class.java)
                    // 拜访数据点
                    mVisitChartData?.graphPointList?.let { list ->
                        for (point in list) {
                            point.isVisit = true
                        }
                    }
                    getView()!!.bindVisitData()
                    //刷新tab
                    mVisitCardData?.apply {
                        itemList?.forEach {
                            it.isChoose = it.typeCode == type_code
                        }
                    }
                    getView()!!.bindVisitCardData()
                }

                override fun onError(errorCode: Int, errorMsg: ErrorResponseEntity?) {
                    errorMsg?.errorMsg?.let { toastIfWeCould(it) }
                    getView()!!.getVisitChartDataError()
                }
            })
    }

    /**
     * Card ids that requestCommonCardData and handleCommonCardResult compare against the card
     * argument to choose the period rule and the finish flag.
     */
    companion object {
        const val REVENUE_CARD = "revenue_card"
        const val ORDER_CARD = "order_card"
        const val STORE_CARD = "store_card"
        const val CURRENT_STORE_CARD = "current_store_card"
    }
}
