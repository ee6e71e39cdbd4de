/*
 * Shows dashboard items from a private copy of the list. It tracks at most one selected position
 * and refreshes single items through payload-based partial binds.
 */
package com.renvodex.view

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.renvodex.R
import com.garrarix.baselib.entity.DashboardResponse
import com.garrarix.baselib.inflate

class DataAdapter(private val clickCall: ((Int) -> Unit)? = null) : RecyclerView.Adapter<DataHolder>() {
    private val _dataList = arrayListOf<DashboardResponse.DayDataBean.DataBean>()
    /**
     * -1 means nothing is selected; each full bind compares this value with the item's position.
     */
    private var mSelectPosition = -1
    fun refreshData(dataList: List<DashboardResponse.DayDataBean.DataBean>) {
        _dataList.clear()
        _dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
        return DataHolder(parent.inflate(R.layout.item_data_dashboard, parent, false), clickCall)
    }

    override fun getItemCount() = _dataList.size

    override fun onBindViewHolder(holder: DataHolder, position: Int) {
        val data = _dataList[position]
        holder.bindData(data, position, mSelectPosition == position)
    }

    /**
     * Empty payloads fall back to a full bind. Any payload whose first element is not a DataBean
     * leaves the holder unchanged.
     */
    override fun onBindViewHolder(holder: DataHolder, position: Int, payloads: MutableList<Any>) {
        when {
            payloads.isEmpty() -> super.onBindViewHolder(holder, position, payloads)
            payloads[0] is DashboardResponse.DayDataBean.DataBean -> {
                holder.updateItemData(payloads[0] as DashboardResponse.DayDataBean.DataBean)
            }
        }
    }

    fun notifyItemUpdated(newData: DashboardResponse.DayDataBean.DataBean?) {
        // Finds the first item with the same type; null input or no match does nothing. The list
        // entry is not replaced, only passed as the payload.
        newData?.let { nn ->
            val index = _dataList.indexOfFirst { nn.type == it.type }
            if (index > -1) {
                // The caller filled the bean in place; marking it pulled makes a later full
                // rebind show its values instead of "-".
                nn.is_need_pull = 0
                notifyItemChanged(index, newData)
            }

        }
    }

    fun clearSelected() {
        // The rebind runs on a later layout pass, so it sees the reset -1.
        if (mSelectPosition > -1) notifyDataSetChanged()
        mSelectPosition = -1
    }

    fun setSelected(index: Int) {
        // Refreshing all items redraws both the old and new selection; the index is not
        // range-checked.
        if (index == mSelectPosition) return
        mSelectPosition = index
        notifyDataSetChanged()
    }

}
