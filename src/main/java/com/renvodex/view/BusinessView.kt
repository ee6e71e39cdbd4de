/*
 * Shows store information either as a scrolling list or as one expanded store, toggling which
 * container is visible. The single store is drawn by one StoreHolder built over fl_single.
 * Whenever the click listener is reassigned, it is pushed into that holder.
 */
package com.renvodex.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.widget.FrameLayout
import com.renvodex.R
import com.renvodex.adapter.MapStoreAdapter
import com.renvodex.adapter.StoreHolder
import com.garrarix.baselib.entity.TodoStoreDeviceResp
import com.garrarix.baselib.entity.TodoStoreLocationResponse
import com.garrarix.baselib.inflate
import com.garrarix.baselib.setVisible
import kotlinx.android.synthetic.main.view_home_business.view.*

class BusinessView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        inflate(R.layout.view_home_business, this, true)
    }

    var listener: OnBusinessViewClickListener? = null
        set(value) {
            field = value
            businessViewHolder.listener = value
        }

    // Initialised after the init block, so fl_single already exists. The listener is null at this
    // point and reaches the holder only through the setter above.
    private val businessViewHolder: StoreHolder = StoreHolder(fl_single, listener)

    fun setDataList(dataList: List<TodoStoreLocationResponse.ListBean>) {
        single_container.setVisible(false)
        rv_bottom.setVisible(true)

        rv_bottom.layoutManager = LinearLayoutManager(context)
        // The adapter takes the listener current at this call; a later reassignment is not
        // forwarded to it.
        rv_bottom.adapter = MapStoreAdapter(dataList, listener)

    }

    fun setData(data: TodoStoreLocationResponse.ListBean) {
        single_container.setVisible(true)
        // Consuming every touch keeps taps from reaching views behind the single store card.
        single_container.setOnTouchListener { v, event -> true }

        rv_bottom.setVisible(false, true)

        businessViewHolder.bind(data)


    }

    fun setDeviceInfo(deviceInfo: TodoStoreDeviceResp) {
        businessViewHolder.setDeviceInfo(deviceInfo)
    }


    interface OnBusinessViewClickListener {
        fun onPhoneClick(phone: String)
        fun onNavigationClick(bean: TodoStoreLocationResponse.ListBean)
        fun onStartClick(bean: TodoStoreLocationResponse.ListBean)
        fun onDeclareAbnormalClick(schema:String)
        fun onCustomTaskClick(schema: String)
        fun onMovedDeviceClick(deviceMove: TodoStoreDeviceResp.DeviceMove)
        fun onBatteryClick(bean: TodoStoreLocationResponse.ListBean)
    }
}
