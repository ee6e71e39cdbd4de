/*
 * Holds the store list for a RecyclerView and reports each change with a targeted notification. A
 * full row bind goes through StoreHolder.bind. The detail and device-list toggles arrive as Int
 * payloads, so only that section of the row is updated. Positions given to showDetail and
 * showDeviceList must lie inside the current list, and every holder reports its events to the one
 * StoreEventListener.
 */
package com.syvinia.adpter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.garrarix.baselib.entity.StoreListDeviceInfoListResp
import com.garrarix.baselib.entity.StoreListEntity
import com.garrarix.baselib.entity.StoreMoreDataEntity
import com.syvinia.view.StoreDeviceListView

open class StoreAdapter(private var eventListener: StoreEventListener? = null) : RecyclerView.Adapter<StoreHolder>() {

    private val mDataList: MutableList<StoreListEntity.ListBean> = ArrayList()

    companion object {
        const val HIDE_DETAIL = 0
        const val SHOW_DETAIL = 1
        const val HIDE_DEVICE_LIST = 16
        const val SHOW_DEVICE_LIST = 17
    }

    fun refresh(data: List<StoreListEntity.ListBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * The insert starts at the old size: with 10 rows and 5 new ones, itemCount becomes 15 and the
     * insert starts at 10.
     */
    fun add(data: List<StoreListEntity.ListBean>) {
        mDataList.addAll(data)
        notifyItemRangeInserted(itemCount - data.size, data.size)
    }

    fun remove(storeId: String) {
        // indexOfFirst gives -1 when no store matches, and the range check below turns that into a
        // no-op.
        val index = mDataList.indexOfFirst {
            it.store_id == storeId
        }
        if (index in mDataList.indices) {
            mDataList.removeAt(index)
            notifyItemRemoved(index)
            // Rows below the removed one shift up, and rebinding them refreshes the position each
            // holder received from bind.
            notifyItemRangeChanged(index, mDataList.size - index)
        }
    }

    /**
     * A null entity keeps the data stored earlier but still toggles. The payload is the opposite
     * of the row's current showDetailInfo, so repeated calls alternate.
     */
    fun showDetail(storeMoreData: StoreMoreDataEntity?, position: Int) {
        storeMoreData?.let {
            mDataList[position].moreDataEntity = it
        }
        notifyItemChanged(position, if (mDataList[position].showDetailInfo) HIDE_DETAIL else SHOW_DETAIL)
    }

    fun showDeviceList(storeListDeviceInfoListResp: StoreListDeviceInfoListResp?, position: Int) {
        storeListDeviceInfoListResp?.let {
            mDataList[position].deviceInfoListResp = it
        }
        notifyItemChanged(position, if (mDataList[position].showDeviceList) HIDE_DEVICE_LIST else SHOW_DEVICE_LIST)
    }

    /**
     * The view type is ignored, so every row uses the same holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): StoreHolder {
        return StoreHolder.create(parent, eventListener = eventListener)
    }

    override fun onBindViewHolder(holder: StoreHolder, position: Int) {
        holder.bind(mDataList[position], position)
    }

    /**
     * Only the first payload is read, and any others in the list are ignored.
     */
    override fun onBindViewHolder(holder: StoreHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.size > 0) {
            // upper bits pick detail (0) or device list, lowest bit tells show or hide
            val payload = payloads[0] as Int
            // For example, SHOW_DEVICE_LIST 17 gives part 8 and value true, while SHOW_DETAIL 1
            // gives part 0 and value true.
            val part = payload shr 1
            val value = (payload and 1) == 1
            if (part == 0) {
                holder.showDetail(value)
            } else {
                holder.showDeviceList(value)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    interface StoreEventListener : StoreDeviceListView.EventListener {
        fun onMenuClicked(data: StoreListEntity.ListBean, position: Int, view: View)
        fun onUserNameClicked(userInfo: StoreListEntity.ListBean.MaintainUserInfoBean)
        fun onStoreDetailClicked(jumpUrl: String?)
        fun onNavigationClicked(data: StoreListEntity.ListBean)
        fun onDataMoreClicked(jumpUrl: String?)
        fun onDetailArrowClicked(data: StoreListEntity.ListBean, position: Int)
        fun onMoreArrowClicked(data: StoreListEntity.ListBean, position: Int)
    }
}
