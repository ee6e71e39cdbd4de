/*
 * Holder that shows a point position entity's label and icon. The entity whose code equals
 * selectType is highlighted with green text, a rounded, bordered icon and a visible check mark.
 * Each bind resets the icon width and the check mark's margin from itemWidth. It also sets a click
 * handler on the icon that sends the item's code to the listener.
 */
package com.syvinia.view.store

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View

import com.renvodex.R
import com.renvodex.view.dp2px
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.syvinia.utils.GlideRoundTransform
import kotlinx.android.synthetic.main.item_change_point_position.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

class PointTypeHolder(itemView: View?, private val itemWidth: Int, private val listener: OnChangePointClickListener) :
    RecyclerView.ViewHolder(itemView!!) {

    fun bind(itemData: StoreSearchConfigResp.PointPositionEntity, selectType: String) {
        itemView?.run {
            tvStoreType.text = itemData.label
            // Text color, icon style and check mark are set in both the selected and unselected
            // cases, so a recycled holder never keeps the previous item's selected look.
            tvStoreType.textColor = context.resources.getColor(
                if (itemData.code == selectType) R.color.color_15C782 else R.color.color_353637
            )

            if (itemData.code == selectType) {
                Glide.with(itemView)
                    .load(itemData.icon)
                    .apply(
                        RequestOptions().optionalTransform(
                            GlideRoundTransform(
                                context,
                                4,
                                "#15C782",
                                1
                            )
                        )
                    )
                    .into(ivStoreType)
            } else {
                Glide.with(itemView)
                    .load(itemData.icon)
                    .into(ivStoreType)
            }

            ivChecked.setVisible(itemData.code == selectType)
            ivChecked.layoutParams = (ivChecked.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Offsets the check mark by itemWidth minus 10dp. For example, itemWidth 300 with
                // 10dp equal to 30px gives 270px, which places the mark near the far end of the
                // itemWidth-wide icon.
                marginStart = itemWidth - dp2px(context, 10F)
            }

            ivStoreType.layoutParams = ivStoreType.layoutParams.apply {
                width = itemWidth
            }

            ivStoreType.onClick {
                listener.onChangePointClick(itemData.code)
            }
        }
    }
}
