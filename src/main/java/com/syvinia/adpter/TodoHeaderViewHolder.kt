/*
 * Binds the header row as a horizontal strip of stat chips, each tap going to the same header
 * callback.
 */
package com.syvinia.adpter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.dortaren.camera_lib.kt.extend.click
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.databinding.ItemTodoHeaderBinding
import com.renvodex.databinding.ItemHeaderTipsBinding
import com.blankj.utilcode.util.ScreenUtils
import com.garrarix.baselib.dinFont
import com.garrarix.baselib.entity.TodoStatItemBean
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter

class TodoHeaderViewHolder(private val dataBind: ItemTodoHeaderBinding, private val context: Context, internal val headerClickListener: () -> Unit) : RecyclerView.ViewHolder(dataBind.root) {
    fun bind(data: TodoHeaderBean) {
        // Each bind builds a fresh layout manager and adapter over data.tag, so a recycled header
        // keeps no earlier chips.
        dataBind.rvHeader.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = BaseSimpleAdapter(data.tag, R.layout.item_header_tips) { i: Int, item: TodoStatItemBean, binding: ItemHeaderTipsBinding ->
            binding.title = item.title
            binding.countStr = item.number_val
            binding.divider setVisible (this.position != -1)
            val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
            // The screen is split into size*8 units, with positions 0 and 3 taking six and others
            // ten; 4 items on a 1080-pixel screen give 33.75 per unit, so widths 202, 337, 337,
            // 202.
            layoutParams.width = ((ScreenUtils.getScreenWidth() / (data.tag.size * 8f)) * if (i == 0 || i == 3) 6 else 10).toInt()
            binding.root.layoutParams = layoutParams
            binding.tvCount.dinFont()
            // The callback takes no arguments, so the listener cannot tell which chip was tapped.
            binding.clRoot click {
                headerClickListener()
            }
        }
        dataBind.rvHeader.adapter = adapter
        adapter.notifyDataSetChanged()
    }
}
