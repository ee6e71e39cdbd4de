/*
 * Recolours month category items after the base binding. Items with a null `ext` get the
 * unselected colour at 0.7 alpha. All other items are fully opaque and coloured by `isSelect`.
 */
package com.syvinia.fragment.achievement.view.filter

import com.renvodex.R
import com.syvinia.adpter.CategoryHolder
import com.syvinia.adpter.StoreCategoryAdapter

class MoreMonthAdapter(adapterType: Int) : StoreCategoryAdapter(adapterType) {
    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val dataItem = mDataList[position]
        if (dataItem.ext == null) {
            holder.titleText.setTextColor(
                holder.itemView.resources.getColor(R.color.quick_month_tab_unselected)
            )
            // Alpha is set in both branches, so a recycled holder never keeps the 0.7 from an
            // earlier item.
            holder.itemView.alpha = 0.7f
        } else {
            holder.itemView.alpha = 1f
            if (dataItem.isSelect) {
                holder.titleText.setTextColor(
                    holder.itemView.resources.getColor(R.color.color_15c782)
                )
            } else {
                holder.titleText.setTextColor(
                    holder.itemView.resources.getColor(R.color.color_353637)
                )
            }
        }
    }
}
