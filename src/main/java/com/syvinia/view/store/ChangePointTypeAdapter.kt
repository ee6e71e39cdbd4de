/*
 * Adapter that lists point position entities, each item sized to a third of the screen width minus
 * 44dp. Every row is bound against one selectType fixed at construction, and every holder reports
 * clicks to the same listener.
 */
package com.syvinia.view.store

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.renvodex.R
import com.renvodex.view.dp2px
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.garrarix.baselib.tools.DensityUtils

class ChangePointTypeAdapter(
    private val listener: OnChangePointClickListener,
    private val selectType: String
) : RecyclerView.Adapter<PointTypeHolder>() {

    private val mDataList = mutableListOf<StoreSearchConfigResp.PointPositionEntity>()

    fun add(data: List<StoreSearchConfigResp.PointPositionEntity>) {
        // start is read before addAll, so the inserted range begins at the old size. For example,
        // 3 existing items plus 2 new ones notifies positions 3 and 4.
        val start = itemCount
        mDataList.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointTypeHolder {
        return PointTypeHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_change_point_position, parent, false
            ),
            (DensityUtils.getWidth() - dp2px(parent.context, 44F)) / 3, listener
        )
    }

    override fun getItemCount() = mDataList.size

    override fun onBindViewHolder(holder: PointTypeHolder, position: Int) {
        holder.bind(mDataList[position], selectType)
    }
}
