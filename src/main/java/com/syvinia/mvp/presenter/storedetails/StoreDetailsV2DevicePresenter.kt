/*
 * Pages through a store's devices and racks for the view, keeping a separate page counter for
 * each. getDeviceList posts to one endpoint using devicePage, and getRackList uses another
 * endpoint with rackPage. Both send store_id, the current user location, limit 5 and
 * is_return_auth. A counter advances only after a non-empty authorized page. As a result, an
 * empty, unauthorized or failed reply leaves it unchanged, and the next call requests the same
 * page again. Neither method resets a counter, so going back to the first page is left to whoever
 * holds the public vars.
 */
package com.syvinia.mvp.presenter.storedetails

import android.util.Log

import com.alibaba.fastjson.JSON
import com.garrarix.baselib.UserLocation
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.DeviceStoreGetstoredevicev2Entity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.JSONObjectRequest
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest
import com.syvinia.mvp.view.storedetails.StoreDetailsV2DeviceMvp

class StoreDetailsV2DevicePresenter<T : StoreDetailsV2DeviceMvp> : BasePresenter<T>() {

    var storeId: String? = null

    /**
     * Starts at 1 and is sent as page. After two delivered device pages it is 3.
     */
    var devicePage = 1

    var rackPage = 1

    /**
     * isLoadMore chooses between the load-more and the initial callbacks. It is also passed as the
     * request helper's boolean argument.
     */
    fun getDeviceList(isLoadMore: Boolean = false) {
        val baseRequest = JSONObjectRequest().apply {
            requestParams = requestParams.apply {
                put("is_return_auth", true)
                put("store_id", storeId)
                // The location is read from the UserLocation singleton each time a request is
                // built.
                put("latitude", UserLocation.getInstance().latitude)
                put("longitude", UserLocation.getInstance().longitude)
                put("limit", 5)
                put("page", devicePage)
            }
            methods = "post"
        }
        JDHttpRequest.request(getView()!!.context, "", baseRequest, "/Device/Store/GetStoreDeviceV2",
                DeviceStoreGetstoredevicev2Entity::class.java, 0, isLoadMore, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                // The body is cast to a nullable type, so a null response or a null body yields no
                // callback.
                val response = baseResponseEntity?.bodyEntity as DeviceStoreGetstoredevicev2Entity?
                response?.let {
                    // is_have_auth is compared with true, so a null value counts as unauthorized
                    // and goes to noDeviceAuth.
                    if (it.is_have_auth == true) {
                        if (it.devices.isNullOrEmpty().not()) {
                            if (isLoadMore) {
                                view?.onLoadMoreDeviceData(it.devices!!, it.total_count)
                            } else {
                                view?.onDeviceData(it.devices!!, it.total_count)
                            }
                            // This is the only place devicePage grows, and only after devices were
                            // delivered.
                            devicePage++
                        } else {
                            // An empty page, whether first or load-more, is reported as
                            // noDeviceData, and the page is not advanced.
                            view?.noDeviceData()
                        }
                    } else {
                        view?.noDeviceAuth()
                    }
                }

            }

            override fun onError(code: Int, msg: ErrorResponseEntity?) {
            }
        })
    }

    /**
     * Mirrors getDeviceList, but uses the rack endpoint, rackPage and the rack callbacks.
     */
    fun getRackList(isLoadMore: Boolean = false) {
        val baseRequest = JSONObjectRequest().apply {
            // The parameters are filled in only when requestParams is non-null.
            requestParams?.let {
                requestParams = requestParams.apply {
                    put("is_return_auth", true)
                    put("store_id", storeId)
                    put("latitude", UserLocation.getInstance().latitude)
                    put("longitude", UserLocation.getInstance().longitude)
                    put("limit", 5)
                    put("page", rackPage)
                }
            }
        }
        JDHttpRequest.request(getView()!!.context, "", baseRequest, "/Device/Store/GetStoreFrameV2",
                DeviceStoreGetstoredevicev2Entity::class.java, 0, isLoadMore, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                // Unlike getDeviceList, the reply is parsed from the raw data field with fastjson
                // rather than taken from bodyEntity.
                val response = JSON.parseObject(baseResponseEntity?.data, DeviceStoreGetstoredevicev2Entity::class.java)
                response?.let {
                    if (it.is_have_auth == true) {
                        if (it.devices.isNullOrEmpty().not()) {
                            if (isLoadMore) {
                                view?.onLoadMoreRackData(it.devices!!, it.total_count)
                            } else {
                                view?.onRackData(it.devices!!, it.total_count)
                            }
                            // rackPage advances independently of devicePage.
                            rackPage++
                        } else {
                            view?.noRackData()
                        }
                    } else {
                        view?.noRackAuth()
                    }
                }
            }

            // Errors are only logged. The view is not notified, and rackPage stays the same.
            override fun onError(code: Int, msg: ErrorResponseEntity?) {
                Log.i("kklv", "error")
            }
        })
    }
}
