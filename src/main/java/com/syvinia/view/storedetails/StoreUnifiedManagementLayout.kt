/*
 * Hosts the store's device-management and rack-management lists as tab pages, building one child
 * list layout for each and forwarding first and later pages of results to them. The two page
 * callbacks from the constructor go to the device and rack children, so their load-more clicks
 * reach the caller. setTitleTabData maps tab labels onto the children and installs them in
 * mv_management. Rack results are cached here and re-applied whenever the tabs are rebuilt, so
 * they survive arriving before the tabs.
 */
package com.syvinia.view.storedetails

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.renvodex.R
import com.garrarix.baselib.entity.DeviceStoreGetstoredevicev2Entity
import kotlinx.android.synthetic.main.store_unified_management.view.*

/**
 * title:统一管理，机架管理 layout
 */
class StoreUnifiedManagementLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    val loadMoreListener: (page: Int) -> Unit,
    val loadMoreRackListener: (page: Int) -> Unit
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    var storeUnifiedManagementMultipleLayout: StoreUnifiedManagementMultipleLayout? = null
    var storeRackManagementMultipleLayout: StoreRackManagementMultipleLayout? = null
    private val views: ArrayList<View> = ArrayList()
    private val tabs: ArrayList<String> = ArrayList()
    // Last rack result from storeGetstoreframev2, kept so setTitleTabData can re-apply it after
    // rebuilding the tabs; device-management results are not cached.
    private var mDevices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>? = null
    private var mTotalCount = 0

    init {

        initView()
    }

    private fun initView() {
        LayoutInflater.from(this.context).inflate(R.layout.store_unified_management, this)
        // Both children are created once here and reused on every tab rebuild, so the non-null
        // assertions in setTitleTabData hold after construction.
        storeUnifiedManagementMultipleLayout = StoreUnifiedManagementMultipleLayout(
            this.context,
            loadMoreListener = loadMoreListener
        )

        storeRackManagementMultipleLayout = StoreRackManagementMultipleLayout(
            this.context,
            loadMoreListener = loadMoreRackListener
        )
    }

    /**
     * title:setTitleTabData
     * desc:店铺详情-设备管理-title tab 设置
     */
    fun setTitleTabData(tabs: List<String>?) {
        // Skips the rebuild when the same non-empty labels arrive again; lists are compared
        // element by element, so a new list with identical labels still returns early.
        if (this.tabs.isNotEmpty() && !tabs.isNullOrEmpty() && this.tabs == tabs)
            return
        this.tabs.clear()
        views.clear()
        if (tabs != null) {
            this.tabs.addAll(tabs)
            mv_management.setTitleTabData(this.tabs)
            for (i in this.tabs) {
                // Labels other than the two known ones get no page, so views can be shorter than
                // tabs; for example the rack label followed by the device label gives views [rack
                // child, device child] in that order.
                when (i) {
                    "机架管理" -> {
                        views.add(storeRackManagementMultipleLayout!!)
                    }
                    "设备管理" -> {
                        views.add(storeUnifiedManagementMultipleLayout!!)

                    }
                }
            }
            if (views.size > 0) {
                mv_management.addView(views, 0)//tab 对应的view添加
            }
            // Re-applies the cached rack data to the rack child after the pages are rebuilt; a
            // null or empty cache is skipped.
            if (!mDevices.isNullOrEmpty()) storeRackManagementMultipleLayout?.setData(
                mDevices,
                mTotalCount
            )
        }

    }

    /**
     * desc:店铺详情-设备管理-统一管理 数据填充
     */
    fun deviceStoreGetstoredevicev2(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>?,
        totalCount: Int
    ) {
        storeUnifiedManagementMultipleLayout?.setData(devices, totalCount)
    }

    /**
     * desc:店铺详情-设备管理-统一管理 加载更多数据设置
     */
    fun setMoreDeviceData(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>?,
        totalCount: Int,
        page: Int
    ) {
        // A null page result is dropped, so the child's rows and page counter stay as they were.
        if (devices != null) {
            storeUnifiedManagementMultipleLayout?.setMoreData(
                devices,
                totalCount,
                page
            )
        }
    }

    /**
     * desc:店铺详情-设备管理-机架管理
     */
    fun storeGetstoreframev2(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>?,
        total_count: Int
    ) {
        mDevices = devices
        mTotalCount = total_count
        storeRackManagementMultipleLayout?.setData(devices, total_count)
    }

    /**
     * desc:店铺详情-设备管理-机架管理 加载更多数据设置
     */
    fun setMoreRackData(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>?,
        totalCount: Int,
        page: Int
    ) {
        if (devices != null) {
            storeRackManagementMultipleLayout?.setMoreData(
                devices,
                totalCount,
                page
            )
        }
    }
}
