/*
 * Shows store locations in a RecyclerView, with each row inflated from the map list layout on a
 * white background. Each row is bound by a StoreListHolder, which gets the click listener. The
 * adapter works on the caller's ArrayList directly: refreshData replaces its contents and addData
 * appends to it.
 */
package com.renvodex.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.renvodex.R
import com.renvodex.view.BusinessView
import com.garrarix.baselib.entity.TodoStoreLocationResponse
import com.garrarix.baselib.inflate

class MapListAdapter(private val dataList: ArrayList<TodoStoreLocationResponse.ListBean>,
                     private val listener : BusinessView.OnBusinessViewClickListener)  : RecyclerView.Adapter<StoreListHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreListHolder {
        val view = parent.inflate(com.renvodex.R.layout.item_map_list, parent, false).also {
            it.setBackgroundResource(R.color.white)
        }
        return StoreListHolder(view,listener)
    }

    /** 刷新数据 */
    fun refreshData(datas: List<TodoStoreLocationResponse.ListBean>) {
        // Refills the same list instance, so the list passed to the constructor changes too.
        dataList.clear()
        dataList.addAll(datas)
        notifyDataSetChanged()
    }

    /** 加载更多数据 */
    fun addData(datas: List<TodoStoreLocationResponse.ListBean>) {
        // start is the old size: with 10 existing items, adding 5 reports an insertion at
        // positions 10 to 14.
        val start = dataList.size
        dataList.addAll(datas)
        notifyItemRangeInserted(start, datas.size)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: StoreListHolder, position: Int) {
        holder.bind(dataList[position])
    }

}
