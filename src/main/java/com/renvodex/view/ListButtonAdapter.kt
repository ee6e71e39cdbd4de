/*
 * Shows a fastjson JSONArray as a list of rows, each built from the JSONObject at that position:
 * an optional icon from "icon_src" and a label from "text". The adapter reads the array directly
 * for its size and for each item at bind time, and a tap on a row passes that row's whole object
 * to onClick.
 */
package com.renvodex.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.renvodex.R
import com.garrarix.baselib.inflate
import com.garrarix.baselib.load
import com.garrarix.baselib.tools.DensityUtils

class ListButtonAdapter(
    private val listData: JSONArray,
    private val onClick: (data: JSONObject) -> Unit
) : RecyclerView.Adapter<ListButtonAdapter.ListButtonHolder>() {
    class ListButtonHolder(itemView: View, private val onClick: (data: JSONObject) -> Unit) : RecyclerView.ViewHolder(itemView) {

        companion object {
            fun create(parent: ViewGroup, onClick: (data: JSONObject) -> Unit): ListButtonHolder {
                return ListButtonHolder(parent.inflate(R.layout.item_popup_list, parent, false), onClick)
            }

        }

        /**
         * A null or empty icon_src narrows the icon view to 1dp instead of hiding it; otherwise
         * the width is set to 20dp and the image is loaded. The click listener is replaced on
         * every bind, so a recycled holder reports the object bound last.
         */
        fun bind(data: JSONObject) {
            val iconSrc = data.getString("icon_src")
            if (iconSrc.isNullOrEmpty()) {
                itemView.findViewById<ImageView>(R.id.ivLabel)?.layoutParams?.width = DensityUtils.dip2px(1f)
            } else {
                itemView.findViewById<ImageView>(R.id.ivLabel)?.layoutParams?.width = DensityUtils.dip2px(20f)
                itemView.findViewById<ImageView>(R.id.ivLabel).load(iconSrc)
            }
            itemView.findViewById<TextView>(R.id.tvLabel).text = data.getString("text")
            itemView.setOnClickListener {
                onClick.invoke(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListButtonHolder {
        return ListButtonHolder.create(parent, onClick)
    }

    override fun onBindViewHolder(holder: ListButtonHolder, position: Int) {
        // The element at this position is read as a JSONObject each time a row is bound.
        val data = listData.getJSONObject(position)
        holder.bind(data)
    }

    override fun getItemCount(): Int {
        return listData.size
    }
}
