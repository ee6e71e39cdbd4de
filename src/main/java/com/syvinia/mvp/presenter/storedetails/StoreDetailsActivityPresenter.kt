/*
 * Presenter for a store details screen that sends one network request per section of the page
 * through JDHttpRequest and passes each parsed result to the attached StoreDetailsView. initFiled
 * stores the store id and coordinates, and initRequest, updateApi and getVisitRecord then read
 * those fields, so initFiled has to run first. Each method builds a typed request or a
 * JSONObjectRequest and posts it to a fixed path. On success it either casts bodyEntity or parses
 * the raw data string with fastjson or Gson, then calls the matching view method. Device, rack and
 * visit-record lists are paged, and most error callbacks are empty, so a failure leaves the view
 * unchanged except for visit records.
 */
package com.syvinia.mvp.presenter.storedetails

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.DeviceStoreGetstoredevicev2Entity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.JSONObjectRequest
import com.garrarix.baselib.entity.MarkStoreRequest
import com.garrarix.baselib.entity.StoreCancelDetailCasesEntity
import com.garrarix.baselib.entity.StoreDetailsMenuBean
import com.garrarix.baselib.entity.StoreUploadBean
import com.garrarix.baselib.entity.StoreVisitRecordListBean
import com.garrarix.baselib.entity.StoresDetailBusinessEntity
import com.garrarix.baselib.entity.StoresDetailBusinessRequest
import com.garrarix.baselib.entity.StoresDetailInfoEntity
import com.garrarix.baselib.entity.StoresDetailInfoRequest
import com.garrarix.baselib.entity.StoresDetailPriceRuleEntity
import com.garrarix.baselib.entity.StoresDetailPriceRuleRequest
import com.garrarix.baselib.entity.StoresDetailStatisticsDataEntity
import com.garrarix.baselib.entity.StoresDetailStoreButtonEntity
import com.garrarix.baselib.entity.StoresDetailStoreOrderV2Request
import com.garrarix.baselib.entity.StoresDetailVipContractEntity
import com.garrarix.baselib.ext.StringToDouble
import com.garrarix.baselib.ext.defaultInt
import com.garrarix.baselib.ext.defaultString
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.tools.JMToast
import com.syvinia.mvp.view.storedetails.StoreDetailsView

/**
 *@Description 门店详情页
 */
class StoreDetailsActivityPresenter : BasePresenter<StoreDetailsView>() {
    /**
     * Store id and coordinates set by initFiled. initRequest, updateApi, getVisitRecord and
     * storeCancelDetailCases read these fields, while the other request methods take their own
     * arguments.
     */
    var store_id: String? = null
    var latitude: String? = null
    var longitude: String? = null
    /**
     * Holds the cause list from the latest storeCancelDetailCases response after it has been
     * passed to the view, so it can be read again without a new request. It stays null before the
     * first successful response.
     */
    var storeCancelDetailCases: StoreCancelDetailCasesEntity? = null
    /**
     * Holds the menu list parsed by storesDetailMoreBtns and is kept after the view callback. It
     * stays null until that request succeeds.
     */
    var storeDetailsMenus: List<StoreDetailsMenuBean>? = null
    private var mDataSize = 0
    private var mPage = 0 // 页码
    private var mNoMoreData = false //是否没有更多数据
    /**
     * The last visit-record page number reported by the server. A value of 0 means nothing is
     * loaded, so the next request asks for page 1 plus this value.
     */
    private var mVisitRecordPage = 0

    /**
     * Must be called before initRequest, updateApi or getVisitRecord, because those methods read
     * these fields instead of taking arguments.
     */
    fun initFiled(store_id: String?, latitude: String?, longitude: String?) {
        this.store_id = store_id
        this.latitude = latitude
        this.longitude = longitude
    }

    /**
     * Loads every section for the first display: info, business, price rule, statistics, VIP
     * contract, page 1 of devices and racks, the buttons, and the store order for "day_7" with
     * showDialog false.
     */
    fun initRequest(context: Context) {
        getStoresDetailInfo(context, store_id, latitude, longitude)
        storesDetailBusinessRequest(context, store_id)
        storesDetailPriceRule(context, store_id)
        storesDetailStatisticsData(context, store_id)
        storesDetailVipContract(context, store_id)
        deviceStoreGetstoredevicev2(context, store_id, latitude, longitude, 1)
        storeGetstoreframev2(context, store_id, latitude, longitude, 1)
        storesDetailStoreButton(context, store_id)
        dataModelEntity(context, store_id, "day_7", latitude, longitude, false)
    }


    /**
     * Tells whether more visit-record pages remain. A refresh resets it to true, and each
     * successful load recomputes it from the server's page totals. getVisitRecord never reads it,
     * so the callers that start a load-more are the ones that must consult it.
     */
    var mIsHadMore = true // true代表后面还有数据


    /**
     * Re-requests only the summary sections. Device and rack pages and the store order are not
     * sent again, so the view keeps what it already shows for those.
     */
    fun updateApi(context: Context) {
        getStoresDetailInfo(context, store_id, latitude, longitude)
        storesDetailBusinessRequest(context, store_id)
        storesDetailPriceRule(context, store_id)
        storesDetailStatisticsData(context, store_id)
        storesDetailVipContract(context, store_id)
        storesDetailStoreButton(context, store_id)
    }


    fun test() {
        val view = view
    }


    /**
     * 门店详情信息
     */
    fun getStoresDetailInfo(context: Context, store_id: String?, latitude: String?, longitude: String?) {
        val request = StoresDetailInfoRequest()
        request.store_id = store_id
        request.latitude = request.StringToDouble(latitude)
        request.longitude = request.StringToDouble(longitude)
        request.methods = "get"
        // onSuccess reads bodyEntity as StoresDetailInfoEntity and skips the view call when the
        // body is null.
        JDHttpRequest.request(context, "", request, "/bapi/jd_hero/stores/detail/info", StoresDetailInfoEntity::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                if (response?.bodyEntity != null) {
                    val bodyEntity = response.bodyEntity as StoresDetailInfoEntity
                    view?.storesDetailInfoSuccess(bodyEntity)
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

            }
        })
    }

    /**
     * 门店收藏和取消收藏
     */
    fun storeMarkstore(context: Context, store_id: String?, collect: Boolean) {
        // Sends collect as true to mark the store and false to unmark it. Both callbacks are
        // empty, so the view gets no notice of the outcome from here.
        val request = MarkStoreRequest()
        request.store_id = store_id
        request.collect = collect
        request.methods = "post"
        JDHttpRequest.request(context, "", request, "/Device/Store/MarkStore", BaseRsp::class.java, 0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {

            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

            }
        })
    }

    /**
     * 门店详情 营业信息
     */
    fun storesDetailBusinessRequest(context: Context, store_id: String?) {
        val request = StoresDetailBusinessRequest()
        request.store_id = store_id
        request.methods = "get"
        JDHttpRequest.request(context, "", request, "/bapi/jd_hero/stores/detail/business", StoresDetailBusinessEntity::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                if (response?.bodyEntity != null) {
                    val bodyEntity = response.bodyEntity as StoresDetailBusinessEntity
                    view?.storesDetailBusiness(bodyEntity)
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

            }
        })
    }

    /**
     * 门店详情 定价策略
     */
    fun storesDetailPriceRule(context: Context, store_id: String?) {
        val request = StoresDetailPriceRuleRequest()
        request.store_id = store_id
        request.methods = "get"
        JDHttpRequest.request(context, "", request, "/bapi/jd_hero/stores/detail/price_rule", StoresDetailPriceRuleEntity::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                if (response?.bodyEntity != null) {
                    val bodyEntity = response.bodyEntity as StoresDetailPriceRuleEntity
                    view?.storesDetailPriceRule(bodyEntity)
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

            }
        })
    }

    /**
     * 门店详情 统计信息
     */
    fun storesDetailStatisticsData(context: Context, store_id: String?) {
        val request = StoresDetailPriceRuleRequest()
        request.store_id = store_id
        request.methods = "get"
        // The result here is a list, so onSuccess parses response.data as an array of
        // StoresDetailStatisticsDataEntity with fastjson. It passes the result to the view without
        // a null check.
        JDHttpRequest.request(context, "", request, "/bapi/jd_hero/stores/detail/statistics_data", StoresDetailStatisticsDataEntity::class.java, 1, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                val parseArray = JSON.parseArray(response?.data, StoresDetailStatisticsDataEntity::class.java)
                view?.storesDetailStatisticsData(parseArray)
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

            }
        })
    }

    /**
     * 门店详情 vip合同信息
     */
    fun storesDetailVipContract(context: Context, store_id: String?) {
        val request = StoresDetailPriceRuleRequest()
        request.store_id = store_id
        request.methods = "get"
        // Handles the array the same way as the statistics request, but produces a list of
        // StoresDetailVipContractEntity.
        JDHttpRequest.request(context, "", request, "/bapi/jd_hero/stores/detail/vip_contract", StoresDetailVipContractEntity::class.java, 1, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                val parseArray = JSON.parseArray(response?.data, StoresDetailVipContractEntity::class.java)
                view?.storesDetailVipContract(parseArray)
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

            }
        })
    }


    /**
     * 门店下货架设备分页
     */
    fun deviceStoreGetstoredevicev2(context: Context, store_id: String?, latitude: String?, longitude: String?, page: Int, isLoadMore: Boolean = false) {
        // Asks for 5 devices per page. initRequest starts at page 1, and calls with isLoadMore set
        // to true send the result to loadMoreDevice along with the page number.
        val request = JSONObjectRequest()
        request.requestParams.apply {
            put("store_id", store_id)
            put("latitude", request.StringToDouble(latitude))
            put("longitude", request.StringToDouble(longitude))
            put("limit", 5)
            put("page", page)
        }


        JDHttpRequest.request(context, "", request, "/Device/Store/GetStoreDeviceV2", DeviceStoreGetstoredevicev2Entity::class.java, 0, isLoadMore, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                // The cast is to a nullable type, so a missing body gives null devices and a null
                // total instead of throwing, and both are still forwarded.
                val entity = response?.bodyEntity as DeviceStoreGetstoredevicev2Entity?
                if (!isLoadMore) {
                    // A first load passes only the devices and the total. A load-more also passes
                    // the page, so the view knows which page the rows belong to.
                    view?.deviceStoreGetstoredevicev2(entity?.devices, defaultInt(entity?.total_count))
                } else {
                    view?.loadMoreDevice(entity?.devices, defaultInt(entity?.total_count), page)
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

            }
        })
    }

    /**
     * 查询门店详情 "更多"按钮列表
     */
    fun storesDetailMoreBtns(context: Context, store_id: String?) {
        val request = StoresDetailPriceRuleRequest()
        request.store_id = store_id
        request.methods = "get"
        // Parses response.data as an array with fastjson and stores it in storeDetailsMenus before
        // the view sees it, so the field always matches the last list shown.
        JDHttpRequest.request(context, "", request, "/bapi/jd_hero/stores/detail/more_btns", StoreDetailsMenuBean::class.java, 1, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                storeDetailsMenus = JSON.parseArray(response?.data, StoreDetailsMenuBean::class.java)

                view?.storeDetailsMenuBean(storeDetailsMenus)

            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

            }
        })
    }

    /**
     * 预览货架分页加载
     */
    fun storeGetstoreframev2(context: Context, store_id: String?, latitude: String?, longitude: String?, page: Int, isLoadMore: Boolean = false) {
        // Uses the same paging scheme as the device request, but with 10 rows per page and the
        // frame path. It parses response.data into the same DeviceStoreGetstoredevicev2Entity type
        // and sends the results to storeGetstoreframev2 or loadMoreRack.
        val request = JSONObjectRequest()
        request.requestParams?.apply {
            put("store_id", store_id)
            put("latitude", request.StringToDouble(latitude))
            put("longitude", request.StringToDouble(longitude))
            put("limit", 10)
            put("page", page)
        }


        JDHttpRequest.request(context, "", request, "/Device/Store/GetStoreFrameV2", DeviceStoreGetstoredevicev2Entity::class.java, 0, isLoadMore, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                val entity = JSON.parseObject(response?.data, DeviceStoreGetstoredevicev2Entity::class.java)
                if (!isLoadMore) {
                    view?.storeGetstoreframev2(entity?.devices, defaultInt(entity?.total_count))
                } else {
                    view?.loadMoreRack(entity?.devices, defaultInt(entity?.total_count), page)
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

            }
        })
    }

    /*************************** 拜访记录 start ***************************/
    fun getVisitRecord(isLoadMore: Boolean = false) {
        // A refresh clears the page counter, so the request below asks for page 1 and assumes more
        // data exists until the response says otherwise.
        if (!isLoadMore) {
            mVisitRecordPage = 0
            mIsHadMore = true
        }
        val request = JSONObjectRequest()
        // Example: after a refresh mVisitRecordPage is 0, so current is 1. Once the server reports
        // current 1, the next load-more asks for 2. The page size of 20 must match the 20 in the
        // has-more check below.
        request.requestParams.put("page", JSONObject().apply {
            put("current", 1 + mVisitRecordPage)
            put("size", 20)
        })
        // A null store_id is sent as an empty string rather than left out.
        request.requestParams.put("store_id", store_id ?: "")
        request.methods = "post"
        // view is dereferenced with !!, so this must be called only while a view is attached.
        JDHttpRequest.request(view!!.context, "", request, "/bapi/jd_hero/visit_v2/store/record", StoreVisitRecordListBean::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                // Gson returns null for null or empty data, which is reported as an error.
                val listBean = Gson().fromJson(response?.data, StoreVisitRecordListBean::class.java)
                if (listBean == null) {
                    view?.onLoadVisitRecordError()
                    return
                }
                // On a refresh, an empty or null list goes to onLoadVisitRecordError rather than
                // being shown as an empty refresh. A load-more passes the list on even when it is
                // empty.
                if (!isLoadMore) { // 下拉刷新
                    if (listBean.list.isNullOrEmpty()) {
                        view?.onLoadVisitRecordError()
                    } else {
                        view?.onRefreshVisitRecord(listBean.list)
                    }
                } else { // 加载更多
                    view?.onLoadMoreVisitRecord(listBean.list)
                }
                // The next request builds on the server's current page, not on a local increment.
                // Example: current 2 with total 45 gives 40 < 45, so more pages remain, while
                // current 3 gives 60 and paging stops. A null total counts as 0, which also stops
                // paging.
                mVisitRecordPage = listBean.page.current
                // More pages remain while the pages read so far hold fewer rows than the total.
                mIsHadMore = (mVisitRecordPage * 20 < listBean.page.total ?: 0)
            }

            // Unlike the other requests, a failure here reaches the view, through the same
            // callback used for an empty refresh.
            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                view?.onLoadVisitRecordError()
            }
        })
    }
    /*************************** 拜访记录 end ***************************/

    /**
     * 门店 停送-取消异动原因列表
     */
    fun storeCancelDetailCases(context: Context) {
        // Reads the store_id field rather than a parameter, so initFiled must have run first. The
        // parsed causes are cached in storeCancelDetailCases before the view callback.
        val request = StoresDetailPriceRuleRequest()
        request.store_id = store_id
        request.methods = "get"
        JDHttpRequest.request(context, "", request, "/bapi/jd_hero/store_cancel/detail_cases", StoreCancelDetailCasesEntity::class.java, 0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                storeCancelDetailCases = JSON.parseObject(response?.data, StoreCancelDetailCasesEntity::class.java)

                view?.storeCancelDetailCases(storeCancelDetailCases)

            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

            }
        })
    }

    /**
     * 停送-取消异动
     */
    fun storeCancelStores(context: Context, store_id: String?, compensate: String?, cause: String?, comments: String?, storeUploads: ArrayList<StoreUploadBean?>?) {
        // Optional fields are added only when they are non-null, so the server sees missing keys
        // rather than explicit nulls. store_id is put in every case.
        val request = JSONObjectRequest()
        request.requestParams?.apply {
            put("store_id", store_id)
            if (compensate != null) put("compensate", compensate)
            if (cause != null) put("cause", cause)
            if (comments != null) put("comments", comments)
            if (storeUploads != null) {
                val array = JSONArray()
                // Each upload becomes one object holding imgUrl and file_size. A null entry still
                // adds an object, built from null-safe reads.
                storeUploads.forEach { uploadBean ->
                    array.add(JSONObject().apply {
                        put("imgUrl", uploadBean?.uploadImg)
                        put("file_size", uploadBean?.uploadFileSize)
                    })
                }
                put("attachments", array)
            }
        }


        JDHttpRequest.request(context, "", request, "/bapi/jd_hero/store_cancel/stores", BaseRsp::class.java, 0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                // The view is notified first on every success. A toast follows only when action is
                // "toast" and message is non-empty.
                view?.storeCancelStores()
                if (defaultString(response?.action) == "toast" && !TextUtils.isEmpty(response?.message)) {
                    JMToast.show(response?.message)
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

            }
        })
    }

    /**
     * 门店详情页按钮
     */
    fun storesDetailStoreButton(context: Context, store_id: String?) {
        val request = StoresDetailPriceRuleRequest()
        request.store_id = store_id
        request.methods = "get"
        JDHttpRequest.request(context, "", request, "/bapi/jd_hero/stores/detail/store_button_v2", StoresDetailStoreButtonEntity::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                // Parses response.data with fastjson and passes the result to the view even when
                // it is null.
                val entity = JSON.parseObject(response?.data, StoresDetailStoreButtonEntity::class.java)

                view?.storesDetailStoreButton(entity)

            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

            }
        })
    }

    /**
     * 查询门店订货单 v2
     */
    fun dataModelEntity(context: Context, store_id: String?, timeSign: String?, latitude: String?, longitude: String?, showDialog: Boolean) {
        // timeSign is sent as time_sign. initRequest passes "day_7" with showDialog false.
        val request = StoresDetailStoreOrderV2Request()
        request.store_id = store_id
        request.time_sign = timeSign
        request.latitude = request.StringToDouble(latitude)
        request.longitude = request.StringToDouble(longitude)
        request.methods = "get"
        JDHttpRequest.request(context, "", request, "/bapi/jd_hero/stores/detail/store_order_v2", DataModelEntity::class.java, 0, showDialog, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                val entity = JSON.parseObject(response?.data, DataModelEntity::class.java)

                // The flag is true only when timeSign is exactly "day_7". A null timeSign becomes
                // the text "null" through toString and so gives false, as does any other value.
                view?.dataModelEntity(entity, timeSign.toString() == "day_7")

            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

            }
        })

    }
}
