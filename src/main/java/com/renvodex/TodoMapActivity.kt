/*
 * Shows one batch's stores on a map or, when toggled, as a paged list, narrowed by chosen grids
 * and search conditions. Every reload first fetches the full id list, then fetches store details
 * through requestStores. loadMapStores sends every id in pageSize chunks at once, while
 * getSidebarStoreList fetches one chunk per call. Both read the shared storeIds and pageSize,
 * which only a successful id request replaces. Generation counters drop responses that belong to
 * an earlier reload, so a slow reply cannot overwrite newer data.
 */
package com.renvodex

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.garrarix.baselib.ApiUrlString
import com.garrarix.baselib.entity.BaseRequest
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.TodoStoreDeviceResp
import com.garrarix.baselib.entity.TodoStoreIdsResponse
import com.garrarix.baselib.entity.TodoStoreLocationResponse
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.navigation.NavigateChain
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.PhoneUtils
import com.renvodex.fragment.TodoMapHolder
import com.renvodex.fragment.TodoMapListHolder
import com.renvodex.view.BusinessView
import com.renvodex.view.SearchValues
import com.renvodex.view.TodoMapOptionView
import com.renvodex.view.TodoMapGridFilterView

/**
 * 运营工作台地图（renvodex://page/operation_workspace_map）：地图上显示待处理门店和热力图，可切换为列表，
 * 可按网格和条件筛选。先取门店 id 列表，再按页取门店详情；地图取全部，列表按页加载。
 */
class TodoMapActivity : BaseActivity<BasePresenter<*>>() {

    /** GET storeIdsV2: the ids of the stores to work on, optionally limited to some grids and conditions. */
    class StoreIdsRequest : BaseRequest() {
        @JvmField var batch_id: String? = null
        /**
         * Comma-joined grid ids, or null when no grid is chosen.
         */
        @JvmField var grid_ids: String? = null
        /** The checked conditions of the option view, as JSON. */
        @JvmField var search: String? = null

        init {
            methods = HTTP_METHODS_GET
        }
    }

    /** GET storeListV2: the map data of the given store ids. */
    class StoreListRequest : BaseRequest() {
        @JvmField var batch_id: String? = null
        /**
         * Comma-joined ids of one chunk, at most pageSize of them.
         */
        @JvmField var store_ids: String? = null

        init {
            methods = HTTP_METHODS_GET
        }
    }

    private val mapHolder = TodoMapHolder.newInstance()
    private val listHolder = TodoMapListHolder.newInstance()
    /**
     * Kept from onCreate because mapHolder.create needs the saved bundle but runs later, in
     * initPages.
     */
    private var savedState: Bundle? = null

    private var batchId: String? = null
    /**
     * Shared by the map and the list, and replaced only by a successful id response; the list
     * pages index into it.
     */
    private var storeIds: List<String> = ArrayList()
    private var selectedGrids: List<TodoStoreIdsResponse.Grids> = ArrayList()
    private var searchValues: List<SearchValues> = ArrayList()
    /**
     * Chunk size for both modes; takes the server's page_size only when it is positive, so 0 keeps
     * the previous value.
     */
    private var pageSize = DEFAULT_PAGE_SIZE
    /**
     * Count of list pages loaded since the last refresh; the next page starts at sidebarPage *
     * pageSize.
     */
    private var sidebarPage = 0
    private var isListShowing = false
    /**
     * Raised on each map load and list refresh; a callback compares its captured value with the
     * current one and ignores itself if they differ.
     */
    private var mapLoadGeneration = 0
    private var listLoadGeneration = 0

    /** What the store cards (map card and list rows) do when tapped. */
    val clickListener: BusinessView.OnBusinessViewClickListener = object : BusinessView.OnBusinessViewClickListener {
        override fun onPhoneClick(phone: String) {
            PhoneUtils.callPhone(this@TodoMapActivity, phone)
        }

        override fun onNavigationClick(bean: TodoStoreLocationResponse.ListBean) {
            NavigateChain.showNavDlg(
                bean.location.latitude.toString(),
                bean.location.longitude.toString(),
                this@TodoMapActivity,
                bean.address
            )
        }

        override fun onStartClick(bean: TodoStoreLocationResponse.ListBean) {
            // A card without a button schema does nothing when tapped.
            bean.btn?.schema?.let { JMRouter.create(it).open(this@TodoMapActivity) }
        }

        override fun onDeclareAbnormalClick(schema: String) {
            JMRouter.create(schema).open(this@TodoMapActivity)
        }

        override fun onCustomTaskClick(schema: String) {
            JMRouter.create(schema).open(this@TodoMapActivity)
        }

        override fun onMovedDeviceClick(deviceMove: TodoStoreDeviceResp.DeviceMove) {
            deviceMove.schema?.let { JMRouter.create(it).open(this@TodoMapActivity) }
        }

        override fun onBatteryClick(bean: TodoStoreLocationResponse.ListBean) {
            bean.btn?.schema?.let { JMRouter.create(it).open(this@TodoMapActivity) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so it is already there if the base class calls initPages from
        // inside onCreate.
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    override fun createPresenter(): BasePresenter<*>? = null

    override fun getLayoutId(): Int = R.layout.activity_todo_map

    override fun initPages() {
        setTitle("运营工作台")
        batchId = intent.getStringExtra("batch_id")

        mapHolder.create(this, savedState)
        // Hands the map its three actions: reload, switch to the list, open the grid filter.
        mapHolder.initPages({ loadStores() }, { toggleList() }, { showGridFilter() })
        listHolder.create(this)
        listHolder.initPages()
        // Starts hidden to match isListShowing being false.
        listHolder.dismiss()

        // Confirming a grid choice replaces the whole selection, hides the filter and reloads from
        // the id request.
        findViewById<TodoMapGridFilterView>(R.id.grid_filter_view).onConfirmListener = { grids ->
            selectedGrids = grids
            findViewById<TodoMapGridFilterView>(R.id.grid_filter_view).visibility = View.GONE
            loadStores()
        }

        val optionView = findViewById<TodoMapOptionView>(R.id.option_view)
        findViewById<View>(R.id.iv_option).setOnClickListener { optionView.show() }
        // Confirmed conditions replace the previous ones; an empty list sends no search.
        optionView.onConfirmListener = { values ->
            searchValues = values
            loadStores()
        }

        mapHolder.getMapGrid()
        mapHolder.getHeatMapData(true, true)
        // The heat map and grids load independently of the store reload.
        loadStores()
    }

    private fun toggleList() {
        isListShowing = !isListShowing
        if (isListShowing) {
            listHolder.show()
            // The list is refreshed from page 0 each time it opens, since storeIds may have
            // changed while it was hidden.
            getSidebarStoreList(isRefresh = true)
        } else {
            listHolder.dismiss()
        }
    }

    private fun showGridFilter() {
        findViewById<TodoMapGridFilterView>(R.id.grid_filter_view).visibility = View.VISIBLE
    }

    /** Reloads the store ids, then all their stores onto the map. */
    private fun loadStores() {
        val request = StoreIdsRequest().apply {
            batch_id = batchId
            grid_ids = if (selectedGrids.isEmpty()) null else selectedGrids.joinToString(",") { it.id.toString() }
            // Conditions go as one JSON array string; for grids with ids 3 and 7, grid_ids becomes
            // "3,7".
            search = if (searchValues.isEmpty()) null else JSON.toJSONString(searchValues)
        }
        JDHttpRequest.request(this, "", request, ApiUrlString.URL_TODO_STORE_IDS,
            TodoStoreIdsResponse::class.java, 0, true, object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>) {
                    // A body of another type leaves storeIds and the map as they were.
                    val resp = response.bodyEntity as? TodoStoreIdsResponse ?: return
                    storeIds = resp.store_uuid_list ?: ArrayList()
                    if (resp.page_size > 0) pageSize = resp.page_size
                    findViewById<TodoMapGridFilterView>(R.id.grid_filter_view).apply {
                        maxGridCount = resp.max_grid_cnt
                        // Grid choices are filled only once, from the first response that carries
                        // them, so later filtered responses do not shrink the choices.
                        if (allGridDatas.isEmpty() && resp.grids != null) allGridDatas = resp.grids
                    }
                    // Markers are told the new id set before clear and reload, which re-adds the
                    // stores.
                    mapHolder.destroyRemovedMarker(storeIds)
                    mapHolder.checkClickedMarkerState(storeIds)
                    mapHolder.clear()
                    loadMapStores()
                    // An open list is refreshed too, so both modes show the same ids.
                    if (isListShowing) getSidebarStoreList(isRefresh = true)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
                }
            })
    }

    /** Loads the map data of every store id, one page of ids per request. */
    private fun loadMapStores() {
        // Example: 45 ids with pageSize 20 gives chunks of 20, 20 and 5, sent as three requests
        // whose replies may arrive in any order.
        val generation = ++mapLoadGeneration
        storeIds.chunked(pageSize).forEach { ids ->
            requestStores(ids) { resp ->
                if (generation != mapLoadGeneration) return@requestStores
                // Every chunk overwrites the option data, so the last reply to arrive wins.
                findViewById<TodoMapOptionView>(R.id.option_view).mData = resp.search_condition
                mapHolder.notifyDataChanged(resp)
            }
        }
    }

    /**
     * Loads the list mode's next page (or its first page on refresh) from the same store ids.
     */
    fun getSidebarStoreList(isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh restarts at page 0 and raises the generation so pages still in flight from
            // the old list are dropped.
            sidebarPage = 0
            listLoadGeneration++
        }
        val generation = listLoadGeneration
        val from = sidebarPage * pageSize
        // Example: 45 ids and pageSize 20; page 2 gives from 40 and ids 40 to 44, page 3 gives
        // from 60, which is past the end.
        if (from >= storeIds.size) {
            listHolder.notifyDataLoadFinished()
            // On refresh an empty response is pushed so an empty id list empties the list instead
            // of keeping stale rows.
            if (isRefresh) listHolder.notifyDataChanged(TodoStoreLocationResponse(), true)
            return
        }
        val ids = storeIds.subList(from, minOf(from + pageSize, storeIds.size))
        // Failure still ends the load so the list can ask again.
        requestStores(ids, { listHolder.notifyDataLoadFinished() }) { resp ->
            if (generation != listLoadGeneration) return@requestStores
            // The page advances only on success, so a failed page is requested again on the next
            // call.
            sidebarPage++
            listHolder.notifyDataLoadFinished()
            listHolder.notifyDataChanged(resp, isRefresh)
        }
    }

    /**
     * Calls onFail both on a network error and when the body is not the expected type; onLoaded
     * gets only a typed body.
     */
    private fun requestStores(
        ids: List<String>,
        onFail: () -> Unit = {},
        onLoaded: (TodoStoreLocationResponse) -> Unit
    ) {
        val request = StoreListRequest().apply {
            batch_id = batchId
            store_ids = ids.joinToString(",")
        }
        JDHttpRequest.request(this, "", request, ApiUrlString.URL_TODO_STORE_LIST,
            TodoStoreLocationResponse::class.java, 0, false, object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>) {
                    val resp = response.bodyEntity as? TodoStoreLocationResponse
                    if (resp == null) onFail() else onLoaded(resp)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
                    onFail()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        mapHolder.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapHolder.onPause()
    }

    override fun onDestroy() {
        // The map is torn down before the base activity.
        mapHolder.onDestroy()
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_PAGE_SIZE = 20
    }
}
