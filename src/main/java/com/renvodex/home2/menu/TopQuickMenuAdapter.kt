/*
 * Shows TopQuickMenuBean items in item_home_tab rows, each bound by TopQuickMenuViewHolder.
 */
package com.renvodex.home2.menu

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.renvodex.R
import com.garrarix.baselib.entity.TopQuickMenuBean

class TopQuickMenuAdapter(private val topQuickMenus: MutableList<TopQuickMenuBean>) : RecyclerView.Adapter<TopQuickMenuViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopQuickMenuViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_tab, parent, false)
        return TopQuickMenuViewHolder(view)
    }

    override fun onBindViewHolder(viewHodler: TopQuickMenuViewHolder, position: Int) {
        viewHodler.bind(topQuickMenus[position])
    }

    override fun getItemCount(): Int {
        return topQuickMenus.size
    }

    /**
     * Clears the adapter's own list and copies the given elements into it, so later changes to the
     * caller's list don't show until notify is called again. Every row is then redrawn.
     */
    fun notify(topQuickMenus: List<TopQuickMenuBean>) {
        this.topQuickMenus.clear()
        this.topQuickMenus.addAll(topQuickMenus)
        notifyDataSetChanged()
    }
}
