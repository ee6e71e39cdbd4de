/*
 * Binds each LocationSelectPositionItem into a location_item row, showing its name, address, a
 * selection icon, a claim-status badge and its distance. One adapter class serves two lists:
 * isHumanList chooses whether the checked row is matched against the layout's selectHumanPosition
 * or its selectPosition, and it hides the unclaimed badge. Selection state lives on the layout, so
 * the rows must be rebound before changes to those indexes show in their icons.
 */
package com.renvodex.locationselect

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dortaren.camera_lib.kt.extend.getColorInt
import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class LocationSelectListAdapter(private val locationSelectLayout: LocationSelectLayout,
                                private val isHumanList: Boolean = false) : BaseQuickAdapter<LocationSelectPositionItem, BaseViewHolder>(R.layout.location_item) {

    override fun convert(helper: BaseViewHolder?, item: LocationSelectPositionItem?) {
        helper?.setText(R.id.name, item?.name)
                ?.setText(R.id.address, item?.address)

        // Only enableSelect "1" shows a check box, which is checked when this row's adapter
        // position equals the active selected index. With selectPosition -1, no row is checked.
        // Any other value shows a plain round background.
        helper?.getView<ImageView>(R.id.select_status)?.imageResource =
                when (item?.enableSelect) {
                    "1" ->
                        if (helper?.adapterPosition == if (isHumanList) locationSelectLayout.selectHumanPosition else locationSelectLayout.selectPosition) {
                            R.drawable.item_grid_checked
                        } else {
                            R.drawable.item_grid_uncheck
                        }
                    else -> R.drawable.bg_round_646667
                }

        helper?.getView<TextView>(R.id.location_status)?.run {
            // Status "1" shows the unclaimed badge, "2" the claimed one, and any other value,
            // including the default "0", hides the badge.
            when (item?.status) {
                "1" -> {
                    visibility = if (isHumanList) View.GONE else View.VISIBLE
                    text = "未认领"
                    textColor = context.getColorInt(R.color.lfile_white)
                    backgroundResource = R.drawable.location_unclaimed_bg
                }
                "2" -> {
                    visibility = View.VISIBLE
                    text = "已认领"
                    textColor = context.getColorInt(R.color.c696969)
                    backgroundResource = R.drawable.location_claimed_bg
                }
                else ->
                    visibility = View.GONE
            }
        }

        helper?.setText(2131297779, item?.distance)

    }

}
