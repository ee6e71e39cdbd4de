/*
 * Adapts a fixed list of help entries to a RecyclerView. Each holder inflates one item layout, and
 * each position's entry is bound through HelpHolder.bindData. The adapter only reads the list.
 */
package com.renvodex.dialog

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.renvodex.R
import com.garrarix.baselib.entity.DashboardResponse
import com.garrarix.baselib.inflate

class HelpAdapter(private val _dataList: List<DashboardResponse.DayDataBean.HelpListBean>) :
        RecyclerView.Adapter<HelpHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpHolder {
        return HelpHolder(parent.inflate(R.layout.item_dialog_help, parent, false))
    }

    override fun getItemCount(): Int {
        return _dataList.size
    }

    override fun onBindViewHolder(holder: HelpHolder, position: Int) {
        holder.bindData(_dataList[position])
    }
}
