/*
 * Lists quick filter entries that can only be added to, never removed. Each holder gets the click
 * callback, which takes a String, a Boolean and an Int, and is bound with its item and position.
 */
package com.syvinia.adpter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.renvodex.R
import com.garrarix.baselib.entity.StoreSearchConfigResp

class QuickFilterAdapter(private val onFilterClick:(String,Boolean,Int) -> Unit) : RecyclerView.Adapter<QuickFilterHolder>() {

    private val mDataList = mutableListOf<StoreSearchConfigResp.MapQuickFilter>()

    fun add(data: List<StoreSearchConfigResp.MapQuickFilter>) {
        // The old count is the first new index. For example, with 3 items, adding 2 inserts them
        // at positions 3 and 4; adding an empty list inserts nothing.
        val positionStart = itemCount
        mDataList.addAll(data)
        notifyItemRangeInserted(positionStart, data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickFilterHolder {
        // The row is inflated without attaching it to the parent, and the same onFilterClick is
        // passed to every holder.
        return QuickFilterHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_quick_fliter, parent, false
            ),onFilterClick = onFilterClick
        )
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: QuickFilterHolder, position: Int) {
        holder.bind(mDataList[position],position)
    }

}
