/*
 * Renders one statistics entry: title and number always, then either a small value with a colored
 * comparison rate, or a "more" icon whose tap sends the entry's jump_url to the listener. Because
 * holders are recycled, each branch sets the visibility of all three views and replaces the click
 * listener. DATA_TYPEFACE is loaded once, when the companion object is first used, from the assets
 * of the context SingleContainer returns.
 */
package com.syvinia.adpter

import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.dinFont
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.entity.StoreListEntity
import com.garrarix.baselib.tools.SingleContainer

/**
 * A null itemView throws here.
 */
class StoreDataHolder(itemView: View?, private var eventListener: StoreAdapter.StoreEventListener? = null) : RecyclerView.ViewHolder(itemView!!) {

    companion object {
        /**
         * Create
         * @param attachParent Boolean
         * @param eventListener StoreEventListener?
         * @return StoreDataHolder
         */
        fun create(parent: ViewGroup, attachParent: Boolean = false, eventListener: StoreAdapter.StoreEventListener? = null): StoreDataHolder {
            // With the default false, inflate returns the item view unattached and the
            // RecyclerView adds it itself.
            return StoreDataHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_store_data, parent, attachParent), eventListener)
        }

        var DATA_TYPEFACE: Typeface = Typeface.createFromAsset(SingleContainer.getApplicationContext().assets, "fonts/BarlowSemiCondensed-SemiBold.otf")
    }

    /**
     * Bind
     *
     * @param statisticsDataBean StatisticsDataBean
     */
    fun bind(statisticsDataBean: StoreListEntity.ListBean.StatisticsDataBean) {
        itemView?.let { mItemView ->
            mItemView.findViewById<TextView>(R.id.tvLabel).text = statisticsDataBean.title
            mItemView.findViewById<TextView>(R.id.tvNumber).apply {
                dinFont(this)
            }.text = statisticsDataBean.number_val

            // A null or empty jump_url means the entry has no link, so the static values are shown
            // instead.
            if (statisticsDataBean.jump_url.isNullOrEmpty()) {
                mItemView.findViewById<TextView>(R.id.tvSmallVal).setVisible(isVisible = true)
                mItemView.findViewById<TextView>(R.id.tvRate).setVisible(isVisible = true)
                mItemView.findViewById<ImageView>(R.id.ivDataMore).setVisible(isVisible = false,isGone = true)
                mItemView.findViewById<TextView>(R.id.tvSmallVal).text = statisticsDataBean.small_val
                mItemView.findViewById<TextView>(R.id.tvRate).apply {
                    // The color is stored without '#', and a null value falls back to the default.
                    // Color.parseColor throws on malformed text.
                    setTextColor(Color.parseColor("#" + (statisticsDataBean.compare_rate_color ?: "646566")))
                }.text = statisticsDataBean.compare_rate
                // Removes a listener left from an earlier bind of a linked entry.
                mItemView.setOnClickListener(null)
            } else {
                mItemView.findViewById<ImageView>(R.id.ivDataMore).setVisible(isVisible = true)
                mItemView.findViewById<TextView>(R.id.tvSmallVal).setVisible(isVisible = false,isGone = true)
                mItemView.findViewById<TextView>(R.id.tvRate).setVisible(isVisible = false,isGone = true)
                mItemView.setOnClickListener {
                    // Captures this entry, so the listener gets the URL of the row last bound to
                    // this holder.
                    eventListener?.onDataMoreClicked(statisticsDataBean.jump_url)
                }
            }

        }
    }


}
