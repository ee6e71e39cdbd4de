package com.syvinia.view.store

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.R
import com.bumptech.glide.Glide
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.entity.StoreSearchConfigResp

/**
 * A null item view makes the constructor throw through the non-null assertion.
 */
class StoreTypeHolder(
    itemView: View?,
    private val iconList: List<StoreSearchConfigResp.StoreTypeIconEntity>,
    private val profitList: List<String>
) : RecyclerView.ViewHolder(itemView!!) {
    /**
     * Shows the icon pair of views in "storeClassify" mode, or the profit pair in
     * "grossProfitLevel" mode, and hides the other pair. Because holders are recycled, every bind
     * must set the visibility of both pairs. A mode string other than these two changes nothing in
     * the row. The position has to be within the list for the mode, or indexing throws.
     */
    fun bind(position: Int, selectType: String) {
        val view = itemView
        when (selectType) {
            "storeClassify" -> {
                view.findViewById<ImageView>(R.id.ivStoreIconType).setVisible(true)
                view.findViewById<TextView>(R.id.tvStoreIconType).setVisible(true)
                view.findViewById<ImageView>(R.id.ivProfitLevel).setVisible(false, true)
                view.findViewById<TextView>(R.id.tvProfitLevel).setVisible(false, true)
                view.findViewById<TextView>(R.id.tvStoreIconType).text =
                    iconList[position].label
                // Glide loads the icon into the row's ImageView, tied to the lifecycle of that
                // view.
                Glide.with(view).load(iconList[position].icon)
                    .into(view.findViewById<ImageView>(R.id.ivStoreIconType))
            }
            "grossProfitLevel" -> {
                view.findViewById<ImageView>(R.id.ivStoreIconType).setVisible(false, true)
                view.findViewById<TextView>(R.id.tvStoreIconType).setVisible(false, true)
                view.findViewById<ImageView>(R.id.ivProfitLevel).setVisible(true)
                view.findViewById<TextView>(R.id.tvProfitLevel).setVisible(true)
                view.findViewById<TextView>(R.id.tvProfitLevel).text = profitList[position]
            }
        }
    }
}
