/*
 * Extends the top-menu adapter so that each bound row also gets this adapter's fixed tag title and
 * a red badge showing that menu's tag count.
 */
package com.syvinia.adpter

import com.renvodex.home2.menu.TopMenuAdapter
import com.renvodex.home2.menu.TopMenuViewHolder
import com.garrarix.baselib.entity.TopMenuBean
import com.garrarix.baselib.view.SimpleCornerTextView
import com.garrarix.encrypt.R

class HomeZoneMenuItemAdapter(
    topMenus: MutableList<TopMenuBean>,
    private val tagTitle: String?
) :
    TopMenuAdapter(topMenus) {
    override fun onBindViewHolder(viewHodler: TopMenuViewHolder, position: Int) {
        super.onBindViewHolder(viewHodler, position)
        viewHodler.setTagTitle(tagTitle)
        viewHodler.itemView.findViewById<SimpleCornerTextView>(R.id.item_red_indicator).let {
            val tagCount = (topMenus?.get(position) as TopMenuBean).tag_count
            // Counts above 99 show as "99+". For example, 150 gives "99+" and 42 gives "42". The
            // count is read from the entry at the position being bound.
            it.text = if (tagCount > 99) "99+" else tagCount.toString()
        }
    }
}
