/*
 * Binds one CategoryItem row in a category list, choosing its look from the type code its caller
 * passes. Type 1 is the left column. In multi-choose mode its highlight follows whichever row the
 * caller marks as last clicked, and a green dot marks a row with any selected child; otherwise the
 * highlight follows the item's own selection. Every other type hides the side marker and the dot,
 * shows a checkbox in multi-choose mode except on top items, and highlights selected rows.
 */
package com.syvinia.adpter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.R

import org.jetbrains.anko.textColor

class CategoryHolder(view: View): RecyclerView.ViewHolder(view) {
    val titleText: TextView = view.findViewById(R.id.tv_item_text)
    val chooseImage: ImageView = view.findViewById(R.id.iv_choose_img)
    val leftIdentify: View = view.findViewById(R.id.v_choose_state_left_identify)
    val greenPoint: ImageView = view.findViewById(R.id.iv_green_point)

    //isLastClickHolder表示当前点击的holder
    fun bindView(areaItem: CategoryItem, type: Int, isMultiChoose: Boolean, isLastClickHolder:Boolean) {
        // Destructuring takes the data class's first two constructor properties, so selected is
        // areaItem.isSelect.
        val (text, selected) = areaItem

        titleText.text = text

        val context = itemView.context
        when (type) {
            1 -> {
                chooseImage.visibility = View.GONE
                //左边分类需要多选
                if (isMultiChoose) {
                    // A null children list gives null here, which isNullOrEmpty treats like an
                    // empty list, so the dot stays hidden.
                    val chosenChildren = areaItem.children?.filter { it.isSelect }
                    greenPoint.visibility = if (chosenChildren.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    // In multi-choose mode isSelect on a left-column item is ignored, and only the
                    // caller's last-click flag decides the highlight.
                    if (isLastClickHolder) {
                        itemView.setBackgroundColor(context.resources.getColor(R.color.white))
                        titleText.textColor = context.resources.getColor(R.color.color_15c782)
                        leftIdentify.visibility = View.VISIBLE
                    } else {
                        itemView.setBackgroundColor(Color.TRANSPARENT)
                        titleText.textColor = context.resources.getColor(R.color.color_353637)
                        // INVISIBLE rather than GONE keeps the marker's space in the layout on
                        // rows that are not highlighted.
                        leftIdentify.visibility = View.INVISIBLE
                    }


                } else {
                    //左边分类不需要多选，就直接显示正常效果
                    greenPoint.visibility = View.GONE
                    if (selected) {
                        itemView.setBackgroundColor(context.resources.getColor(R.color.white))
                        titleText.textColor = context.resources.getColor(R.color.color_15c782)
                    } else {
                        itemView.setBackgroundColor(Color.TRANSPARENT)
                        titleText.textColor = context.resources.getColor(R.color.color_353637)
                    }
                    leftIdentify.visibility = if(selected) View.VISIBLE else View.INVISIBLE
                }
            }
            else -> {
                greenPoint.visibility = View.GONE
                leftIdentify.visibility = View.GONE
                if (isMultiChoose) {
                    // Top items never get a checkbox, but their background and text color below
                    // still follow selected.
                    chooseImage.visibility = if (areaItem.isTopItem) View.GONE else View.VISIBLE
                    if (selected) {
                        chooseImage.setImageResource(R.drawable.icon_checkbox_choose)
                    } else {
                        chooseImage.setImageResource(R.drawable.icon_checkbox_no_choose)
                    }
                } else {
                    chooseImage.visibility = View.GONE
                }

                if (selected) {
                    itemView.setBackgroundColor(context.resources.getColor(R.color.white))
                    titleText.textColor = context.resources.getColor(R.color.color_15c782)
                } else {
                    itemView.setBackgroundColor(Color.TRANSPARENT)
                    titleText.textColor = context.resources.getColor(R.color.color_353637)
                }
            }
        }
    }

}
