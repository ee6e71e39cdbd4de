/*
 * Wraps three store requests for the home map: card info with the user's location, the store's
 * task info, and marking or unmarking the store as collected. Each builds a request object, sends
 * it through JDHttpRequest.request with an endpoint path and expected body class, and relays the
 * outcome through an optional callback. The two getters pass null to the callback on error, while
 * marking calls back only on success and echoes the requested collect value.
 */
package com.syvinia.view.home

import android.content.Context
import com.garrarix.baselib.UserLocation
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.HomeMapShopCardBean
import com.garrarix.baselib.entity.HomeMapShopCardTask
import com.garrarix.baselib.entity.MarkStoreRequest
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.network.JDHttpRequest

object HomeMapShopTodoNetUtil {

    /**
     * With a null context it returns without calling the callback, so a caller waiting for a
     * result gets none.
     */
    fun getShopInfo(context: Context?, storeId: String?, callBack: ((HomeMapShopCardBean?) -> Unit)?) {
        if (context == null) return
        val request = PlainParamsRequest()
        request.requestParams.put("store_id", storeId)
        // Coordinates are read from UserLocation at call time and sent as strings alongside the
        // store id.
        request.requestParams.put("latitude", UserLocation.getInstance().getLatitude().toString())
        request.requestParams.put("longitude", UserLocation.getInstance().getLongitude().toString())
        request.methods = "get"
        JDHttpRequest.request(context, "", request,
            "/bapi/jd_hero/index_map/info", HomeMapShopCardBean::class.java, 0, false, object : JDHttpRequest.INetworkListener {
                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    print(errorMsg)
                    callBack?.invoke(null)
                }

                override fun onSuccess(response: BaseResponseEntity<*>?) {
                    // A null response or body reaches the callback as null; a body of another type
                    // would throw ClassCastException here.
                    val bodyEntity = response?.bodyEntity as HomeMapShopCardBean?
                    callBack?.invoke(bodyEntity)
                }
            })
    }

    /**
     * Same flow as getShopInfo, but without location parameters and with a task-info body type.
     */
    fun getShopTodo(context: Context?, storeId: String?, callBack: ((HomeMapShopCardTask?) -> Unit)?) {
        if (context == null) return
        val request = PlainParamsRequest()
        request.requestParams.put("store_id", storeId)
        request.methods = "get"
        JDHttpRequest.request(context, "", request,
            "/bapi/jd_hero/index_map/task_info", HomeMapShopCardTask::class.java, 0, false, object : JDHttpRequest.INetworkListener {
                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    print(errorMsg)
                    callBack?.invoke(null)
                }

                override fun onSuccess(response: BaseResponseEntity<*>?) {
                    val bodyEntity = response?.bodyEntity as HomeMapShopCardTask?
                    callBack?.invoke(bodyEntity)
                }
            })
    }

    /**
     * Context is non-null here, unlike the getters, and the callback receives the collect flag
     * that was sent rather than a state read from the response.
     */
    fun storeMarkStore(context: Context, store_id: String?, collect: Boolean, callBack: ((Boolean) -> Unit)?) {
        val request = MarkStoreRequest()
        request.store_id = store_id
        request.collect = collect
        request.methods = "post"
        JDHttpRequest.request(context, "", request,
            "/Device/Store/MarkStore", BaseRsp::class.java, 0, true, object : JDHttpRequest.INetworkListener {
                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {}
                override fun onSuccess(response: BaseResponseEntity<*>?) {
                    callBack?.invoke(collect)
                }
            })
    }
}
