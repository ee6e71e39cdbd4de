/*
 * Binds one store row. The base class fills the shared fields, then this holder tags its view with
 * the store id and fetches that store's device data asynchronously. A reply is applied only if the
 * view still carries the same store id. A moved-device entry shows a tappable notice that forwards
 * to the listener.
 */
package com.renvodex.adapter

import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.renvodex.R
import com.renvodex.view.BusinessView
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.MapDeviceReq
import com.garrarix.baselib.entity.TodoStoreDeviceResp
import com.garrarix.baselib.entity.TodoStoreLocationResponse
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.setVisible

open class StoreHolder(itemView: View, listener: BusinessView.OnBusinessViewClickListener?) : StoreListHolder(itemView, listener) {
    override fun bind(data: TodoStoreLocationResponse.ListBean) {
        super.bind(data)
        // The tag records which store this recycled view currently shows. The response callback
        // compares against it, so it must be set before the request starts.
        itemView.setTag(R.layout.item_map_list, data.store_id)
        val navigationView: TextView = itemView.findViewById(R.id.navigation)
        navigationView.text = "导航"
        // A fresh request is made on every bind, including rebinds of the same store after
        // scrolling.
        getStoreDetail(data.store_id, data.batch_id)
    }

    /**
     * The move notice is hidden first, so a recycled view does not keep a previous store's notice.
     * It reappears only when deviceMove is present, with its value formatted into a string
     * resource and rendered as HTML.
     */
    fun setDeviceInfo(deviceInfo: TodoStoreDeviceResp) {
        itemView.findViewById<TextView>(R.id.tv_move).setVisible(false, true)
        deviceInfo.deviceMove?.let {
            itemView.findViewById<TextView>(R.id.tv_move).setVisible(true)
            itemView.findViewById<TextView>(R.id.tv_move).text =
                    Html.fromHtml(String.format(itemView.resources.getString(R.string.todo_move_text, it.value)))
            itemView.findViewById<RelativeLayout>(R.id.rl_move)
                    .setOnClickListener { listener?.onMovedDeviceClick(deviceInfo.deviceMove) }
        }
    }

    private fun getStoreDetail(storeId: String, batchId: String) {
        val request = MapDeviceReq(storeId, batchId)
        JDHttpRequest.request(itemView.context, "", request,
                "/maintain/jd_hero/task/getStoreDevice", TodoStoreDeviceResp::class.java, 0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>) {
                        //门店赋值异步，位置发生变动滑动时列表会发生回收，所以需要重新判断,判断当前赋值的数据是否是当前门店
                        if (TextUtils.equals(itemView.getTag(R.layout.item_map_list) as String, storeId)) {
                            setDeviceInfo(response.bodyEntity as TodoStoreDeviceResp)
                        }
                    }

                    // On failure the error is only logged and setDeviceInfo is not called, so the
                    // move notice is left as it was.
                    override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
                        Log.e("todo_map", "map request detail failed")
                    }

                })
    }
}
