/*
 * Backs a contract list screen: it loads filter options once, turns the user's selections into
 * paged list queries, and passes results and errors to the view. getInfo leads to getConfig, which
 * stores the option lists returned by the server in mutable fields and then notifies the view.
 * getList reads the default_select flags in those same lists to build the "filters" JSON, and
 * keeps the paging state in mPage and mIsHadMore. syncQuickFilter keeps the quick filter chips and
 * the status, type, sort and more-filter lists in agreement, in either direction. Every callback
 * dereferences view with !!, so these calls assume a view is still attached.
 */
package com.syvinia.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ContractPageListBean
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.JSONObjectRequest
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.TodoConfigBean
import com.garrarix.baselib.entity.TodoFilterBean
import com.garrarix.baselib.entity.TodoFilterType
import com.garrarix.baselib.entity.TodoSearchResult
import com.garrarix.baselib.entity.getMoreFilterArrayString
import com.garrarix.baselib.entity.getMoreFilterString
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest
import com.syvinia.mvp.view.ContractListViewMvp

class ContractListPresenter<T : ContractListViewMvp> : BasePresenter<T>() {

    /**
     * Set to true by getInfo and never cleared in this class.
     */
    var isLoaded = false

    /**
     * When non-null, sent unchanged as filters.department in getList.
     */
    var mDepartmentJSONObject: JSONObject? = null
    /**
     * Holds the last page number the server reported (page.current). Zero means nothing is loaded
     * yet, and each request asks for mPage + 1.
     */
    var mPage = 0

    /**
     * Copied from the config response. This class only stores it.
     */
    var mCooperateApplyUrl: String? = null

    // 搜索关键字 | 门店id
    private var mKeyword: String? = null
    /**
     * Both are set through setKeyword. A null value leaves its key out of the list request.
     */
    private var mStoreId: String? = null


    /**
     * 快捷筛选数组
     */
    var mQuickFilterData = arrayListOf<TodoFilterBean>()

    /**
     * 合同状态筛选数组
     */
    var mStatusFilterData = arrayListOf<TodoFilterBean>()

    /**
     * 合同类型筛选数组
     */
    var mConditionFilterData = arrayListOf<TodoFilterBean>()

    /**
     * 排序数组
     */
    var mSortFilterData = arrayListOf<TodoFilterType>()

    /**
     * 更多筛选
     */
    var mMoreFilterList = arrayListOf<TodoFilterType>()
    /**
     * Reset to true on a refresh and recomputed after each successful list response.
     */
    var mIsHadMore = true

    /**
     * 接口着拿回来的数据
     */
    private var mContractConfig: TodoConfigBean? = null


    companion object {
        /**
         * Used both as the requested page size and in the has-more calculation.
         */
        private const val PAGE_COUNT = 20
    }

    /**
     * Entry point for the first load. It marks the presenter as loaded and fetches the filter
     * options with a loading dialog.
     */
    fun getInfo() {
        isLoaded = true
        getConfig()
    }

    /**
     * isShowDialog is true by default. getList passes false when it has to fetch the missing
     * config itself.
     */
    private fun getConfig(isShowDialog: Boolean = true) {
        val request = PlainParamsRequest()
        request.methods = "get"
        JDHttpRequest.request(
            view!!.context, "", request,
            "/bapi/jd_hero/contract_center/contract/v2/list/options",
            TodoConfigBean::class.java, 0, isShowDialog, object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>) {
                    (response.bodyEntity as TodoConfigBean?)?.apply {
                        // Once this is non-null, getList sends list requests instead of fetching
                        // the config again.
                        mContractConfig = this

                        // The status and type lists are replaced only when the server sends a
                        // non-empty list. Otherwise the earlier lists, empty at first, stay in
                        // place.
                        if (!contract_status.list.isNullOrEmpty()) {
                            mStatusFilterData = contract_status.list!!
                        }
                        if (!contract_type.list.isNullOrEmpty()) {
                            mConditionFilterData = contract_type.list!!
                        }
                        // Each sort group is tagged with type "sort". syncQuickFilter finds sort
                        // groups by matching type, so a quick chip whose type is "sort" reaches
                        // these groups.
                        for (item in list_sorts) {
                            item.type = "sort"
                        }
                        mSortFilterData = list_sorts
                        // The more-filter and quick lists are replaced as sent, with no empty
                        // check.
                        mMoreFilterList = filters
                        mQuickFilterData = list_quick_filters
                        mCooperateApplyUrl = cooperate_apply_url
                        // The view is notified only after every field is assigned, so it reads a
                        // complete set of options.
                        view!!.onFilterData()
                        view!!.onQuickFilterData()
                        view!!.refresh()
                    }
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    view!!.onStopLoading()
                    // Error code 30003 still stops the loading indicator but does not show the
                    // list error state.
                    if (code != 30003) {
                        view!!.loadListError()
                    }
                }
            })
    }

    /**
     * Looks up stores for a keyword without a dialog. An empty keyword sends nothing, an empty
     * result is not forwarded, and errors are ignored.
     */
    fun search(keyword: String) {
        if (keyword.isEmpty()) return
        val context = view!!.context
        val request = PlainParamsRequest()
        request.requestParams["keyword"] = keyword
        request.methods = "get"
        JDHttpRequest.request(
            context, "", request,
            "/bapi/jd_hero/contract_center/contract/v2/search/stores",
            TodoSearchResult::class.java, 0, false, object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>?) {
                    (response?.bodyEntity as TodoSearchResult?)?.apply {
                        if (!list.isNullOrEmpty()) view!!.onSearchResult(keyword, list!!)
                    }
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                }
            })
    }

    /**
     * Only stores the values. They take effect on the next getList.
     */
    fun setKeyword(keyword: String?, storeId: String?) {
        mKeyword = keyword
        mStoreId = storeId
    }

    fun clearStoreId() {
        mStoreId = null
    }

    /**
     * If the config is still missing, this call only requests the config and returns, so no list
     * request is sent. A refresh, where isLoadMore is false, starts again from page 1.
     */
    fun getList(isLoadMore: Boolean = false) {
        if (mContractConfig == null) {
            getConfig(false)
            return
        }
        if (!isLoadMore) {
            mPage = 0
            mIsHadMore = true
        }
        val context = view!!.context
        val request = JSONObjectRequest()
        request.requestParams.apply {
            put("page", JSONObject().apply {
                // The server counts pages from 1. For example, after the first page mPage is 1, so
                // the next load-more asks for current 2.
                put("current", mPage + 1)
                put("size", PAGE_COUNT)
            })
            // Each sort group contributes its first selected option. If several groups have one
            // selected, each put overwrites "sort", so the last group wins.
            for (item in mSortFilterData) {
                val selectedSort = item.list?.firstOrNull { it.default_select }
                if (selectedSort != null) {
                    put("sort", JSONObject().apply {
                        put("type", selectedSort.type)
                        put("value", selectedSort.value)
                    })
                }
            }
            put("filters", JSONObject().apply {
                if (mDepartmentJSONObject != null)
                    put("department", mDepartmentJSONObject)
                if (mKeyword != null) put("keyword", mKeyword)
                if (mStoreId != null) put("store_id", mStoreId)
                // Null when no status is selected, so the key is left out instead of being sent
                // empty.
                val optionConditions = getContractStatus()
                if (optionConditions != null) {
                    put("contract_status", optionConditions)
                }
                val otherConditions = getContractCondition()
                if (otherConditions != null) {
                    put("contract_type", otherConditions)
                }

                // Custom filters are keyed by their own type. Multi-select ones are sent through
                // getMoreFilterArrayString and the rest through getMoreFilterString, both looked
                // up across the whole more-filter list.
                val otherFilterList = arrayListOf<TodoFilterType>()
                for (i in mMoreFilterList) {
                    if (i.isCustomFilter()) {
                        otherFilterList.add(i)
                    }
                }
                for (item in otherFilterList) {
                    if (item.isMultipleCustom()) {
                        put(item.type, mMoreFilterList.getMoreFilterArrayString(item.type))
                    } else {
                        put(item.type, mMoreFilterList.getMoreFilterString(item.type))
                    }
                }
                val timeList = arrayListOf<TodoFilterType>()
                for (item in mMoreFilterList) {
                    // A time filter is sent only when both its start and end dates are above zero.
                    // A half-set range is left out.
                    if (item.isTimeFilter() && item.startTimeDate > 0L && item.endTimeDate > 0L) {
                        timeList.add(item)
                    }
                }
                if (timeList.isNotEmpty()) {
                    for (item in timeList) {
                        put(item.type, arrayOf(item.startTime, item.endTime))
                    }
                }

                val rangeList = arrayListOf<TodoFilterType>()
                for (item in mMoreFilterList) {
                    if (item.isRange()) {
                        rangeList.add(item)
                    }
                }
                if (rangeList.isNotEmpty()) {
                    for (item in rangeList) {
                        // A range is sent as a two-element array of strings built from its current
                        // left and right values.
                        put(
                            item.type,
                            arrayOf("${item.getCurrentLeft()}", "${item.getCurrentRight()}")
                        )
                    }
                }

                val durationList = arrayListOf<TodoFilterType>()
                for (item in mMoreFilterList) {
                    if (item.isDurationSelected()) {
                        durationList.add(item)
                    }
                }
                if (durationList.isNotEmpty()) {
                    for (item in durationList) {
                        // Only durations reported as selected are sent, as whatever
                        // getDurationData returns.
                        put(item.type, item.getDurationData())
                    }
                }

            })
        }
        request.methods = "post"
        JDHttpRequest.request(
            context, "", request,
            "/bapi/jd_hero/contract_center/contract/v2/list",
            ContractPageListBean::class.java, 0, isLoadMore, object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>?) {
                    (response?.bodyEntity as ContractPageListBean?)?.apply {
                        // Load-more appends to the list. A refresh replaces it and stops the
                        // loading indicator.
                        if (isLoadMore) view!!.onLoadMoreData(list)
                        else {
                            view!!.onRefreshData(list)
                            view!!.onStopLoading()
                        }
                        view!!.updateTotalListCount("共${this.page.total}个")
                        mPage = this@apply.page.current
                        // Example: with a total of 45, after page 2 the check is 40 < 45, so there
                        // is more. After page 3 it is 60 < 45, so there is not. A null total
                        // counts as 0.
                        mIsHadMore = (mPage * PAGE_COUNT < (this.page.total ?: 0))
                    }
                    // An empty body clears the list on the view.
                    if (response?.bodyEntity == null) {
                        view!!.onRefreshData(list = null)
                    }
                }

                // Handles errors the same way as getConfig, including skipping the error state for
                // 30003.
                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    view!!.onStopLoading()
                    if (code != 30003) {
                        view!!.loadListError()
                    }
                }

            })
    }

    /**
     * @param isByQuick 是快捷筛选变更导致的数据变更
     * @param quickClickValue 快捷筛选的value
     */
    fun syncQuickFilter(isByQuick: Boolean = true, quickClickValue: String? = null) {
        // The contract type values that the quick chip labelled 特付 with value "special" stands for
        // as a group.
        val specialValue = arrayListOf(
            "9",
            "2",
            "1",
            "11",
            "share_normal_entrance"
        )
        // When true, the quick chip states are copied into the detailed lists. When false, the
        // detailed lists decide the chip states.
        if (isByQuick) {
            for (quickItem in mQuickFilterData) {
                // 更新更多筛选
                for (filterItem in mMoreFilterList) {
                    // A quick chip with symbol "<=" or "<" maps to a duration range on the
                    // more-filter of the same type. For example, with a minimum of 0 and a chip
                    // value of "30", selecting the chip sets the range to "0" to "30". Deselecting
                    // clears the range only if it is still exactly that range.
                    if (!quickItem.symbol.isNullOrEmpty() &&
                        filterItem.type == quickItem.type && (quickItem.symbol == "<=" || quickItem.symbol == "<")
                    ) {
                        if (quickItem.default_select) {
                            filterItem.apply {
                                startDuration = this.getMinDuration().toString()
                                endDuration = quickItem.value
                            }
                        } else {
                            if (filterItem.startDuration == filterItem.getMinDuration().toString()
                                && filterItem.endDuration == quickItem.value
                            ) {
                                filterItem.apply {
                                    startDuration = null
                                    endDuration = null
                                }
                            }
                        }
                    }
                    // Only the first more-filter whose type matches is updated, because the break
                    // ends the inner loop there. Options with the chip's value take the chip's
                    // flag.
                    if (filterItem.type == quickItem.type) {
                        for (listItem in filterItem.list ?: emptyList<TodoFilterBean>()) {
                            if (listItem.value == quickItem.value) {
                                listItem.default_select = quickItem.default_select
                            }
                        }
                        break
                    }
                }
                // 更新合同状态
                if (quickItem.type == "contract_status") {
                    for (filterItem in mStatusFilterData) {
                        if (filterItem.value == quickItem.value) {
                            filterItem.default_select = quickItem.default_select
                        }
                    }
                }
                // 更新合同类型
                if (quickItem.type == "contract_type") {
                    for (filterItem in mConditionFilterData) {
                        // The group case applies only when the click came from the "special" chip.
                        // Then every type whose value is in specialValue takes the chip's flag.
                        // Otherwise types are matched by exact value.
                        if (quickClickValue == "special" && quickItem.label == "特付" && quickItem.value == "special") {
                            if (filterItem.value in specialValue) {
                                filterItem.default_select = quickItem.default_select
                            }
                        } else {
                            if (filterItem.value == quickItem.value) {
                                filterItem.default_select = quickItem.default_select
                            }
                        }
                    }
                }
                // 更新排序
                for (sortItem in mSortFilterData.firstOrNull { it.type == quickItem.type }?.list
                    ?: emptyList<TodoFilterBean>()) {
                    // The sort group is found by a type equal to the chip's type, then options are
                    // matched by value.
                    if (sortItem.value == quickItem.value) {
                        sortItem.default_select = quickItem.default_select
                    }
                }
            }
        } else {
            // 更新快捷筛选
            var clickSpecialCount = 0
            // Count the special-set type options seen and how many of them are selected. Both
            // counts are used only for the 特付 chip after the loop.
            var selectSpecialCount = 0
            for (quickItem in mQuickFilterData) {
                // 更新更多筛选
                for (filterItem in mMoreFilterList) {
                    if (!quickItem.symbol.isNullOrEmpty() &&
                        filterItem.type == quickItem.type && (quickItem.symbol == "<=" || quickItem.symbol == "<")
                    ) {
                        // The duration chip counts as selected only when the range is exactly from
                        // the minimum to the chip's value.
                        quickItem.default_select =
                            filterItem.startDuration == filterItem.getMinDuration().toString()
                                    && filterItem.endDuration == quickItem.value
                    }
                    if (filterItem.type == quickItem.type) {

                        for (listItem in filterItem.list ?: emptyList<TodoFilterBean>()) {
                            if (listItem.value == quickItem.value) {
                                // The chip copies the flag of a matching option in the first
                                // more-filter of its type.
                                quickItem.default_select = listItem.default_select
                            }
                        }
                        break
                    }
                }
                // 更新合同状态
                if (quickItem.type == "contract_status") {
                    for (filterItem in mStatusFilterData) {
                        if (filterItem.value == quickItem.value) {
                            quickItem.default_select = filterItem.default_select
                        }
                    }
                }
                // 更新合同类型
                if (quickItem.type == "contract_type") {
                    for (filterItem in mConditionFilterData) {
                        // The 特付 chip does not copy a single flag. It adds to the counters, and
                        // its state is set after the loop.
                        if (quickItem.label == "特付" && quickItem.value == "special") {
                            if (filterItem.value in specialValue) {
                                clickSpecialCount += 1
                                if (filterItem.default_select) selectSpecialCount += 1
                            }
                        } else {
                            if (filterItem.value == quickItem.value) {
                                quickItem.default_select = filterItem.default_select
                            }
                        }
                    }
                }
                // 更新排序
                for (sortItem in mSortFilterData.firstOrNull { it.type == quickItem.type }?.list
                    ?: emptyList<TodoFilterBean>()) {
                    if (sortItem.value == quickItem.value) {
                        quickItem.default_select = sortItem.default_select
                    }
                }
            }
            mQuickFilterData.firstOrNull { it.label == "特付" && it.value == "special" }?.apply {
                // The chip is selected only when at least one special type exists and all of them
                // are selected. For example, 5 of 5 selected gives true, 4 of 5 gives false, and 0
                // of 0 gives false.
                this.default_select = !(clickSpecialCount != selectSpecialCount || clickSpecialCount == 0)
            }
        }
        // Both directions finish by asking the view to redraw its filter UI.
        view!!.onFilterData()
        view!!.refreshFilterData()
    }


    /**
     * Returns the values of the selected statuses, or null when none are selected so that getList
     * leaves the key out.
     */
    private fun getContractStatus(): Array<String>? {
        val optionConditions = mStatusFilterData.filter { it.default_select }
        if (optionConditions.isEmpty()) {
            return null
        }
        val conditions = arrayListOf<String>()
        optionConditions.forEach { conditions.add(it.value) }
        return conditions.toTypedArray()
    }

    /**
     * Returns the values of the selected contract types, with the same null-when-empty rule as
     * getContractStatus.
     */
    private fun getContractCondition(): Array<String>? {
        val otherConditions = mConditionFilterData.filter { it.default_select }
        if (otherConditions.isEmpty()) {
            return null
        }
        val conditions = arrayListOf<String>()
        otherConditions.forEach { conditions.add(it.value) }
        return conditions.toTypedArray()
    }

}
