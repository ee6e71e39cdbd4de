/*
 * Wraps the two rank requests in callback form. Each one returns without a request or callback
 * when context is null, and otherwise sends a GET through the shared request helper. The body is
 * cast to the expected bean and passed to callBack. On error callBack gets null, so callers see
 * the same null for failures and empty bodies. The form request copies the caller's parameters
 * into the request, while the config request sends none.
 */
package com.syvinia.fragment.visit.rank

import android.content.Context

import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.EmptyInfo
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.VisitRankConfigBean
import com.garrarix.baselib.entity.VisitRankFormBean
import com.garrarix.baselib.network.JDHttpRequest

object VisitRankNetUtil {
    fun getVisitRankConfig(context: Context?, url: String,callBack: ((data: VisitRankConfigBean?) -> Unit)?) {
        // With a null context the callback is never invoked, so the caller's view keeps its
        // previous state.
        context ?: return
        val params = EmptyInfo()
        params.methods = "get"
        JDHttpRequest.request(
            context, "", params, url, VisitRankConfigBean::class.java,
            0, false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>?) {
                    // The nullable cast yields null for a null body but throws if the body is some
                    // other type.
                    val data = response?.bodyEntity as VisitRankConfigBean?
                    callBack?.invoke(data)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    System.out.print(errorMsg)
                    callBack?.invoke(null)
                }
            })
    }

    fun getVisitRankForm(context: Context?,
                         params: HashMap<String, String>, url: String, callBack: ((data: VisitRankFormBean?) -> Unit)?) {
        context ?: return

        val request = PlainParamsRequest()
        // Entries are copied into the request's own parameter map before sending.
        request.requestParams.putAll(params)
        request.methods = "get"
        JDHttpRequest.request(context, "", request, url, VisitRankFormBean::class.java,
            0, true,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>?) {
                    val data = response?.bodyEntity as VisitRankFormBean?
                    callBack?.invoke(data)
                }

                // Errors reach the caller only as a null result; code and message are not passed
                // on.
                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    System.out.print(errorMsg)
                    callBack?.invoke(null)

                }
            })
    }
}
