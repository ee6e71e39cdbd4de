/*
 * Adapter that shows store level entries in a RecyclerView, one row inflated from item_store_level
 * per entry and filled by StoreLevelHolder.bind. Entries can only be appended through add.
 */
package com.syvinia.view.store

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.renvodex.R
import com.garrarix.baselib.entity.StoreSearchConfigResp

class StoreLevelAdapter : RecyclerView.Adapter<StoreLevelHolder>() {

    /**
     * Nothing is removed or replaced, so each add call appends, and repeated calls with the same
     * data show duplicate rows.
     */
    private val mDataList = arrayListOf<StoreSearchConfigResp.StoreLevelEntity>()

    fun add(data: List<StoreSearchConfigResp.StoreLevelEntity>) {
        mDataList.addAll(data)
        // itemCount already includes the new entries, so they start at itemCount - data.size.
        notifyItemRangeInserted(itemCount - data.size, data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreLevelHolder {
        return StoreLevelHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_store_level, parent, false)
        )
    }

    override fun getItemCount() = mDataList.size

    override fun onBindViewHolder(holder: StoreLevelHolder, position: Int) {
        holder.bind(mDataList[position])
    }
}
