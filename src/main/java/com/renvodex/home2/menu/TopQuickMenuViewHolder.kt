/*
 * Fills a quick-menu cell with the item's icon, loaded by Glide, and its name, and makes a tap
 * open the item's url through JMRouter.
 */
package com.renvodex.home2.menu

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garrarix.baselib.entity.TopQuickMenuBean
import com.garrarix.baselib.router.JMRouter

class TopQuickMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(data: TopQuickMenuBean) {

        val tabIcon = itemView.findViewById<ImageView>(com.renvodex.R.id.item_icon)
        val tabName = itemView.findViewById<TextView>(com.renvodex.R.id.item_name)

        Glide.with(tabIcon.context)
                .load(data.icon)
                .into(tabIcon)
        tabName.text = data.name

        // The listener is set again on each bind, so a recycled cell always routes to its current
        // item.
        itemView.setOnClickListener {
            val router = JMRouter.create(data.url)
            router.open(it.context)
        }
    }
}
