/*
 * Loads a store's detail screen and runs the store actions offered on it, passing results to the
 * attached view. getDetailsData makes three requests at once (base data and two button lists),
 * zips them, and hands the details and one merged, sorted button list to the view. The other
 * methods each send a single JDHttpRequest and report back through view callbacks; their failures
 * are only logged. storeId must be set before any call, since each request sends it, and the view
 * must be attached because each request reads view!!.context. mDetailsData is filled by
 * getDetailsData and read by collectStore and saveCallLog, so those two depend on details having
 * loaded first.
 */
package com.syvinia.mvp.presenter

import android.text.TextUtils
import android.util.Log

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.garrarix.baselib.UserLocation
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.CancelStoreBean
import com.garrarix.baselib.entity.DetailsInfoNavBtn
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.JSONObjectRequest
import com.garrarix.baselib.entity.MarkStoreRequest
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.StoreCancelDetailCasesEntity
import com.garrarix.baselib.entity.StoreDetailsBean
import com.garrarix.baselib.entity.StoreDetailsCheckResponse
import com.garrarix.baselib.entity.StoreRawButtonsResp
import com.garrarix.baselib.entity.StoreRecycleBean
import com.garrarix.baselib.entity.StoreUploadBean
import com.garrarix.baselib.entity.StoresDetailPriceRuleRequest
import com.garrarix.baselib.ext.defaultString
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.JMToast
import com.syvinia.mvp.view.StoreDetailV2ViewMvp

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3

class StoreDetailV2Presenter : BasePresenter<StoreDetailV2ViewMvp>() {
    /**
     * Sent as store_id by every request in this presenter, so assign it before calling any of
     * them.
     */
    var storeId: String? = null

    /**
     * Set only in getDetailsData's onNext. collectStore flips its mark flag after a confirmed
     * toggle, and saveCallLog reads its telephone.
     */
    var mDetailsData: StoreDetailsBean? = null

    /**
     * 加载数据展示页
     * @param isShowDialog
     */
    fun getDetailsData(isShowDialog: Boolean = false) {
        // 根据storeId请求网络获取门店详情
        val observable1 = Observable.create<StoreDetailsBean> { emitter ->
            JDHttpRequest.request(view!!.context, "", PlainParamsRequest().apply {
                requestParams["store_id"] = storeId
                // The current position comes from the UserLocation singleton and is sent as
                // strings, presumably so the server can work out distance.
                requestParams["latitude"] = UserLocation.getInstance().latitude.toString()
                requestParams["longitude"] = UserLocation.getInstance().longitude.toString()
                methods = "get"
            }, "/bapi/jd_hero/stores/v3/detail/base_data", StoreDetailsBean::class.java, 0, false, object : JDHttpRequest.INetworkListener {
                override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                    val body = baseResponseEntity?.bodyEntity
                    if (body != null) {
                        // The cast holds because StoreDetailsBean::class.java is the body type
                        // passed to the request.
                        emitter.onNext(body as StoreDetailsBean)
                    } else {
                        // A null body is reported as an error, so the zip function ends rather
                        // than waiting.
                        emitter.onError(Throwable(baseResponseEntity?.message))
                    }
                }

                override fun onError(errCode: Int, errorMsg: ErrorResponseEntity?) {
                    // The error message may be null, so the Throwable can carry no message.
                    emitter.onError(Throwable(errorMsg?.errorMsg))
                }
            })
        }
        //按钮权限
        val getBtnListV = Observable.create<List<StoreRawButtonsResp.SchemaBean>> { emitter ->
            JDHttpRequest.request(view!!.context, "", PlainParamsRequest().apply {
                requestParams["store_id"] = storeId
                methods = "get"
            }, "/bapi/jd_hero/stores/v3/detail/buttons1", StoreRawButtonsResp::class.java, 0, false, object : JDHttpRequest.INetworkListener {
                override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                    baseResponseEntity?.let { responseEntity ->
                        responseEntity.bodyEntity?.let {
                            // Emits the list once and never calls onComplete. Zip only needs one
                            // value from each source, so that is enough.
                            emitter.onNext((responseEntity.bodyEntity as StoreRawButtonsResp).buttons)
                        }
                    }
                }

                override fun onError(errCode: Int, errorMsg: ErrorResponseEntity?) {
                    emitter.onError(Throwable(errorMsg?.errorMsg))
                }
            })
        }
        // 按钮权限
        val getBtnListH = Observable.create<List<StoreRawButtonsResp.SchemaBean>> { emitter ->
            JDHttpRequest.request(view!!.context, "", PlainParamsRequest().apply {
                requestParams["store_id"] = storeId
                methods = "get"
            }, "/bapi/jd_hero/stores/v3/detail/buttons2", StoreRawButtonsResp::class.java, 0, false, object : JDHttpRequest.INetworkListener {
                override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                    baseResponseEntity?.let { responseEntity ->
                        responseEntity.bodyEntity?.let {
                            // Same as the first button request. Its list is appended after the
                            // first one before sorting.
                            emitter.onNext((responseEntity.bodyEntity as StoreRawButtonsResp).buttons)
                        }
                    }
                }

                override fun onError(errCode: Int, errorMsg: ErrorResponseEntity?) {
                    emitter.onError(Throwable(errorMsg?.errorMsg))
                }
            })
        }
        // zip emits only once all three requests have each emitted one value. If any request
        // fails, the zipped stream errors and neither getDataSuc nor getNavSuc is called. A
        // button request that succeeds with an empty body never emits, so the zip then stays pending.
        Observable.zip(
                observable1,
                getBtnListV,
                getBtnListH,
                Function3<StoreDetailsBean, List<StoreRawButtonsResp.SchemaBean>, List<StoreRawButtonsResp.SchemaBean>, DetailsInfoNavBtn> { baseRsp: StoreDetailsBean, list1: List<StoreRawButtonsResp.SchemaBean>, list2: List<StoreRawButtonsResp.SchemaBean> ->
                    val newList = ArrayList(list1);
                    // Buttons from the first request come before those from the second, and the
                    // stable sort keeps that order among equal display_index values.
                    newList.addAll(list2)
                    if (newList.size > 1) {
                        // Sorting by 20 - display_index in ascending order gives display_index in
                        // descending order. For example, indices 3, 7, 1 become keys 17, 13, 19,
                        // so the order is 7, 3, 1.
                        newList.sortWith(kotlin.Comparator { h, v -> (20 - h.display_index).compareTo(20 - v.display_index) })
                    }
                    DetailsInfoNavBtn(baseRsp, newList)
                }).subscribe(object : Observer<DetailsInfoNavBtn> {
            // Zip calls onSubscribe before it subscribes to the three sources, so the progress
            // dialog is shown before any request starts.
            override fun onSubscribe(d: Disposable) {
                val context = getContext()
                if (isShowDialog && context is BaseActivity<*>) {
                    context.showProgressDialog()
                }
            }
            override fun onNext(baseRsp: DetailsInfoNavBtn) {
                // The cache is filled before the view callbacks, so their handlers can already use
                // collectStore or saveCallLog.
                mDetailsData = baseRsp.detailsInfo
                view?.getDataSuc(baseRsp.detailsInfo)
                view?.getNavSuc(baseRsp.navBtn)

                val context = getContext()
                if (isShowDialog && context is BaseActivity<*>) {
                    context.dismissProgressDialog()
                }
            }

            // A failure only hides the dialog. The view gets no error callback and mDetailsData
            // keeps its previous value.
            override fun onError(e: Throwable) {
                val context = getContext()
                if (isShowDialog && context is BaseActivity<*>) {
                    context.dismissProgressDialog()
                }
            }

            override fun onComplete() {
            }
        })
    }

    fun collectStore() {
        val request = MarkStoreRequest()
        request.store_id = storeId
        // Asks for the opposite of the cached mark state. If the details have not loaded, it asks
        // to mark (collect = true).
        request.collect = if(mDetailsData != null) !mDetailsData!!.is_mark() else true
        request.methods = "post"
        JDHttpRequest.request(view!!.context, "", request,
                "/Device/Store/MarkStore", BaseRsp::class.java, 0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                // Only the exact data string "true" counts as success. Any other value changes
                // nothing and tells the view nothing.
                if (baseResponseEntity?.data == "true") {
                    if (mDetailsData != null) {
                        // Flips the cached flag to match the collect value that was sent. For
                        // example, is_mark false sends collect=true, and a "true" reply sets the
                        // mark to true and calls collectSuc(true).
                        mDetailsData!!.set_mark(if(mDetailsData != null) !mDetailsData!!.is_mark() else true)
                    }
                    // When no details are cached, the view is told false even though collect=true
                    // was sent.
                    view?.collectSuc(mDetailsData?.is_mark() == true)
                }
            }

            override fun onError(errCode: Int, errorMsg: ErrorResponseEntity?) {
                Log.i("kklv", "error")
            }
        })
    }

    /**
     * 下发Nav查询按钮是否满足显示
     *
     */
    fun checkNavBtn() {
        JDHttpRequest.request(view!!.context, "", PlainParamsRequest().apply {
            requestParams["store_id"] = storeId
            methods = "get"
        }, "/bapi/jd_hero/stores/v3/detail/store_extra_check", StoreDetailsCheckResponse::class.java, 0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                baseResponseEntity?.let { responseEntity ->
                    responseEntity.bodyEntity?.let {
                        // checkResult is called only when the body parsed. An empty body or a
                        // failure leaves the view without a result.
                        view?.checkResult(responseEntity.bodyEntity as StoreDetailsCheckResponse)
                    }
                }
            }

            override fun onError(errCode: Int, errorMsg: ErrorResponseEntity?) {
                Log.i("kklv", "error")
            }
        })
    }

    fun storeCancelDetailCases() {
        val request = StoresDetailPriceRuleRequest()
        request.store_id = storeId
        request.methods = "get"
        JDHttpRequest.request(view!!.context, "",
                request, "/bapi/jd_hero/store_cancel/detail_cases", StoreCancelDetailCasesEntity::class.java, 0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                // The entity is parsed again from the raw data string rather than taken from
                // bodyEntity, and is passed on even when the response is null.
                view?.storeCancelDetailCases(JSON.parseObject(baseResponseEntity?.data, StoreCancelDetailCasesEntity::class.java))
            }

            override fun onError(errCode: Int, errorMsg: ErrorResponseEntity?) {
                Log.i("kklv", "error")
            }
        })
    }

    /**
     * store_id is always sent. Each optional argument is added only when it is non-null, so its
     * key is left out rather than sent as null.
     */
    fun storeCancelStores(compensate: String?, cause: String?, comments: String?, storeUploads: ArrayList<StoreUploadBean>?) {
        val request = JSONObjectRequest()
        request.requestParams?.apply {
            put("store_id", storeId)
            if (compensate != null) {
                put("compensate", compensate)
            }
            if (cause != null) {
                put("cause", cause)
            }
            if (comments != null) {
                put("comments", comments)
            }
            storeUploads?.let {
                val attachments = JSONArray()
                // Each upload becomes an object with imgUrl and file_size. A null element gives
                // null values, not a skipped entry.
                it.forEach {
                    val attachment = JSONObject().apply {
                        put("imgUrl", it?.uploadImg)
                        put("file_size", it?.uploadFileSize)
                    }
                    attachments.add(attachment)
                }
                put("attachments",attachments)
            }

        }

        JDHttpRequest.request(view!!.context, "", request,
                "/bapi/jd_hero/store_cancel/stores", CancelStoreBean::class.java, 0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                // The view is notified as soon as the request succeeds, before the toast and
                // approval checks below.
                view?.storeCancelStores()
                // A toast appears only when action is "toast" and the message is not empty.
                if (defaultString(baseResponseEntity?.action).equals("toast") && !TextUtils.isEmpty(baseResponseEntity?.message)) {
                    JMToast.show(baseResponseEntity?.message)
                }

                baseResponseEntity?.let { responseEntity ->
                    responseEntity.bodyEntity?.let {
                        responseEntity.bodyEntity as CancelStoreBean

                        // When the body has an approval_url, the router opens it with the
                        // presenter's context.
                        if (!(responseEntity.bodyEntity as CancelStoreBean).approval_url.isNullOrEmpty()) {
                            JMRouter.create((responseEntity.bodyEntity as CancelStoreBean).approval_url)
                                    .open(getContext())
                        }
                    }
                }
            }

            override fun onError(errCode: Int, errorMsg: ErrorResponseEntity?) {
                Log.i("kklv", "error")
            }
        })

    }

    fun releaseStore(isConfirm: Boolean = false) {
        val request = JSONObjectRequest().apply {
            methods = "post"
        }
        request.requestParams.apply {
            put("store_id", storeId)
            // isConfirm is sent as a boolean. The default call sends false.
            put("is_confirm", isConfirm)
        }
        JDHttpRequest.request(view!!.context, "", request,
                "/bapi/jd_hero/stores/recycle", StoreRecycleBean::class.java, 0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                // Any body means the release has not simply succeeded: the code shows a dialog (or
                // nothing) and returns without calling releaseStoreSuc. Only a success with no
                // body reaches releaseStoreSuc.
                baseResponseEntity?.bodyEntity?.let {
                    val msgBody = it as StoreRecycleBean
                    // 将门店放入公海 confirm  message
                    if (msgBody.action == "confirm") {
                        // If action is "confirm" but msg is empty, no dialog is shown here. The
                        // code falls through to the "message" check, which does not match, and
                        // returns.
                        if (!msgBody.msg.isNullOrEmpty()) {
                            view!!.showConfirmDialog(msgBody.msg!!)
                            // let is inline, so this bare return leaves onSuccess itself, just
                            // like return@onSuccess below.
                            return
                        }
                    }
                    if (msgBody.action == "message") {
                        if (!msgBody.msg.isNullOrEmpty()) {
                            view!!.showMessageDialog(msgBody.msg!!)
                        }
                    }
                    return@onSuccess
                }
                view!!.releaseStoreSuc()
            }

            override fun onError(errCode: Int, errorMsg: ErrorResponseEntity?) {
                Log.i("kklv", "error")
            }
        })
    }


    fun saveCallLog() {
        val request = PlainParamsRequest()
        // A fixed page path sent with every call log from this screen.
        request.requestParams["page_path"] = "renvodex://page/store_detail_v2"
        request.requestParams["call_obj_type"] = "store"
        request.requestParams["call_obj_id"] = storeId
        // Taken from the cached details, so it is null if getDetailsData has not succeeded.
        request.requestParams["mobile"] = mDetailsData?.telephone
        request.methods = "post"
        JDHttpRequest.request(view!!.context, "", request, "/bapi/jd_hero/user_call_log/add", BaseRsp::class.java, 0 , false, object : JDHttpRequest.INetworkListener {
            // Success and failure are only logged, and the view is never notified of either.
            override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                Log.i("kklv", "saveCallLog onSuccess")
            }

            override fun onError(errCode: Int, errorMsg: ErrorResponseEntity?) {
                Log.e("kklv", "saveCallLog error")
            }
        })
    }
}
