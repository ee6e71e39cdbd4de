/*
 * Adapter for a top filter bar that starts with two items, "分类" (open) and "更多", and can add a
 * "团队" item at the front. Tapping an item marks only that item open, reports it through
 * mClickAction and redraws every row.
 */
package com.syvinia.view.home

import android.view.Gravity
import android.view.ViewGroup

import com.syvinia.adpter.FilterItem
import com.syvinia.adpter.StoreTopFilterAdapter
import com.syvinia.adpter.TopFilterHolder

import java.util.ArrayList

class StoreMapTopFilterAdapter : StoreTopFilterAdapter() {

  override var dataList: ArrayList<FilterItem> = arrayListOf(
        FilterItem("分类", 2, true),
        FilterItem("更多", 4)
    )

    /**
     * 添加团队项
     */
    fun addTeamItem() {
        // Inserting at index 0 moves the old first item to index 1, so the next line closes it
        // there. Calling this again adds another team item.
        dataList.add(0, FilterItem("团队", 0, true))
        dataList[1].isOpen = false
    }

  override fun onPopDismissAction(key: Int, isSelected: Boolean) {

  }

  override fun onBindViewHolder(holder: TopFilterHolder, position: Int) {
    holder.bindView(dataList[position])
    holder.itemView.setOnClickListener {
      dataList.forEachIndexed { index, item ->
        item.isOpen = index == position
      }
      mClickAction?.invoke(dataList[position])
      notifyDataSetChanged()
    }
    holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
      height = ViewGroup.LayoutParams.MATCH_PARENT
    }
    holder.mText.layoutParams = holder.mText.layoutParams.apply {
      height = ViewGroup.LayoutParams.MATCH_PARENT
    }
    holder.mText.gravity = Gravity.CENTER_VERTICAL
  }

}
