/*
 * Looks up a list row's title, two number text views and bottom image once, when the holder is
 * built, and exposes them as fields for binding.
 */
package com.renvodex.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvodex.R

class ItemDataHolder(val item: View) : RecyclerView.ViewHolder(item) {

    val textTitle : TextView = item.findViewById<TextView>(R.id.tv_item_title)

    val textNum1 : TextView = item.findViewById<TextView>(R.id.tv_item_num)

    val textNum2 : TextView = item.findViewById<TextView>(R.id.tv_item_num2)

    val bottomImage : ImageView = item.findViewById<ImageView>(R.id.iv_item_icon)

}
