/*
 * Checks the user's distance from a store over HTTP and maps the answer to one of three
 * TransferView states. It reports the chosen location or a failure to other components through a
 * local broadcast on the "check_map_location" action. navigation hands a destination to
 * NavigateChain.
 */
package com.renvodex.presenter

import android.app.Activity
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.alibaba.fastjson.JSONObject
import com.renvodex.mvp_view.TransferView
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.CheckMapBean
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.navigation.NavigateChain
import com.garrarix.baselib.network.JDHttpRequest

class TransferPresenter(private val transferView: TransferView): BasePresenter<TransferView>(){

    /**
     * Sends code 0 with a JSON payload under "check_map_location_json", and the coordinates are
     * sent as strings, so 39.9 becomes "39.9".
     */
    fun pubSuccessResult(userLat:Double , userLng:Double, address:String){
        val localBroadcastManager = LocalBroadcastManager.getInstance(transferView.context)
        val intent = Intent("check_map_location")
        intent.putExtra("code", 0)
        val value = JSONObject().apply {
            this["userLat"] = userLat.toString()
            this["userLng"] = userLng.toString()
            this["address"] = address
        }
        intent.putExtra("check_map_location_json", value.toJSONString())
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Uses the same action with code -1 and no payload, so receivers must check the code before
     * reading the JSON.
     */
    fun pubErrorResult(){
        val localBroadcastManager = LocalBroadcastManager.getInstance(transferView.context)
        val intent = Intent("check_map_location")
        intent.putExtra("code", -1)
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Sends latitude, longitude and store id as query parameters, and each listener callback ends
     * in exactly one showViewByState call.
     */
    fun getDistanceByLatAndLng(startLat:Double,startLng:Double,storeId:String){
        JDHttpRequest.request(
                transferView.context,
                "" ,
                PlainParamsRequest().apply {
                    this.requestParams["longitude"]=startLng.toString()
                    this.requestParams["latitude"]=startLat.toString()
                    this.requestParams["store_id"]=storeId
                    this.methods="get"
                },
                "/bapi/jd_hero/visit/getoverdistance" ,
                CheckMapBean::class.java ,
                0 ,
                true ,
                object : JDHttpRequest.INetworkListener{
                    override fun onSuccess(response: BaseResponseEntity<*>?) {

                        (response?.bodyEntity as? CheckMapBean).apply {
                            // A missing body, or one that is not a CheckMapBean, is treated like a
                            // failure and shows the error state with an empty bean.
                            if (this == null) {
                                transferView.showViewByState(TransferView.STATE_ERROR , CheckMapBean())
                            } else {
                                // An isOverDistance of 0 gives STATE_NORMAL and 1 gives
                                // STATE_WARM, both with the server bean. Any other value, such as
                                // 2, gives STATE_ERROR with a fresh empty bean.
                                when (this.isOverDistance) {
                                    0 -> {
                                        transferView.showViewByState(TransferView.STATE_NORMAL ,this)
                                    }

                                    1 -> {
                                        transferView.showViewByState(TransferView.STATE_WARM ,this)
                                    }
                                    else -> {
                                        transferView.showViewByState(TransferView.STATE_ERROR , CheckMapBean())
                                    }
                                }
                            }
                        }
                    }

                    // Network or server errors land in the same error state as an unexpected
                    // isOverDistance.
                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        transferView.showViewByState(TransferView.STATE_ERROR , CheckMapBean())
                    }
                })
    }

    /**
     * Casts the view's context to Activity, so this must only be called from a view backed by an
     * Activity, or it throws ClassCastException.
     */
    fun navigation(destinationLat:Double,destinationLng:Double,address:String){
        NavigateChain.showNavDlg(
                destinationLat.toString(),
                destinationLng.toString(),
                transferView.context as Activity,address)
    }

}
