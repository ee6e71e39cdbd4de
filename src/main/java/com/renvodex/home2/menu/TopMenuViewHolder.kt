/*
 * Fills a menu cell with its icon, name and a count badge. On tap it records a module_click
 * statistics event when a tag title is set, then always opens the item's url through JMRouter.
 * setTagTitle stores the tag title, which is read only at tap time, so it may be set before or
 * after bind.
 */
package com.renvodex.home2.menu

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvodex.R
import com.bumptech.glide.Glide
import com.garrarix.baselib.entity.TopMenuBean
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.statistics.SAStatistics
import com.garrarix.baselib.view.SimpleCornerTextView
import java.util.LinkedHashMap

class TopMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var tagTitle: String? = null

    fun bind(topMenu: TopMenuBean) {
        val tabIcon = itemView.findViewById<ImageView>(R.id.item_model_icon)
        val tabName = itemView.findViewById<TextView>(R.id.item_model_name)
        val newsCount = itemView.findViewById<SimpleCornerTextView>(com.garrarix.encrypt.R.id.item_red_indicator)
        Glide.with(tabIcon.context)
                .load(topMenu.icon)
                .into(tabIcon)

        tabName.text = topMenu.name
        // The badge is hidden explicitly because a recycled cell may still show one from an
        // earlier item. A tag_count of 3 shows "3", while 0 or less hides it.
        if (topMenu.tag_count > 0) {
            newsCount.visibility = View.VISIBLE
            newsCount.text = topMenu.tag_count.toString()
        } else {
            newsCount.visibility = View.GONE
        }

        itemView.setOnClickListener {
            tagTitle?.let {
                if (it.isNotEmpty()) {
                    val map = LinkedHashMap<String, String>()
                    map["page_name"] = "首页"
                    map["block"] = it
                    map["module"] = topMenu.name
                    SAStatistics.onTrackMap("module_click", map)
                }
            }

            val router = JMRouter.create(topMenu.url)
            router.open(it.context)
        }
    }

    fun setTagTitle(tagStr: String?) {
        tagTitle = tagStr
    }
}
