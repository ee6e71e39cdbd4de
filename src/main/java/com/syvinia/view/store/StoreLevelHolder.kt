package com.syvinia.view.store

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.StoreSearchConfigResp

class StoreLevelHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
    fun bind(itemData: StoreSearchConfigResp.StoreLevelEntity) {
        itemView?.let {
            val tvStoreLevel = it.findViewById<TextView>(R.id.tvStoreLevel)
            tvStoreLevel.text = itemData.label
            // A color that already starts with "#" is used as is, and any other value gets "#"
            // prepended, so "FF8800" becomes "#FF8800"; a null color leaves the dot
            // transparent.
            var colorValue: String = if (itemData.color?.startsWith("#") == true) {
                itemData.color
            } else {
                "#${itemData.color}"
            }
            // A new oval drawable is built on every bind so each row gets its own fill color.
            val shape = GradientDrawable()
            shape.setColor(if (itemData.color == null) Color.TRANSPARENT else Color.parseColor(colorValue))
            shape.shape = GradientDrawable.OVAL
            val ivStoreLevelColor = it.findViewById<ImageView>(R.id.ivStoreLevelColor)
            ivStoreLevelColor.background = shape
        }
    }
}
