/*
 * Shows a store's devices in a two-column grid, with an empty-state view whose text depends on a
 * frame-management permission, and a link that says how many devices are not loaded yet. Callers
 * fill the first page with setData and append later pages with setMoreData. Tapping the link asks
 * loadMoreListener for the page after loadMorePage, and the caller answers with setMoreData for
 * that page. Both data methods change the one list the adapter was built from, then refresh the
 * adapter and the link.
 */
package com.syvinia.view.storedetails

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.renvodex.R
import com.garrarix.baselib.entity.DeviceStoreGetstoredevicev2Entity
import com.garrarix.baselib.entity.StoresDetailInfoEntity
import com.garrarix.baselib.ext.defaultBoolean
import com.garrarix.baselib.ext.defaultInt
import com.syvinia.view.empty
import com.syvinia.view.emptyData
import com.syvinia.view.emptyPermissionData
import com.syvinia.view.adapter.storedetails.StoreRackManagementMultipleLayoutAdapter
import kotlinx.android.synthetic.main.store_unified_management_multiple_layout.view.*

class StoreRackManagementMultipleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val loadMoreListener: (page1: Int) -> Unit,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Built by empty() in initWidget and handed to the adapter. setPermission later switches its
    // contents between the no-data and no-permission states.
    private var emptyView: View? = null

    private var storeRackManagementManagementAdapter: StoreRackManagementMultipleLayoutAdapter? =
        null
    private var list: ArrayList<DeviceStoreGetstoredevicev2Entity.DevicesBean> =
        ArrayList<DeviceStoreGetstoredevicev2Entity.DevicesBean>()
    private var showCount: Int = 10

    // The last page loaded: setData resets it to 1, setMoreData sets it, and a tap on the link
    // reads it.
    private var loadMorePage: Int = 1

    // initView must run first, because the synthetic view references used in initWidget only
    // resolve after the layout is inflated into this view.
    init {
        initView()
        initWidget()
    }


    fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.store_unified_management_multiple_layout, this)
    }


    fun initWidget() {
        storeRackManagementManagementAdapter = StoreRackManagementMultipleLayoutAdapter(list)
        rv_unified_management.layoutManager = GridLayoutManager(context, 2)
        rv_unified_management.adapter = storeRackManagementManagementAdapter
        storeRackManagementManagementAdapter?.setDisplayMore(false, showCount)
        ll_view_remaining_devices.setOnClickListener {
            // Asks for the next page, so a loadMorePage of 2 requests 3. Nothing changes here
            // until the caller calls setMoreData.
            loadMoreListener.invoke(loadMorePage + 1)
        }

        emptyView = this.empty()
        storeRackManagementManagementAdapter!!.setEmptyView(emptyView)

    }

    fun setPermission(tabAuthConfig: StoresDetailInfoEntity.TabAuthConfig?) {
        if (defaultBoolean(tabAuthConfig?.isFrame_manage)) {
            emptyView?.emptyData()
        } else {
            emptyView?.emptyPermissionData()
        }

        // If there are no rows and the view is not VISIBLE (for example GONE), it becomes
        // INVISIBLE.
        if (storeRackManagementManagementAdapter?.data?.size == 0 && visibility != VISIBLE) {
            visibility = INVISIBLE
        }
    }


    fun setData(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>?,
        totalCount: Int
    ) {
        // The list is cleared and refilled in place, never reassigned, so the adapter built from
        // it sees the new rows after the notify below.
        list.clear()
        loadMorePage = 1

        if (devices != null) {
            list.addAll(devices)
        }


        storeRackManagementManagementAdapter?.notifyDataSetChanged()

        setRemainVisible(totalCount)

        if (visibility != VISIBLE) {
            visibility = INVISIBLE
        }
    }

    fun setMoreData(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>,
        totalCount: Int,
        page: Int
    ) {
        loadMorePage = page

        list.addAll(devices)

        storeRackManagementManagementAdapter?.notifyDataSetChanged()

        setRemainVisible(totalCount)
    }


    // Example: a totalCount of 25 with 10 rows loaded shows the link with 15. A totalCount of 10
    // or less hides the link with GONE.
    private fun setRemainVisible(totalCount: Int) {
        val remainLeastSize = totalCount - list.size

        if (totalCount > list.size) {
            tv_view_remaining_devices.text = String.format(
                resources.getString(R.string.store_view_remaining_devices),
                defaultInt(remainLeastSize).toString()
            )
            ll_view_remaining_devices.visibility = View.VISIBLE
        } else {
            ll_view_remaining_devices.visibility = View.GONE
        }


    }
}
