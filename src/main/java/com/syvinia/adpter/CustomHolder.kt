/*
 * Binds one AreaItemEntity row for AreaChooseAdapter, using the adapter's level code to pick
 * between a side marker and a checkbox. Province and city rows show the marker and a white
 * background when selected. Area rows show a checkbox instead, and every row colors its text by
 * selection.
 */
package com.syvinia.adpter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.R
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.entity.AreaItemEntity

import org.jetbrains.anko.textColor

class CustomHolder(view: View): RecyclerView.ViewHolder(view) {
    val titleText: TextView = view.findViewById(R.id.tv_item_text)
    val chooseImage: ImageView = view.findViewById(R.id.iv_choose_img)
    val leftIdentify: View = view.findViewById(R.id.v_choose_state_left_identify)

    fun bindView(areaItem: AreaItemEntity, type:Int) {

        titleText.text = areaItem.label

        val context = itemView.context
        // Multi-choose is not consulted here; whether a checkbox appears depends only on the
        // level.
        val isShowChooseImage = type == AreaChooseAdapter.AREA_TYPE

        chooseImage.visibility = if (isShowChooseImage) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the marker's width on unselected rows.
        leftIdentify.visibility = if (!isShowChooseImage && areaItem.isSelect) View.VISIBLE else View.INVISIBLE
        when (type) {
            AreaChooseAdapter.PROVINCE_TYPE, AreaChooseAdapter.CITY_TYPE -> {
                if (areaItem.isSelect) {
                    itemView.setBackgroundColor(context.resources.getColor(R.color.white))
                } else {
                    itemView.setBackgroundColor(Color.TRANSPARENT)
                }
            }
            // Area rows leave the background untouched, whatever their selection.
            AreaChooseAdapter.AREA_TYPE -> {
                //仅最后一级需要显示选择框
                if (areaItem.label == "不限") {
                    chooseImage.setVisible(false,true)
                } else {
                    if (areaItem.isSelect) {
                        chooseImage.setImageResource(R.drawable.icon_checkbox_choose)
                    } else {
                        chooseImage.setImageResource(R.drawable.icon_checkbox_no_choose)
                    }
                }


            }
        }

        if (areaItem.isSelect) {
            titleText.textColor = context.resources.getColor(R.color.color_15c782)
        } else {
            titleText.textColor = context.resources.getColor(R.color.color_353637)
        }
    }

}
