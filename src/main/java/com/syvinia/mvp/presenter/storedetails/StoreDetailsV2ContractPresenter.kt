/*
 * Loads a store's contract list and hands it to the bound view. getList sends a GET with store_id
 * taken from storeId. A response that has a body goes to exactly one callback: the list, noData or
 * noAuth. storeId should be assigned before getList is called, because it is read while the
 * request is built. A view must be attached, since getView()!! throws when none is.
 */
package com.syvinia.mvp.presenter.storedetails

import android.util.Log

import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.StoreDetailsContractListBean
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest
import com.syvinia.mvp.view.storedetails.StoreDetailsV2ContractMvp

class StoreDetailsV2ContractPresenter<T : StoreDetailsV2ContractMvp> : BasePresenter<T>() {


    var storeId: String? = null

    fun getList() {
        val baseRequest = PlainParamsRequest().apply {
            requestParams = requestParams.apply {
                put("store_id", storeId)
            }
            methods = "get"
        }
        JDHttpRequest.request(getView()!!.context, "", baseRequest, "/bapi/jd_hero/stores/v3/detail/contracts",
                StoreDetailsContractListBean::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                // A null response or a null body reaches no view callback.
                baseResponseEntity?.bodyEntity?.let {
                    val response = baseResponseEntity!!.bodyEntity as StoreDetailsContractListBean
                    // Authorization is checked before emptiness, so an unauthorized response
                    // always gets noAuth, even if it carries contracts.
                    if (response.is_have_auth) {
                        if (response.list.isNullOrEmpty().not()) {
                            view?.onContractListData(response.list!!)
                        } else {
                            view?.noData()
                        }
                    } else {
                        view?.noAuth()
                    }

                }
            }

            // Failures are only logged, and the view is not notified.
            override fun onError(code: Int, msg: ErrorResponseEntity?) {
                Log.i("kklv", "error")
            }
        })
    }
}
