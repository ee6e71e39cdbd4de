/*
 * Holds a list row's title and content text views and fills them from an ItemBean, hiding each one
 * whose text is blank.
 */
package com.renvodex.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.ItemBean
import kotlin.text.isBlank

class ItemHolder(val item: View) : RecyclerView.ViewHolder(item) {

    val textTitle : TextView = item.findViewById<TextView>(R.id.tv_item_title)

    val textContent : TextView = item.findViewById<TextView>(R.id.tv_item_content)

    val llItem = item.findViewById<LinearLayout>(R.id.llItem)
    /** 绑定列表项 */
    fun bindView(data: ItemBean) {
        textTitle.text = data.title
        textContent.text = data.content
        // isBlank also matches whitespace-only text, and GONE frees the view's layout space as
        // well as hiding it.
        textTitle.visibility = if (data.title.isBlank()) View.GONE else View.VISIBLE
        textContent.visibility = if (data.content.isBlank()) View.GONE else View.VISIBLE
    }

}
