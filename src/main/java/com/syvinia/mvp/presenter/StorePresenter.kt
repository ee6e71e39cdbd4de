/*
 * Turns the filter selections held in this presenter's fields into store-list requests and passes
 * each response to a StoreViewMvp view. Setter methods store the department, area, category, sort
 * and extra filter values, and getStoreList reads all of them to build one paged request; it also
 * starts a search-config fetch until that config has loaded. Per-row actions load extra data,
 * device info and operation buttons for one store. Several results are cached on the row bean or
 * in presenter fields, so repeat calls skip the network. Every request reads view!!.context, so a
 * view must be attached before any request method is called.
 */
package com.syvinia.mvp.presenter

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.renvodex.R
import com.renvodex.jsbridge.JSBridgeUtil
import com.garrarix.baselib.UserLocation
import com.garrarix.baselib.entity.AreaItemEntity
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.GetDeviceInfo
import com.garrarix.baselib.entity.GetDeviceInfoRes
import com.garrarix.baselib.entity.JSONObjectRequest
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.SimpleRequest
import com.garrarix.baselib.entity.StoreListDeviceInfoListResp
import com.garrarix.baselib.entity.StoreListEntity
import com.garrarix.baselib.entity.StoreMoreDataEntity
import com.garrarix.baselib.entity.StoreRawButtonsResp
import com.garrarix.baselib.entity.StoreRecycleBean
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.garrarix.baselib.entity.StoreSearchResp
import com.garrarix.baselib.entity.StoreUserDepartmentResp
import com.garrarix.baselib.entity.msg.CategoryEntity
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.tools.JMToast
import com.garrarix.baselib.log
import com.garrarix.baselib.toast
import com.syvinia.adpter.CategoryItem
import com.syvinia.mvp.view.StoreViewMvp

open class StorePresenter<T : StoreViewMvp> : BasePresenter<T>() {

    /**
     * Set only by the search config callback. While it is false, every getStoreList call starts
     * another config request.
     */
    protected var isConfigDataLoaded: Boolean = false
    var mAreaFilterData: List<AreaItemEntity>? = null
    var mCategoryFilterData: List<CategoryItem>? = null
    var mDepartmentJSONObject: JSONObject? = null
    var mMoreFilterJSONObject: JSONObject? = null
    var mOriginalCategoryPopData: List<CategoryItem>? = null
    var mOriginalAreaPopData: List<AreaItemEntity>? = null
    /**
     * Running count of stores received since the last refresh. It is compared with the server's
     * total to decide when paging ends.
     */
    private var mDataSize: Int = 0
    var resp1: StoreRawButtonsResp? = null
    var resp2: StoreRawButtonsResp? = null
    var resp3: StoreRawButtonsResp? = null
    var mOriginalTeamData: StoreUserDepartmentResp? = null
    /**
     * Progress of the current round of the three button requests. Values 0 to 3 count successes,
     * and -1 marks that one request failed, so the count can no longer reach 3 in that round.
     */
    var sucCount = 0
    /**
     * Incremented each time a new button round starts. Each callback captures the value at the
     * start and returns early if it has moved on, so late replies for an earlier store cannot mix
     * into the current round.
     */
    private var mButtonRound = 0
    var mOriginalSort: ArrayList<StoreSearchConfigResp.SortsBean> = arrayListOf()
    var mOriginalQuickList: ArrayList<List<StoreSearchConfigResp.ListBean>> = arrayListOf()
    /**
     * Set once the loaded count reaches the server total. getStoreList returns early while it is
     * true, until a refresh clears it.
     */
    private var mNoMoreData: Boolean = false
    /**
     * Last page number the server reported. The next request asks for this value plus one, and a
     * refresh resets it to 0 so the request asks for page 1.
     */
    private var mPage = 1
    /**
     * Sent as the top-level "sort" parameter when it is not empty. isFilterSelected(3) reports
     * whether it is set.
     */
    var mSortFiler = ""
    var mSearchKeyword = ""
        set(value) {
            // Setting a keyword always clears the store id filter. A caller that wants both must
            // assign mSearchKeyword first and mSearchStoreId after it.
            mSearchStoreId = ""
            field = value
        }
    /**
     * Sent as the "store_id" filter in getStoreList when it is not empty.
     */
    var mSearchStoreId = ""

    /**
     * Maps a user id to the department toast text fetched by getUserDepartment. Every refreshing
     * getStoreList call clears it, so a refreshed list fetches the text again.
     */
    private var departmentCache = mutableMapOf<String, String>()

    /**
     * 存储更多筛选信息
     */
    fun updateMoreFilter(json: JSONObject?) {
        // Only stores the object. The next getStoreList call merges its keys straight into the
        // "filters" object, and this method does not start that call.
        mMoreFilterJSONObject = json
    }

    /**
     * 存储团队信息
     */
    fun updateDepartmentFilter(json: JSONObject?) {
        mDepartmentJSONObject = json
    }

    /**
     * Stores the area selection and reloads the list from page 1 at once.
     */
    fun areaFilterAction(list: List<AreaItemEntity>) {
        this.mAreaFilterData = list
        getStoreList(true)
    }

    /**
     * Stores the category selection and reloads the list from page 1 at once.
     */
    fun categoryFilterAction(list: List<CategoryItem>?) {
        this.mCategoryFilterData = list
        getStoreList(true)
    }

    /**
     * 筛选项状态更新
     */
    fun updateCategoryFilter(list: List<CategoryItem>?) {
        // Unlike categoryFilterAction, this does not reload the list.
        this.mCategoryFilterData = list
    }

    /**
     * 是否有筛选项数据
     */
    fun isFilterSelected(type: Int): Boolean {
        // Type codes map to filter slots: 0 department, 1 area, 2 category, 3 sort, 4 more
        // filters. A null slot and any other code count as not selected.
        return when (type) {
            0 -> {
                mDepartmentJSONObject?.isNotEmpty() ?: false
            }
            1 -> {
                mAreaFilterData?.isNotEmpty() ?: false
            }
            2 -> {
                mCategoryFilterData?.isNotEmpty() ?: false
            }
            3 -> {
                mSortFiler.isNotEmpty()
            }
            4 -> {
                mMoreFilterJSONObject?.isNotEmpty() ?: false
            }
            else -> false
        }
    }

    /**
     * 获取下拉框数据
     */
    fun requestAreaPopData(isInit: Boolean) {

        val params = PlainParamsRequest().apply {
            requestParams["format"] = "for_unlimited"
            methods = "get"
        }

        JDHttpRequest.request(view!!.context, "",
                params, "/Device/Area/getProvinceCityArea",
                AreaItemEntity::class.java, 1, !isInit,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        // The area tree is read as a list from bodysEntity. A missing or non-list
                        // body becomes null, which the marking step below ignores.
                        var data: List<AreaItemEntity>? = (response?.bodysEntity as? List<AreaItemEntity>)

                        // Parent links and levels must be set before the list is cached, because
                        // getStoreList derives province, city and area values from itemLevel and
                        // parent.
                        markOriAreaDataToCorrectState(data, null, 0)
                        mOriginalAreaPopData = data
                        // An initial load only fills the cache. Only a non-initial request, such
                        // as the one getAreaPopData makes on a cache miss, binds the data to the
                        // view.
                        if (!isInit) {
                            view!!.bindAreaData(data)
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        System.out.print(errorMsg)
                    }
                })
    }

    fun getDeviceInfo(code: String) {
        val req = GetDeviceInfo()
        // A code beginning with "http" is sent as the device URL. Anything else, including an
        // empty string, is sent as the serial number.
        if (code.startsWith("http")) {
            req.device_url = code
        } else {
            req.device_sn = code
        }
        req.methods = "post"
        JDHttpRequest.request(view!!.context, "",
                req, "Device/Device/GetDeviceInfo",
                GetDeviceInfoRes.DeviceInfo::class.java, 0, true,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>) {
                        try {
                            val body = response.bodyEntity as GetDeviceInfoRes.DeviceInfo
                            val url = body.device_detail_url
                            // Only an absolute http or https detail URL is parsed. If its "sn"
                            // query value is present it goes to the view; otherwise nothing is
                            // reported.
                            if (url.startsWith("http://") || url.startsWith("https://")) {
                                val map = JSBridgeUtil.uriParse(url)
                                if (map.containsKey("sn")) {
                                    view?.onGetDeviceSn(map["sn"])
                                }
                            }

                        } catch (e: Exception) {
                            // Any failure in the cast or the URL handling, such as a null detail
                            // URL, is printed and the view hears nothing.
                            e.printStackTrace()
                        }

                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity) {

                    }


                })
    }

    /**
     * 获取商户数据
     */
    fun getStoreList(refresh: Boolean) {
        // The config request runs alongside the list request below, not before it, so the list
        // does not wait for the config.
        if (!isConfigDataLoaded) {
            getStoreSearchConfigData()
        }
        // A refresh forgets the department toast cache and the end-of-data flag and restarts
        // paging. mDataSize is reset only when the refreshed response arrives.
        if (refresh) {
            departmentCache.clear()
            mNoMoreData = false
            mPage = 0
        }
        // Without a refresh, nothing is sent once the last page has been reached, and the loading
        // indicator is left untouched.
        if (mNoMoreData) return

        view?.setLoadingStoreList(true)

        val params = JSONObjectRequest().apply {
            requestParams["page"] = JSONObject().apply {
                // Pages are requested ten at a time. After a refresh mPage is 0, so this asks for
                // page 1; after the server reports page 2, the next call asks for page 3.
                put("current", mPage + 1)
                put("size", 10)
            }
            requestParams["filters"] = JSONObject().apply {
                if (mSearchStoreId.isNotEmpty()) {
                    put("store_id", mSearchStoreId)
                }
                if (mSearchKeyword.isNotEmpty()) {
                    put("keyword", mSearchKeyword)
                }
                // Filters that are null or empty are left out of the request rather than sent
                // empty.
                mDepartmentJSONObject?.let {
                    if (it.isNotEmpty()) {
                        put("department", it)
                    }
                }
                mMoreFilterJSONObject?.let {
                    if (it.isNotEmpty()) {
                        // Keys from the more-filter object go directly into filters. If they share
                        // a name with keys set above, such as store_id or keyword, they replace
                        // them.
                        putAll(it)
                    }
                }
                // Each selected category becomes one object. A top-level item gives type, and a
                // child gives its parent's text as type plus its own as sub_type, with any "不限"
                // text left out. For example, child "B" under "A" gives
                // {"type":"A","sub_type":"B"}, and a top-level "不限" gives an empty object.
                mCategoryFilterData?.let {
                    if (it.isNotEmpty()) {
                        put("classifys", JSONArray().apply {
                            for (cat in it) {
                                add(JSONObject().apply {
                                    if (cat.parent == null) {
                                        if (cat.text != "不限") {
                                            put("type", cat.text)
                                        }
                                    } else {
                                        if (cat.parent?.text != "不限") {
                                            put("type", cat.parent?.text ?: "")
                                        }
                                        if (cat.text != "不限") {
                                            put("sub_type", cat.text)
                                        }
                                    }
                                })
                            }
                        })
                    }
                }
                // Each selected area is expanded through its parent chain by level. Level 0 gives
                // province, level 1 province and city, and level 2 province, city and area; any
                // other level gives an empty object. The links and levels come from
                // markOriAreaDataToCorrectState.
                mAreaFilterData?.let {
                    if (it.isNotEmpty()) {
                        put("areas", JSONArray().apply {
                            for (cat in it) {
                                add(JSONObject().apply {
                                    when (cat.itemLevel) {
                                        0 -> {
                                            put("province", cat.value)
                                        }
                                        1 -> {
                                            put("province", cat.parent?.value ?: "")
                                            put("city", cat.value)
                                        }
                                        2 -> {
                                            put("province", cat.parent?.parent?.value ?: "")
                                            put("city", cat.parent?.value ?: "")
                                            put("area", cat.value)
                                        }
                                    }
                                })
                            }
                        })
                    }
                }
            }
            requestParams["latitude"] = UserLocation.getInstance().getLatitude()
            requestParams["longitude"] = UserLocation.getInstance().getLongitude()
            if (mSortFiler.isNotEmpty()) {
                requestParams["sort"] = mSortFiler
            }
        }
        params.requestParams.log("store list request: ")
        JDHttpRequest.request(view!!.context, "",
                params, getStoreListUrl(),
                StoreListEntity::class.java, 0, true,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        view?.setLoadingStoreList(false)
                        var data: StoreListEntity = (response!!.bodyEntity as StoreListEntity)
                        // A refreshed page restarts the running count, so rows from before the
                        // refresh are not counted.
                        if (refresh) {
                            mDataSize = 0
                        }
                        mDataSize += data.list.size
                        // Example with total 25 and page size 10: the count goes 10, 20, then 30,
                        // which reaches 25 on the third page and stops further requests. An empty
                        // first page with total 0 stops at once.
                        if (mDataSize >= data.page.total) {
                            mNoMoreData = true
                        }
                        // Taking the page number from the response keeps paging in step with what
                        // the server actually returned.
                        mPage = data.page.current
                        view?.bindStoreListData(data, refresh, data.page.total)
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        // On failure the loading flag is cleared but mPage and mNoMoreData stay
                        // unchanged, so a later non-refresh call asks for the same page again.
                        view?.setLoadingStoreList(false)
                        System.out.print(errorMsg)
                    }
                })
    }

    /**
     * 按照商户ID、关键字 筛选商户
     */
    fun searchStoreInfo(storeId: String? = null, sn: String? = null, storeMapPresenter: StoreMapPresenter? = null) {
        // Fetches at most one store matching the given id or keyword. It applies the filters held
        // by the passed map presenter rather than this presenter's own; without one, only id,
        // keyword and location are sent.
        val params = JSONObjectRequest().apply {
            requestParams["page"] = JSONObject().apply {
                put("current", 1)
                put("size", 1)
            }
            requestParams["filters"] = JSONObject().apply {
                if (!storeId.isNullOrEmpty()) {
                    put("store_id", storeId)
                }
                if (!sn.isNullOrEmpty()) {
                    put("keyword", sn)
                }

                storeMapPresenter?.mDepartmentJSONObject?.let {
                    if (it.isNotEmpty()) {
                        put("department", it)
                    }
                }
                storeMapPresenter?.mMoreFilterJSONObject?.let {
                    if (it.isNotEmpty()) {
                        putAll(it)
                    }
                }
                storeMapPresenter?.mCategoryFilterData?.let {
                    if (it.isNotEmpty()) {
                        put("classifys", JSONArray().apply {
                            for (cat in it) {
                                add(JSONObject().apply {
                                    if (cat.parent == null) {
                                        if (cat.text != "不限") {
                                            put("type", cat.text)
                                        }
                                    } else {
                                        if (cat.parent?.text != "不限") {
                                            put("type", cat.parent?.text ?: "")
                                        }
                                        if (cat.text != "不限") {
                                            put("sub_type", cat.text)
                                        }
                                    }
                                })
                            }
                        })
                    }
                }
                storeMapPresenter?.mAreaFilterData?.let {
                    if (it.isNotEmpty()) {
                        put("areas", JSONArray().apply {
                            for (cat in it) {
                                add(JSONObject().apply {
                                    when (cat.itemLevel) {
                                        0 -> {
                                            put("province", cat.value)
                                        }
                                        1 -> {
                                            put("province", cat.parent?.value ?: "")
                                            put("city", cat.value)
                                        }
                                        2 -> {
                                            put("province", cat.parent?.parent?.value ?: "")
                                            put("city", cat.parent?.value ?: "")
                                            put("area", cat.value)
                                        }
                                    }
                                })
                            }
                        })
                    }
                }
            }
            requestParams["latitude"] = UserLocation.getInstance().getLatitude()
            requestParams["longitude"] = UserLocation.getInstance().getLongitude()
        }

        JDHttpRequest.request(view!!.context, "",
                params, "/bapi/jd_hero/stores/v3/list",
                StoreListEntity::class.java, 0, true,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        view?.setLoadingStoreList(false)
                        var data: StoreListEntity = (response!!.bodyEntity as StoreListEntity)
                        if (!data.list.isNullOrEmpty()) {
                            // The first match is bound with locating requested. An empty or null
                            // list shows the no-match toast instead.
                            view?.bindSelectedStore(data.list[0], true)
                        } else {
                            view?.apply {
                                context?.let {
                                    toast(it.getString(R.string.no_matched_store))
                                }

                            }
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        // Clears the loading flag even though this method never set it.
                        view?.setLoadingStoreList(false)
                        System.out.print(errorMsg)
                    }
                })
    }


    /**
     * 按商户ID 搜索
     */
    fun getStoreInfoByStoreId(storeId: String?, isNeedLocate: Boolean = false) {
        val params = JSONObjectRequest().apply {
            requestParams["page"] = JSONObject().apply {
                put("current", 1)
                put("size", 1)
            }
            requestParams["filters"] = JSONObject().apply {
                // Unlike searchStoreInfo, no other filter is applied, and an empty result is
                // ignored without a toast.
                put("store_id", storeId)
            }
            requestParams["latitude"] = UserLocation.getInstance().latitude
            requestParams["longitude"] = UserLocation.getInstance().longitude
        }

        JDHttpRequest.request(view!!.context, "",
                params, "/bapi/jd_hero/stores/v3/list",
                StoreListEntity::class.java, 0, true,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        view?.setLoadingStoreList(false)
                        var data: StoreListEntity = (response!!.bodyEntity as StoreListEntity)
                        data.list?.apply {
                            if (isNotEmpty()) {
                                view?.bindSelectedStore(get(0), isNeedLocate)
                            }
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        view?.setLoadingStoreList(false)
                        System.out.print(errorMsg)
                    }
                })
    }

    /**
     * 获取更多数据
     **/
    fun getStoreMoreData(data: StoreListEntity.ListBean, position: Int, isMap: Boolean = false) {

        // A row whose extra data is already present makes no request. Instead, the view is called
        // with null in place of new data.
        if (data.moreDataEntity != null) {
            if (isMap) {
                view?.bindStoreMapMoreData(null, position)
            } else {
                view?.bindStoreListMoreData(null, position)
            }
            return
        }

        val params = PlainParamsRequest().apply {
            requestParams["store_id"] = data.store_id
            methods = "get"
        }
        JDHttpRequest.request(view!!.context, "",
                params, "/bapi/jd_hero/stores/v3/more_data",
                StoreMoreDataEntity::class.java, 0, true,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        var data: StoreMoreDataEntity = (response!!.bodyEntity as StoreMoreDataEntity)
                        // The result goes to the map binder or the list binder depending on isMap,
                        // and the row position is passed through unchanged.
                        if (isMap) {
                            view?.bindStoreMapMoreData(data, position)
                        } else {
                            view?.bindStoreListMoreData(data, position)
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        System.out.print(errorMsg)
                    }
                })
    }


    /**
     * Hook for subclasses to add parameters to the third button request. Here it adds nothing.
     */
    open fun checkMapSwitchV3(requestParams: MutableMap<String, String>) {
    }

    /**
     * 获取设备列表数据
     **/
    fun getStoreDeviceInfoData(data: StoreListEntity.ListBean, position: Int, isMap: Boolean = false) {

        // Same short-circuit as getStoreMoreData: a row that already has device info gets a null
        // bind and no request.
        if (data.deviceInfoListResp != null) {
            if (isMap) {
                view?.bindStoreMapDeviceInfoData(null, position)
            } else {
                view?.bindStoreListDeviceInfoData(null, position)
            }
            return
        }

        val params = PlainParamsRequest().apply {
            requestParams["store_id"] = data.store_id
            methods = "get"
        }
        JDHttpRequest.request(view!!.context, "",
                params, getStoreDeviceInfoUrl(),
                StoreListDeviceInfoListResp::class.java, 0, true,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        val beans = (response!!.bodyEntity as StoreListDeviceInfoListResp)
                        if (isMap) {
                            view?.bindStoreMapDeviceInfoData(beans, position)
                        } else {
                            view?.bindStoreListDeviceInfoData(beans, position)
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        System.out.print(errorMsg)
                    }
                })
    }

    /**
     * Subclasses can override this to point getStoreDeviceInfoData at another endpoint.
     */
    open fun getStoreDeviceInfoUrl(): String {
        return "/bapi/jd_hero/stores/v3/device_info"
    }


    open fun getStoreSearchConfigData() {

        val params = SimpleRequest().apply {
            methods = "get"
        }
        JDHttpRequest.request(view!!.context, "",
                params, "/bapi/jd_hero/stores/v3/search_config",
                StoreSearchConfigResp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        var data = (response!!.bodyEntity as StoreSearchConfigResp)
                        // Re-checking the flag here means that if several config requests started
                        // before the first reply, only the first reply is bound to the view.
                        if (!isConfigDataLoaded) {
                            view?.bindSortMoreFilterData(data)
                            isConfigDataLoaded = true
                        }

                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        System.out.print(errorMsg)
                    }
                })
    }

    /**
     * Overridable endpoint used by getStoreList only. searchStoreInfo and getStoreInfoByStoreId
     * keep their fixed list path.
     */
    open fun getStoreListUrl(): String {
        return "/bapi/jd_hero/stores/v3/list"
    }


    /**
     * 获取操作按钮
     * 三个接口都成功（sucCount == 3）后合并按钮，任一失败则 sucCount 置为 -1
     **/
    fun getStoreOperationButton(data: StoreListEntity.ListBean, source: String = "list") {
        // Buttons already merged onto the row are shown at once, with no request.
        if (data.buttons != null) {
            view?.showStoreListButtons(data, data.store_id, data.buttons)
            return
        }
        // Starting a round resets the count and the three stored replies, so results from an
        // earlier round cannot complete this one.
        sucCount = 0
        // The round number is captured in a local value so each callback below compares against
        // the round it belongs to.
        val round = ++mButtonRound
        resp1 = null
        resp2 = null
        resp3 = null
        val params1 = PlainParamsRequest().apply {
            requestParams["store_id"] = data.store_id
            requestParams["source"] = source
            methods = "get"
        }
        JDHttpRequest.request(view!!.context, "",
                params1, "/bapi/jd_hero/stores/v3/row-buttons1",
                StoreRawButtonsResp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        // A reply from an earlier round is dropped before it touches the shared
                        // state.
                        if (round != mButtonRound) return
                        resp1 = (response!!.bodyEntity as StoreRawButtonsResp)
                        // Once any request in this round has failed, later successes leave -1 in
                        // place, so the merge never runs for this round. Each failing request
                        // shows its own toast.
                        if (sucCount != -1) {
                            sucCount += 1
                        }
                        if (sucCount == 3) {
                            getOperationSuc(data)
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        if (round != mButtonRound) return
                        sucCount = -1
                        JMToast.show("网络异常")
                    }
                })
        val params2 = PlainParamsRequest().apply {
            requestParams["store_id"] = data.store_id
            requestParams["source"] = source
            methods = "get"
        }
        JDHttpRequest.request(view!!.context, "",
                params2, "/bapi/jd_hero/stores/v3/row-buttons2",
                StoreRawButtonsResp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        if (round != mButtonRound) return
                        resp2 = (response!!.bodyEntity as StoreRawButtonsResp)
                        if (sucCount != -1) {
                            sucCount += 1
                        }
                        if (sucCount == 3) {
                            getOperationSuc(data)
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        if (round != mButtonRound) return
                        sucCount = -1
                        JMToast.show("网络异常")
                    }
                })

        val params3 = PlainParamsRequest().apply {
            requestParams["store_id"] = data.store_id
            requestParams["source"] = source
            // The subclass hook runs after store_id and source are set, so it can read or
            // overwrite them.
            checkMapSwitchV3(requestParams)
            methods = "get"
        }
        JDHttpRequest.request(view!!.context, "",
                params3, "/bapi/jd_hero/stores/v3/row-buttons3",
                StoreRawButtonsResp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        if (round != mButtonRound) return
                        resp3 = (response!!.bodyEntity as StoreRawButtonsResp)
                        if (sucCount != -1) {
                            sucCount += 1
                        }
                        if (sucCount == 3) {
                            getOperationSuc(data)
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        if (round != mButtonRound) return
                        sucCount = -1
                        JMToast.show("网络异常")
                    }
                })
    }


    private fun getOperationSuc(data: StoreListEntity.ListBean) {
        // A count of 3 can only come from three successes in the same round, and each success
        // stored its reply before counting.
        if (resp1 != null && resp2 != null && resp3 != null) {
            var buttons = arrayListOf<StoreRawButtonsResp.SchemaBean>()
            buttons.addAll(resp1!!.buttons)
            buttons.addAll(resp2!!.buttons)
            buttons.addAll(resp3!!.buttons)
            // Sorting by the negated display_index orders buttons from highest to lowest index.
            // For indexes 1, 5 and 3, the order becomes 5, 3, 1.
            if (buttons.size > 1) {
                buttons.sortBy {
                    -it.display_index
                }
            }
            // Storing the merged list on the row makes later getStoreOperationButton calls for the
            // same row skip the network.
            data.buttons = buttons
            view?.showStoreListButtons(data, data.store_id, buttons)
        }

    }

    /**
     * 释放商户
     **/
    fun releaseStore(storeId: String, isConfirm: Boolean = false) {
        // Sent as a POST with a JSON body, so is_confirm goes as a boolean.
        val params = JSONObjectRequest().apply {
            methods = "post"
            requestParams["store_id"] = storeId
            requestParams["is_confirm"] = isConfirm
        }
        JDHttpRequest.request(view!!.context, "",
                params, "/bapi/jd_hero/stores/recycle",
                StoreRecycleBean::class.java, 0, true,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        // An empty body is reported to the view as a successful release.
                        if (response?.bodyEntity == null) {
                            view!!.releaseStoreSuc(storeId)
                        } else {
                            val entity = response.bodyEntity as StoreRecycleBean
                            // A "confirm" reply with text asks the view for confirmation, and a
                            // "message" reply with text is shown as a message. Any other action,
                            // or empty text, falls through and the view is told nothing.
                            if (entity.action == "confirm") {
                                val msg = entity.msg
                                if (!msg.isNullOrEmpty()) {
                                    view!!.showConfirmDialog(storeId, msg)
                                    return
                                }
                            }
                            if (entity.action == "message") {
                                val msg = entity.msg
                                if (!msg.isNullOrEmpty()) {
                                    view!!.showMessageDialog(msg)
                                    return
                                }
                            }
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    }
                })
    }

    /**
     * 请求商户信息
     */
    fun getStoreByKeyword(keyword: String, isScan: Boolean = false) {

        val params = PlainParamsRequest().apply {
            requestParams["keyword"] = keyword
            // Plain parameters hold strings, so the coordinates are converted with toString here,
            // unlike in the JSON requests.
            requestParams["latitude"] = UserLocation.getInstance().getLatitude().toString()
            requestParams["longitude"] = UserLocation.getInstance().getLongitude().toString()
            methods = "get"
        }
        JDHttpRequest.request(view!!.context, "",
                params, "/bapi/jd_hero/stores/v3/search",
                StoreSearchResp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        var data: StoreSearchResp = (response!!.bodyEntity as StoreSearchResp)
                        // The no-match toast appears only for scan searches. The result list, even
                        // if null or empty, always goes to the view.
                        if (isScan && data.list.isNullOrEmpty()) {
                            view?.apply {
                                context?.let {
                                    toast(it.getString(R.string.no_matched_store))
                                }
                            }
                        }
                        view?.showSearchResult(data.list)
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        code.log()
                    }
                })
    }

    private fun markOriAreaDataToCorrectState(dataList: List<AreaItemEntity>?, parent: AreaItemEntity?, level: Int) {
        // The recursion stops at null or empty child lists.
        if (dataList == null || dataList.isEmpty()) return
        for (cat in dataList) {
            // Marks an item as top when its code is "0", links it to its parent and records its
            // depth. For province P, city C and area A, the levels become 0, 1 and 2, with
            // C.parent = P and A.parent = C.
            cat.isTopItem = cat.code == "0"
            cat.parent = parent
            cat.itemLevel = level
            markOriAreaDataToCorrectState(cat.children, cat, level + 1)
        }
    }

    fun requestCategoryPopData(isInit: Boolean) {

        val params = PlainParamsRequest().apply {
            methods = "get"
        }

        JDHttpRequest.request(view!!.context, "",
                params, "/Device/Store/getBusinessTypesV2",
                CategoryEntity::class.java, 1, !isInit,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        val data: List<CategoryEntity>? = response?.bodysEntity as? List<CategoryEntity>
                        // Builds a two-level tree. The third CategoryItem argument is true only
                        // for items named "不限", and each child keeps a parent link that
                        // getStoreList uses to fill type.
                        if (data != null && data.isNotEmpty()) {
                            val itemList: MutableList<CategoryItem> = mutableListOf()
                            for (categoryEntity in data) {
                                val item = CategoryItem(categoryEntity.name, false, "不限" == categoryEntity.name)
                                itemList.add(item)
                                if (categoryEntity.children.isNullOrEmpty()) {
                                    continue
                                }
                                val subList = mutableListOf<CategoryItem>()
                                for (subItem in categoryEntity.children) {
                                    val subCategoryItem = CategoryItem(subItem, false, "不限" == subItem)
                                    subCategoryItem.parent = item
                                    subList.add(subCategoryItem)
                                }
                                item.children = subList
                            }

                            mOriginalCategoryPopData = itemList
                            view!!.bindCategoryData(itemList)
                        } else {
                            // An empty or missing list clears the cache and leaves the view
                            // unbound, so the next getCategoryData call requests again.
                            mOriginalCategoryPopData = null
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        System.out.print(errorMsg)
                    }
                })
    }


    fun getCategoryData(useCache: Boolean = true): List<CategoryItem>? {
        // When the cache is allowed, a non-empty cached list is returned at once. Otherwise a
        // request starts and null is returned, and the data arrives later through
        // bindCategoryData.
        if (useCache) {
            if (!mOriginalCategoryPopData.isNullOrEmpty()) {
                return mOriginalCategoryPopData
            }
        }
        requestCategoryPopData(false)
        return null

    }

    /**
     * Clearing the cache forces the next getCategoryData call to fetch again.
     */
    fun resetCategoryData() {
        mOriginalCategoryPopData = null
    }


    /**
     * Same pattern as getCategoryData. On a miss it returns null, and the data arrives later
     * through bindAreaData, because the request made here is non-initial.
     */
    fun getAreaPopData(useCache: Boolean = true): List<AreaItemEntity>? {
        if (useCache) {
            if (!mOriginalAreaPopData.isNullOrEmpty()) {
                return mOriginalAreaPopData
            }
        }
        requestAreaPopData(false)
        return null
    }

    fun getUserInfo() {
        // Observation needs the context to be a LifecycleOwner; otherwise nothing is observed. The
        // view switches only when the value is true, and false or null does nothing.
        if (view?.context != null && view?.context is LifecycleOwner) {
            DataManager.getInstance().isBdOrKaObservable.observe(view!!.context as LifecycleOwner, object : Observer<Boolean?> {
                override fun onChanged(isBdOrKa: Boolean?) {
                    if (isBdOrKa == true) {
                        view?.switch2BDView()
                    }
                }
            })
        }
    }


    fun getUserDepartment(userId: String? = null) {
        // A cached non-empty toast text for this user is shown without a request. An empty cached
        // text falls through to a new fetch.
        userId?.let {
            departmentCache.get(userId)?.apply {
                if (isNotEmpty()) {
                    view?.showUserDepartmentToast(this)
                    return
                }
            }
        }
        val params = PlainParamsRequest().apply {
            methods = "get"
            // Without a user id, no user_id parameter is sent and the reply is treated as team
            // data.
            userId?.apply {
                requestParams["user_id"] = userId
            }
        }
        JDHttpRequest.request(view!!.context, "",
                params, "/bapi/jd_hero/department/user_department",
                StoreUserDepartmentResp::class.java, 0, true,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        var data = (response?.bodyEntity as StoreUserDepartmentResp)
                        // Without a user id, the reply is bound to the view as team data and kept
                        // in mOriginalTeamData. With one, the first entry's label_toast is shown
                        // and cached; a null first entry or null toast shows nothing.
                        if (userId == null) {
                            view?.bindTeamDepartmentData(data)
                            mOriginalTeamData = data
                        } else {
                            if (data.list.isNotEmpty()) {
                                data.list[0]?.label_toast?.apply {
                                    view?.showUserDepartmentToast(this)
                                    departmentCache[userId] = this
                                }
                            }
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        code.log()
                    }
                })
    }


}
