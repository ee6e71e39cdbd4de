/*
 * Shows a list of AreaItemEntity rows, each bound by CustomHolder with the adapter's level code,
 * and keeps selection state on the entities themselves. A click toggles isSelect in multi-choose
 * mode, or selects that row and clears the others in single mode. It then refreshes the views and
 * calls the optional click action. setData replaces the whole list, and getChooseData reads back
 * the selected entries.
 */
package com.syvinia.adpter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renvodex.R
import com.garrarix.baselib.entity.AreaItemEntity

class AreaChooseAdapter(val adapterType :Int, val isMultiChoose:Boolean = false) : RecyclerView.Adapter<CustomHolder>() {
    companion object {

        /**
         * Level codes passed in as adapterType; CustomHolder shows the checkbox only for
         * AREA_TYPE.
         */
        const val PROVINCE_TYPE = 0
        const val CITY_TYPE = 1
        const val AREA_TYPE = 2
    }

    private val mDataList = mutableListOf<AreaItemEntity>()

    private var mItemClickAction: ((AreaItemEntity) -> Unit)? = null

    override fun onCreateViewHolder(v: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(v.context).inflate(R.layout.item_store_custom_item, v, false)
        return CustomHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val areaItem = mDataList[position]
        holder.bindView(areaItem, adapterType)
        holder.itemView.setOnClickListener {
            if (isMultiChoose) {
                areaItem.isSelect = !areaItem.isSelect
                notifyItemChanged(position)
            } else {
                // In single mode a click on the row that is already selected returns early, so
                // neither the views nor the click action are touched.
                if (areaItem.isSelect) {
                    return@setOnClickListener
                } else {
                    areaItem.isSelect = !areaItem.isSelect
                    //单选时取消其他项的选中状态
                    mDataList.forEach {
                        if (it !== areaItem && it.isSelect) {
                            it.isSelect = false
                        }
                    }
                    // A full refresh is used because the row that lost its selection can sit
                    // anywhere in the list.
                    notifyDataSetChanged()
                }

            }
            mItemClickAction?.invoke(areaItem)
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<AreaItemEntity>?) {
        // A null list leaves the adapter empty but still refreshes it.
        mDataList.clear()
        if (list != null) {
            mDataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun getChooseData() = mDataList.filter { it.isSelect }

    fun setItemClickAction(action: (AreaItemEntity) -> Unit) {
        this.mItemClickAction = action
    }

    override fun getItemCount() = mDataList.size
}
