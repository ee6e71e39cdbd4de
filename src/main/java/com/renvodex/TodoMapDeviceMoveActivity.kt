/*
 * Lists the devices of one store that were moved, fetched once on open for the batch and store
 * passed in the intent. Tapping start opens the device scan page, and navigation routes to the
 * store's coordinates, taken from the intent, labelled with the device's serial number.
 */
package com.renvodex

import com.garrarix.baselib.ApiUrlString
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.MapMovedDeviceListReq
import com.garrarix.baselib.entity.TodoDeviceMoveResponse
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.navigation.NavigateChain
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.router.JMRouter
import com.renvodex.view.MovedDevicesView

/**
 * 设备移动列表（renvodex://page/operation_workspace_map_diff）：门店里被移动过的设备及移动距离。
 * 参数：batch_id、store_id，及门店坐标 latitude、longitude（用于导航）。
 */
class TodoMapDeviceMoveActivity : BaseActivity<BasePresenter<*>>() {

    private var batchId: String? = null
    private var storeId: String? = null

    override fun createPresenter(): BasePresenter<*>? = null

    override fun getLayoutId(): Int = R.layout.activity_todo_map_device_move

    override fun initPages() {
        setTitle("设备移动")
        batchId = intent.getStringExtra("batch_id")
        // Either id may be null when the extra is missing; it is sent as is.
        storeId = intent.getStringExtra("store_id")
        val movedDevicesView = findViewById<MovedDevicesView>(R.id.moved_devices_view)
        movedDevicesView.listener = object : MovedDevicesView.ViewClickListener {
            override fun onSelected(bean: TodoDeviceMoveResponse) {
            }

            override fun onStartClick(bean: TodoDeviceMoveResponse) {
                // Opens the same scan page whichever device is tapped.
                JMRouter.create(DEVICE_SCAN_ROUTE).open(this@TodoMapDeviceMoveActivity)
            }

            override fun onNavigationClick(bean: TodoDeviceMoveResponse) {
                // Without both coordinate extras the tap does nothing.
                val lat = intent.getStringExtra("latitude") ?: return
                val lng = intent.getStringExtra("longitude") ?: return
                NavigateChain.showNavDlg(lat, lng, this@TodoMapDeviceMoveActivity, bean.device_sn)
            }
        }
        loadMovedDevices()
    }

    private fun loadMovedDevices() {
        JDHttpRequest.request(this, "", MapMovedDeviceListReq(batchId, storeId), ApiUrlString.URL_DEVICE_MOVE_LIST,
            TodoDeviceMoveResponse::class.java, 1, true, object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>) {
                    val list = ArrayList<TodoDeviceMoveResponse>()
                    // Only entries of the expected type are kept; a null list shows an empty view.
                    response.bodysEntity?.forEach { if (it is TodoDeviceMoveResponse) list.add(it) }
                    findViewById<MovedDevicesView>(R.id.moved_devices_view).setData(list)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
                }
            })
    }

    companion object {
        const val DEVICE_SCAN_ROUTE = "renvodex://page/device_scan"
    }
}
