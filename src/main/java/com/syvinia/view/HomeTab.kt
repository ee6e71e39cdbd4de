/*
 * Builds one bottom-bar tab view from a tab entity and shows its name and default icon. On request
 * it switches the icon, the text's selected state and a red badge.
 */
package com.syvinia.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garrarix.baselib.R
import com.garrarix.baselib.entity.GetTabRes
import com.garrarix.baselib.inflate
import com.garrarix.baselib.load
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.view.SimpleCornerTextView

class HomeTab(
    parent: ViewGroup,
    val data: GetTabRes.TabBarEntity,
    val pos: Int
) {

    val view: View

    init {
        view = parent.inflate(R.layout.layout_home_tab, parent, false)
        val tabText: TextView = view.findViewById(R.id.tvTab)
        tabText.text = data.name
        val tabIcon: ImageView = view.findViewById<ImageView>(R.id.ivTab)
        tabIcon.findViewById<ImageView>(R.id.ivTab).load(data.default_icon)
    }

    fun setSelected(selected: Boolean) {
        val tabText: TextView = view.findViewById(R.id.tvTab)
        tabText.isSelected = selected
        if (selected) {
            // Known tab keys map to a bundled selected drawable, which is passed to load together
            // with selected_icon; any other key passes 0.
            val res = when (data.key) {
                "my_store" -> R.drawable.icon_tab_store_selected
                "achievement" -> R.drawable.icon_tab_achiv_selected
                "visit" -> R.drawable.icon_tab_visit_selected
                "mine" -> R.drawable.icon_tab_mine_selected
                "home" -> R.drawable.icon_tab_home_selected
                else -> 0
            }
            view.findViewById<ImageView>(R.id.ivTab).load(data.selected_icon, res)
        } else {
            // Deselecting always reloads the default icon.
            view.findViewById<ImageView>(R.id.ivTab).load(data.default_icon)
        }
    }

    fun setIndication(content: String?) {
        // The badge is visible only for non-null, non-empty content; its text is set either way.
        view.findViewById<SimpleCornerTextView>(R.id.itemRedIndicator).setVisible(content.isNullOrEmpty().not())
        view.findViewById<SimpleCornerTextView>(R.id.itemRedIndicator).text = content
    }
}
