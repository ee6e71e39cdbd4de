/*
 * Binds an ItemBean to a text row, using selected or normal background and text colours depending
 * on isSelectState.
 */
package com.syvinia.adpter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.renvodex.R

class PositionHolder(view: View) : RecyclerView.ViewHolder(view) {
    val mText: TextView = view.findViewById(R.id.tv_item_text)
    fun bindView(data: ItemBean) {
        mText.text = data.text
        // Both branches set both the background and the colour, so a reused holder never keeps the
        // previous item's look.
        if (data.isSelectState) {
            mText.background =
                mText.resources.getDrawable(R.drawable.bg_store_position_item_invoke)
            mText.setTextColor(mText.resources.getColor(R.color.color_15c782))
        } else {
            mText.background =
                mText.resources.getDrawable(R.drawable.bg_store_position_item_normal)
            mText.setTextColor(mText.resources.getColor(R.color.color_353637))
        }
    }
}
