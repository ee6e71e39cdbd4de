/*
 * Backs a RecyclerView of position-type filter chips with a fixed list of ItemBean label/flag
 * pairs, built in init; each row binds one bean through PositionHolder.
 */
package com.syvinia.adpter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvodex.R

class StorePositionFilterAdapter : RecyclerView.Adapter<PositionHolder>() {

    /**
     * Filled once in init and exposed as mutable; this adapter sends no change notifications when
     * callers edit it.
     */
    val dataList: MutableList<ItemBean> = mutableListOf()

    init {
        dataList.add(ItemBean("BAT",false))
        // Only this entry starts with its boolean set to true.
        dataList.add(ItemBean("CDEF",true))
        dataList.add(ItemBean("餐厅",false))
        dataList.add(ItemBean("商场",false))
        dataList.add(ItemBean("休闲娱乐",false))
        dataList.add(ItemBean("休闲娱乐",false))
        dataList.add(ItemBean("酒店",false))
        dataList.add(ItemBean("交通",false))
        dataList.add(ItemBean("KTV",false))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PositionHolder {
        // The item is inflated with no parent, and because attachToRoot is false, the inflated
        // root view itself is returned.
        val inflater =
            LayoutInflater.from(parent.context).inflate(R.layout.item_store_position_item, null, false)
        return PositionHolder(
            inflater
        )
    }

    override fun onBindViewHolder(holder: PositionHolder, position: Int) {
        holder.bindView(dataList[position])
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


}
