/*
 * Binds one quick-filter row: the label, a check mark shown when the filter is selected, an icon
 * loaded through Glide, and a cover view over disabled rows. A click on the row passes the
 * filter's value, its current selection and the row position to the constructor callback.
 */
package com.syvinia.adpter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.R
import com.bumptech.glide.Glide
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.garrarix.baselib.setVisible

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * itemView is asserted non-null for the base ViewHolder, so a null view throws here.
 */
class QuickFilterHolder(itemView: View?, val onFilterClick: (String, Boolean, Int)-> Unit) : RecyclerView.ViewHolder(itemView!!) {

    fun bind(itemData: StoreSearchConfigResp.MapQuickFilter, pos:Int) {
        itemView?.let {
            val tvText = itemView.findViewById<TextView>(R.id.tvText)
            tvText.text = itemData.label
            val ivCheck = itemView.findViewById<ImageView>(R.id.ivCheck)
            ivCheck.setVisible(itemData.select)
            // A null or empty icon URL falls back to the bundled default drawable.
            Glide.with(itemView).load(if (itemData.icon.isNullOrEmpty()) R.drawable.icon_quick_filter_all else itemData.icon).into(itemView.findViewById(R.id.ivIcon))
            itemView.onClick {
                // The selection passed is the state before the click, and this holder never flips
                // it, so the callback has to update the data and rebind.
                onFilterClick(itemData.value, itemData.select, pos)
            }
            itemView.findViewById<View>(R.id.viewCover).setVisible(itemData.disabled, true)
            // the cover swallows clicks so a disabled filter cannot be selected
            itemView.findViewById<View>(R.id.viewCover).onClick {

            }
        }
    }
}
