/*
 * Gives the store map's top filter bar three fixed entries and, after the base adapter binds each
 * item, stretches the item and its text to full height with the text centred vertically.
 */
package com.syvinia.view.store

import android.view.Gravity
import android.view.ViewGroup
import com.syvinia.adpter.FilterItem
import com.syvinia.adpter.StoreTopFilterAdapter
import com.syvinia.adpter.TopFilterHolder

class StoreMapTopFilterAdapter : StoreTopFilterAdapter() {
    override var dataList: ArrayList<FilterItem> = arrayListOf(
        FilterItem("团队", 0),
        FilterItem("分类", 2),
        FilterItem("更多", 4)
    )


    fun updateTitle(index: Int, title: String?) {
    }


    override fun onBindViewHolder(holder: TopFilterHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The changed params are assigned back rather than only mutated because setting
        // layoutParams makes the view request a new layout, so the new height takes effect.
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        holder.mText.layoutParams = holder.mText.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT

        }
        holder.mText.gravity = Gravity.CENTER_VERTICAL

    }
}
