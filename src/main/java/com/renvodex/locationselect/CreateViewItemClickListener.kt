/*
 * Handles a tap on a list row. It stores the tapped index as the selected human position and
 * enables the bottom confirm button only for rows that allow selection. It then refreshes the
 * list.
 */
package com.renvodex.locationselect

import android.view.View
import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import org.jetbrains.anko.AnkoContext

class CreateViewItemClickListener(
    private val listAdapter: LocationSelectListAdapter,
    private val layout: LocationSelectLayout,
    private val ui: AnkoContext<Any>
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>,
        view: View?, position: Int
    ) {
        val item = adapter.getItem(position)
        val positionItem = if (item is LocationSelectPositionItem) {
            item
        } else {
            null
        }
        // Rows that are not LocationSelectPositionItem keep the previous selection index.
        if (positionItem != null) {
            layout.selectHumanPosition = position
        }
        // A null item, or any enableSelect value other than "1", disables the button.
        if (positionItem?.enableSelect == "1") {
            layout.bottomConfirm.isEnabled = true
            layout.bottomConfirm.setBackgroundResource(R.drawable.bg_4dp_00d17f)
        } else {
            layout.bottomConfirm.isEnabled = false
            layout.bottomConfirm.setBackgroundResource(R.drawable.location_confirm_disable_bg)
        }
        listAdapter.notifyDataSetChanged()
    }
}
