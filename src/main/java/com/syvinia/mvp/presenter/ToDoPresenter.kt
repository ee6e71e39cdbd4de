/*
 * Drives a to-do task list screen: it fetches a filter configuration, then builds paged list
 * requests, a statistics request and keyword searches from it, and hands the parsed results to the
 * view. Control starts at getUserDepartment, which loads the config; its success handler fills the
 * filter lists, tells the view the filters are ready and calls the view's refresh. getList will
 * not request a page until a config has been stored, and fetches the config instead. Selection
 * state lives in the default_select flags of the filter beans: syncQuickFilter writes them and the
 * request builders read them, so the flags must be set before getList is called.
 */
package com.syvinia.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrarix.baselib.log
import com.garrarix.baselib.UserLocation
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.ItemBean
import com.garrarix.baselib.entity.JSONObjectRequest
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.TodoConfigBean
import com.garrarix.baselib.entity.TodoFilterBean
import com.garrarix.baselib.entity.TodoFilterType
import com.garrarix.baselib.entity.TodoPageBean
import com.garrarix.baselib.entity.TodoSearchResult
import com.garrarix.baselib.entity.TodoStatBean
import com.garrarix.baselib.entity.TodoStoreBean
import com.garrarix.baselib.entity.TodoTypeBean
import com.garrarix.baselib.entity.TodoWorkOrderBean
import com.garrarix.baselib.entity.getMoreFilterArrayString
import com.garrarix.baselib.entity.getMoreFilterString
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest
import com.syvinia.mvp.view.ToDoViewMvp

class ToDoPresenter <T : ToDoViewMvp>: BasePresenter<T>() {

    /**
     * Last page number the server reported; 0 means nothing has loaded yet, and each list request
     * asks for mPage + 1.
     */
    var mPage = 0
    /**
     * True while the last page came back full (PAGE_COUNT items); every fresh load resets it to
     * true.
     */
    var mIsHadMore = true
    /**
     * Null until the config request succeeds; getList checks it to decide whether to fetch the
     * config first.
     */
    private var mTodoConfig: TodoConfigBean? = null
    /**
     * The entry with default_select set picks both the data_view value sent and the type used to
     * decode list items.
     */
    var mPerspectiveFilterData = ArrayList<TodoFilterBean>()
    var mTypeFilterData = ArrayList<TodoFilterBean>()
    var mSortFilterData = ArrayList<TodoFilterBean>()
    /**
     * Holds the config's extra filters plus an appended create_time date filter; getList and
     * syncQuickFilter both read selection from its option lists.
     */
    var mMoreFilterList = ArrayList<TodoFilterType>()
    var mQuickFilterData = ArrayList<TodoFilterBean>()
    var mExplainData = ArrayList<ItemBean>()
    private var mSelectedStoreId: String? = null
    var mKeyword: String? = null
    /**
     * When non-null, it is sent as filters.department in both the list request and the statistics
     * request.
     */
    var mDepartmentJSONObject: JSONObject? = null

    companion object {
        /**
         * Page size sent with every list request, and the threshold for deciding whether more
         * pages exist.
         */
        private const val PAGE_COUNT = 20
    }

    /**
     * Also clears the keyword, so a store pick drops any earlier search term from later list
     * requests.
     */
    fun setSelectedStoreId(storeId: String?) {
        this.mSelectedStoreId = storeId
        mKeyword = null
    }

    /**
     * Only loads the config; the list follows from the config success handler.
     */
    fun getUserDepartment() {
        getTodoConfig()
    }

    /**
     * Requests the statistics header counts with only the department filter; getList calls it on
     * every fresh load but not on load more, and failures are ignored.
     */
    private fun getTodoStat() {
        val request = JSONObjectRequest().apply {
            methods = "post"
            requestParams.put("filters", JSONObject().apply {
                mDepartmentJSONObject?.let {
                    put("department", it)
                }
            })
        }
        // Assumes a view is attached; getView()!! throws if it is not.
        getView()!!.context.run {
            JDHttpRequest.request(
                this,
                "",
                request,
                "/bapi/jd_hero/task_center/task_list/statistics_data",
                TodoStatBean::class.java,
                0,
                false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>) {
                        response.bodyEntity?.let {
                            getView()!!.onStatDataReady(it as TodoStatBean)
                        }
                    }

                    override fun onError(errorCode: Int, errorResponseEntity: ErrorResponseEntity?) {

                    }
                })
        }
    }

    /**
     * isShowLoading is false when getList triggers this because no config has been stored yet.
     */
    private fun getTodoConfig(isShowLoading: Boolean = true) {
        getView()!!.context.run {
            JDHttpRequest.request(
                this,
                "",
                PlainParamsRequest().apply {
                    methods = "get"
                },
                "/bapi/jd_hero/task_center/task_list/config",
                TodoConfigBean::class.java,
                0,
                isShowLoading,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>) {
                        response.bodyEntity?.let { body ->
                            val it = body as TodoConfigBean
                            mTodoConfig = it
                            // Each list is replaced only when the server sends a non-empty one, so
                            // a missing or empty list keeps the previous value.
                            if (!it.data_view.list.isNullOrEmpty()) {
                                mPerspectiveFilterData = it.data_view.list!!
                            }
                            if (!it.task_type.list.isNullOrEmpty()) {
                                mTypeFilterData = it.task_type.list!!
                            }
                            if (!it.sort?.list.isNullOrEmpty()) {
                                mSortFilterData = it.sort?.list!!
                            }
                            // Duration filters get the unit H before the view sees them.
                            it.filters.forEach {
                                if (it.isDuration()) {
                                    it.unit = "H"
                                }
                            }
                            mMoreFilterList = it.filters
                            // mMoreFilterList now refers to the server's filters list, so this
                            // appends the local create_time date filter to that same list.
                            mMoreFilterList.add(TodoFilterType("创建时间", "create_time", "date", ArrayList()))
                            mQuickFilterData = it.list_quick_filters
                            mExplainData = it.task_list_description
                            // refresh runs only after mTodoConfig and every filter list have been
                            // stored.
                            getView()!!.run {
                                onFilterDataReady()
                                refresh()
                            }
                        }
                    }

                    // Without a config no list can be fetched, so the view shows the server
                    // message if one exists and ends in the list error state.
                    override fun onError(errorCode: Int, errorResponseEntity: ErrorResponseEntity?) {
                        errorResponseEntity?.errorMsg?.let { getView()!!.toastError(it) }
                        getView()!!.onStopLoading()
                        getView()!!.loadListError()
                    }
                })
        }
    }

    /**
     * Empty input sends nothing; results reach the view only when the list is non-empty, and
     * failures are ignored.
     */
    fun search(keyword: String) {
        if (keyword.isNotEmpty()) {
            getView()!!.context.run {
                JDHttpRequest.request(
                    this,
                    "",
                    PlainParamsRequest().apply {
                        requestParams.put("keyword", keyword)
                        methods = "get"
                    },
                    "/bapi/jd_hero/task_center/task_list/search",
                    TodoSearchResult::class.java,
                    0,
                    false,
                    object : JDHttpRequest.INetworkListener {
                        override fun onSuccess(response: BaseResponseEntity<*>?) {
                            (response?.bodyEntity as TodoSearchResult?)?.list?.let {
                                if (it.isNotEmpty()) {
                                    getView()!!.onSearchResult(it)
                                }
                            }
                        }

                        override fun onError(errorCode: Int, errorResponseEntity: ErrorResponseEntity?) {

                        }
                    })
            }
        }
    }

    /**
     * With isLoadMore false this loads the first page, otherwise the next one. If no config
     * exists, it fetches the config without a loading indicator and returns, so this call sends no
     * list request; the config handler then calls the view's refresh.
     */
    fun getList(isLoadMore: Boolean = false) {
        if (mTodoConfig == null) {
            getTodoConfig(false)
            return
        }
        // A fresh load resets paging and also refreshes the statistics, while load more keeps
        // mPage.
        if (!isLoadMore) {
            mPage = 0
            mIsHadMore = true
            getTodoStat()
        }
        getView()!!.context.run {
            JDHttpRequest.request(
                this,
                "",
                JSONObjectRequest().apply {
                    requestParams.put("latitude", UserLocation.getInstance().latitude.toString())
                    requestParams.put("longitude", UserLocation.getInstance().longitude.toString())
                    requestParams.put("page", JSONObject().apply {
                        // Server pages start at 1: with mPage 0 this asks for page 1, and after a
                        // response reporting current 3 the next load asks for page 4.
                        put("current", mPage + 1)
                        put("size", PAGE_COUNT)
                    })
                    // Sort is omitted when no sort option is marked selected.
                    getSort()?.let { filterBean ->
                        requestParams.put("sort", JSONObject().apply {
                            put("type", filterBean.type)
                            put("value", filterBean.value)
                        })
                    }
                    requestParams.put("filters", JSONObject().apply {
                        mDepartmentJSONObject?.let {
                            put("department", it)
                        }
                        mSelectedStoreId?.let {
                            put("store_id", it)
                        }
                        // The keyword only applies when no store is selected
                        if (mSelectedStoreId.isNullOrEmpty()) {
                            mKeyword?.let {
                                put("keyword", it)
                            }
                        }
                        // Always sent, as a one-element array holding an empty string when no data
                        // view is selected.
                        put("data_view", getDataView())
                        getTaskType()?.let {
                            put("task_type", it)
                        }
                        // Custom filters send an array when they allow multiple choices and a
                        // single string otherwise.
                        mMoreFilterList.filter {
                            it.isCustomFilter()
                        }.forEach { filter ->
                            if (filter.isMultipleCustom()) {
                                put(filter.type, mMoreFilterList.getMoreFilterArrayString(filter.type))
                            } else {
                                put(filter.type, mMoreFilterList.getMoreFilterString(filter.type))
                            }
                        }
                        // Only the first time filter with both start and end set is sent, always
                        // under the key create_time.
                        mMoreFilterList.find {
                            it.isTimeFilter() && it.startTimeDate > 0L && it.endTimeDate > 0L
                        }?.let {
                            put("create_time", arrayOf(it.startTime, it.endTime))
                        }
                        // Each range filter sends its current left and right bounds as two
                        // strings, for example ["0", "50"].
                        mMoreFilterList.filter {
                            it.isRange()
                        }.takeIf {
                            it.isNotEmpty()
                        }?.let {
                            it.forEach {
                                put(it.type, arrayOf(it.getCurrentLeft().toString(), it.getCurrentRight().toString()))
                            }
                        }
                        // Duration filters are sent only when selected, under their own type key.
                        mMoreFilterList.filter {
                            it.isDurationSelected()
                        }.takeIf {
                            it.isNotEmpty()
                        }?.let {
                            it.forEach {
                                put(it.type, it.getDurationData())
                            }
                        }
                    })
                    methods = "post"
                },
                "/bapi/jd_hero/task_center/task_list",
                TodoPageBean::class.java,
                0,
                isLoadMore,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        val selectedPerspective = mPerspectiveFilterData.firstOrNull {
                            it.default_select
                        }?.value
                        val res = when (selectedPerspective) {
                            "store" -> {
                                Gson().fromJson<TodoPageBean<TodoStoreBean>>(
                                    response?.data,
                                    object : TypeToken<TodoPageBean<TodoStoreBean>>() {}.type
                                )
                            }
                            "detail" -> {
                                Gson().fromJson<TodoPageBean<TodoWorkOrderBean>>(
                                    response?.data,
                                    object : TypeToken<TodoPageBean<TodoWorkOrderBean>>() {}.type
                                )
                            }
                            else -> {
                                Gson().fromJson<TodoPageBean<TodoTypeBean>>(
                                    response?.data,
                                    object : TypeToken<TodoPageBean<TodoTypeBean>>() {}.type
                                )
                            }
                        }
                        mPage = res.page.current
                        // A full page means more may follow. With 20 items this is true and with
                        // 13 it is false; a last page of exactly 20 leaves it true until the next
                        // request returns fewer.
                        mIsHadMore = res.list.size >= PAGE_COUNT
                        // A fresh load replaces the list and shows the total in a count label,
                        // while load more only appends.
                        if (!isLoadMore) {
                            getView()!!.onTodoListReady(res.list)
                            getView()!!.updateTotalListCount("共" + res.page.total + "个")
                            getView()!!.onStopLoading()
                        } else {
                            getView()!!.onLoadMore(res.list)
                        }
                    }

                    // The server message is only logged here, and the view leaves loading in the
                    // list error state for both fresh loads and load more.
                    override fun onError(errorCode: Int, errorResponseEntity: ErrorResponseEntity?) {
                        errorResponseEntity?.errorMsg?.let {
                            log(it)
                        }
                        getView()!!.onStopLoading()
                        getView()!!.loadListError()
                    }
                })
        }
    }

    /**
     * Collects the selected task types as integers, so values "1" and "3" give [1, 3]. Returns
     * null when none is selected or when any value is not a number, and getList then omits
     * task_type.
     */
    private fun getTaskType(): IntArray? {
        var array: IntArray? = null
        if (mTypeFilterData.isNotEmpty()) {
            val list = mTypeFilterData.filter {
                it.default_select
            }
            if (list.isNotEmpty()) {
                try {
                    array = list.map {
                        it.value.toInt()
                    }.toIntArray()
                } catch (ignore: Exception) {
                }
            }
        }
        return array
    }

    /**
     * Returns the first option marked selected, or null when none is marked.
     */
    private fun getSort(): TodoFilterBean? {
        return mSortFilterData.firstOrNull {
            it.default_select
        }
    }

    /**
     * Reads the selected values of the task_status filter as integers, and returns null when that
     * filter is absent, has no options, has nothing selected or holds a value that is not a
     * number.
     */
    private fun getTaskStatus(): IntArray? {
        var array: IntArray? = null
        mMoreFilterList.firstOrNull {
            it.type == "task_status"
        }?.list?.let { list ->
            if (list.isNotEmpty()) {
                val list1 = list.filter {
                    it.default_select
                }
                if (list1.isNotEmpty()) {
                    try {
                        array = list1.map {
                            it.value.toInt()
                        }.toIntArray()
                    } catch (ignore: Exception) {
                    }
                }
            }
        }
        return array
    }

    /**
     * Same lookup for store_level, but the values stay strings.
     */
    private fun getStoreLevel(): Array<String>? {
        var array: Array<String>? = null
        mMoreFilterList.firstOrNull {
            it.type == "store_level"
        }?.list?.let { list ->
            if (list.isNotEmpty()) {
                val list1 = list.filter {
                    it.default_select
                }
                if (list1.isNotEmpty()) {
                    try {
                        array = list1.map {
                            it.value
                        }.toTypedArray()
                    } catch (ignore: Exception) {
                    }
                }
            }
        }
        return array
    }

    private fun getDataView(): Array<String> {
        return arrayOf(
            mPerspectiveFilterData.firstOrNull {
                it.default_select
            }?.value ?: ""
        )
    }

    /**
     * Keeps quick filters and the matching more-filter options in step, matched first by filter
     * type and then by label. With isByQuick false, quick-filter flags are copied from the option
     * flags; with isByQuick true, quick-filter flags are pushed into the options. The view redraws
     * the filters in both cases.
     */
    fun syncQuickFilter(isByQuick: Boolean = true, clickValue: String? = null) {
        if (!isByQuick) {
            // The "BAT" quick filter counts as selected only when every A/B/T option is selected
            var batcount = 0
            var batSelectedCount = 0
            mQuickFilterData.forEach { quickDataBean ->
                mMoreFilterList.firstOrNull {
                    it.type == quickDataBean.type
                }?.list?.forEach {
                    // Every option whose label contains A, B or T anywhere counts toward the BAT
                    // quick filter.
                    if (quickDataBean.label == "BAT") {
                        if (Regex("[ABT]").containsMatchIn(it.label)) {
                            batcount++
                            if (it.default_select) {
                                batSelectedCount++
                            }
                        }
                    } else {
                        if (it.label == quickDataBean.label) {
                            quickDataBean.default_select = it.default_select
                        }
                    }
                }
            }
            // With three BAT options and two selected, 3 != 2 gives false; with all three selected
            // it is true; with no matching options the selected count is 0, so it stays false.
            mQuickFilterData.firstOrNull {
                it.label == "BAT"
            }?.default_select = batcount == batSelectedCount && 0 != batSelectedCount
        } else {
            mQuickFilterData.forEach { quickDataBean ->
                mMoreFilterList.firstOrNull {
                    it.type == quickDataBean.type
                }?.list?.forEach {
                    // The BAT group is pushed only when BAT was the clicked filter. Otherwise
                    // options are matched by exact label, so clicking a different quick filter
                    // leaves the A, B and T options as they were.
                    if (clickValue == "BAT" && quickDataBean.label == "BAT") {
                        if (Regex("[ABT]").containsMatchIn(it.label)) {
                            it.default_select = quickDataBean.default_select
                        }
                    } else {
                        if (it.label == quickDataBean.label) {
                            it.default_select = quickDataBean.default_select
                        }
                    }
                }
            }
        }
        getView()!!.onFilterDataReady()
    }
}
