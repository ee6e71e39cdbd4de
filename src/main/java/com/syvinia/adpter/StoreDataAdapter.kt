/*
 * Feeds a list of statistics entries to a RecyclerView, one StoreDataHolder per entry. refreshData
 * replaces the whole copy and rebinds every row. The optional listener given to the constructor
 * goes to each holder created, so taps on linked entries reach it.
 */
package com.syvinia.adpter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.garrarix.baselib.entity.StoreListEntity

/**
 * StoreDataAdapter
 *
 * @property eventListener StoreEventListener?
 */
class StoreDataAdapter(private var eventListener: StoreAdapter.StoreEventListener? = null) : RecyclerView.Adapter<StoreDataHolder>() {

    /**
     * Owned copy, so later changes to the caller's list do not affect it.
     */
    private val mStatList: MutableList<StoreListEntity.ListBean.StatisticsDataBean> = mutableListOf()

    fun refreshData(statList: List<StoreListEntity.ListBean.StatisticsDataBean>) {
        mStatList.clear()
        mStatList.addAll(statList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): StoreDataHolder {
        return StoreDataHolder.create(parent, eventListener = eventListener)
    }

    override fun onBindViewHolder(holder: StoreDataHolder, position: Int) {
        holder.bind(mStatList[position])
    }

    override fun getItemCount(): Int {
        return mStatList.size
    }


}
