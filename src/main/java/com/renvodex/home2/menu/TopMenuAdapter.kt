/*
 * Shows a list of TopMenuBean items in item_model rows, each bound by TopMenuViewHolder. notify
 * replaces the whole list and redraws every row. With isMapVer set, rows get different vertical
 * margins when created.
 */
package com.renvodex.home2.menu

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.renvodex.R
import com.garrarix.baselib.entity.TopMenuBean
import com.garrarix.baselib.tools.DensityUtils

open class TopMenuAdapter(var topMenus: MutableList<TopMenuBean>, var isMapVer: Boolean = false) : RecyclerView.Adapter<TopMenuViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopMenuViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_model, parent, false)
        // Margins change only when the row sits in a GridLayoutManager: top becomes 0 and bottom
        // 12dp in pixels. This happens only when a holder is created, so toggling isMapVer later
        // affects new holders only.
        if (isMapVer) {
            val layoutParams = view.layoutParams
            if (layoutParams is GridLayoutManager.LayoutParams) {
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = DensityUtils.dip2px(12f)
            }
        }
        return TopMenuViewHolder(view)
    }

    override fun onBindViewHolder(viewHodler: TopMenuViewHolder, position: Int) {
        viewHodler.bind(topMenus[position])
    }

    override fun getItemCount(): Int {
        return topMenus.size
    }

    fun notify(topMenus: List<TopMenuBean>) {
        this.topMenus.clear()
        this.topMenus.addAll(topMenus)
        notifyDataSetChanged()
    }

}
