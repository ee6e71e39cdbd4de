/*
 * Shows one store's device list in a RecyclerView, plus a link telling how many devices are still
 * not loaded. setData replaces the rows and setMoreData appends a page. Both edit the same list
 * the adapter was built on and then notify it, so that list object is never swapped out. Clicking
 * the link asks the owner for loadMorePage + 1 through loadMoreListener. loadMorePage only moves
 * when the owner passes the loaded page back to setMoreData.
 */
package com.syvinia.view.storedetails

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.renvodex.R
import com.garrarix.baselib.entity.DeviceStoreGetstoredevicev2Entity
import com.garrarix.baselib.entity.StoresDetailInfoEntity
import com.garrarix.baselib.ext.defaultBoolean
import com.garrarix.baselib.ext.defaultInt
import com.syvinia.view.adapter.storedetails.StoreUnifiedManagementMultipleLayoutAdapter
import com.syvinia.view.emptyData
import com.syvinia.view.emptyPermissionData
import com.syvinia.view.empty
import kotlinx.android.synthetic.main.store_unified_management_multiple_layout.view.*

/**
 * title:StoreUnifiedManagementMultipleLayout
 * desc:店铺详情-设备管理-第一段  多item layout (统一管理)
 */

class StoreUnifiedManagementMultipleLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    val loadMoreListener: (page: Int) -> Unit
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // Backing list shared with the adapter; it must be changed in place and followed by
    // notifyDataSetChanged.
    private val list = ArrayList<DeviceStoreGetstoredevicev2Entity.DevicesBean>()
    private var showCount = 5//默认最多展示 5条
    private var storeUnifiedManagementAdapter: StoreUnifiedManagementMultipleLayoutAdapter? =
        null
    // Until setMoreData reports a new page, repeated clicks request the same next page, for
    // example page 2 while this is still 1.
    private var loadMorePage = 1//当前已容加载的页数 默认为 1

    init {
        initView()
        initWidget()
    }

    fun initView() {
        LayoutInflater.from(this.context)
            .inflate(R.layout.store_unified_management_multiple_layout, this)

    }

    fun initWidget() {
        storeUnifiedManagementAdapter = StoreUnifiedManagementMultipleLayoutAdapter(list)
        rv_unified_management.layoutManager = LinearLayoutManager(context)
        rv_unified_management.adapter = storeUnifiedManagementAdapter
        storeUnifiedManagementAdapter?.setDisplayMore(false, showCount)
        ll_view_remaining_devices.setOnClickListener {
            loadMoreListener(loadMorePage + 1)
        }
        emptyView = this.empty()
        storeUnifiedManagementAdapter!!.emptyView = emptyView
    }

    private var emptyView: View? = null
    fun setPermission(tabAuthConfig: StoresDetailInfoEntity.TabAuthConfig?) {
        if (defaultBoolean(tabAuthConfig?.isDevice_manage)) {
            emptyView?.emptyData()
        } else {
            emptyView?.emptyPermissionData()
        }
        // When the adapter has no rows and the layout is GONE or INVISIBLE, it becomes INVISIBLE,
        // keeping its space while staying hidden.
        if (storeUnifiedManagementAdapter?.data?.size == 0 && this.visibility != View.VISIBLE) {
            this.visibility = View.INVISIBLE
        }
    }

    /**
     * title:setData
     * desc:初始渲染 or 刷新当前
     * [totalCount]总设备数
     */
    fun setData(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>?,
        totalCount: Int
    ) {
        list.clear()
        if (devices != null) {
            list.addAll(devices)
        }
        storeUnifiedManagementAdapter?.notifyDataSetChanged()
        setRemainVisible(totalCount)
        // Same rule as in setPermission but applied whatever the row count: a GONE layout becomes
        // INVISIBLE, and a VISIBLE one is left alone.
        if (this.visibility != View.VISIBLE) {
            this.visibility = View.INVISIBLE
        }
    }

    /**
     * title:setMoreData
     * desc: 加载更多  sur:接口分页的 数据
     *  [totalCount]总设备数
     */
    fun setMoreData(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>,
        totalCount: Int,
        page: Int
    ) {
        loadMorePage = page
        list.addAll(devices)
        storeUnifiedManagementAdapter?.notifyDataSetChanged()
        setRemainVisible(totalCount)
    }

    private fun setRemainVisible(totalCount: Int) {
        // Example: totalCount 12 with 5 rows loaded fills the text with 7 and shows the link; a
        // totalCount of 5 or fewer hides it with GONE.
        if (totalCount > list.size) {
            tv_view_remaining_devices.text = String.format(
                this.resources.getString(R.string.store_view_remaining_devices),
                defaultInt(totalCount - list.size).toString()
            )
            ll_view_remaining_devices.visibility = View.VISIBLE
        } else {
            ll_view_remaining_devices.visibility = View.GONE
        }
    }
}
