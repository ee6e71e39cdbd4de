/*
 * Lists the stores at a map location, with a divider row at adapter position 1, so the adapter
 * reports one more row than there are stores. Position 0 and every position from 2 on are store
 * rows built by StoreHolder with the map business view background and given the listener. Position
 * 1 is a divider that counts the stores below it. Store rows after the divider read data index
 * position minus one.
 */
package com.renvodex.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvodex.R
import com.renvodex.view.BusinessView
import com.garrarix.baselib.entity.TodoStoreLocationResponse
import com.garrarix.baselib.inflate

class MapStoreAdapter(private val dataList: List<TodoStoreLocationResponse.ListBean>,
                      private val listener: BusinessView.OnBusinessViewClickListener?)  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = parent.inflate(R.layout.item_map_list, parent, false).also {
                it.setBackgroundResource(R.drawable.bg_map_business_view)
            }
            StoreHolder(view,listener)
         }else{
            DividerHolder(parent.inflate(R.layout.item_map_store_divider, parent, false))
        }
    }

    /** 第 1 行是分隔行，其余为门店 */
    override fun getItemViewType(position: Int): Int {
        return if (position!=1) {
            0
        }else{
            1
        }
    }

    /**
     * The extra row is the divider: 3 stores give 4 rows, namely store 0, the divider, store 1 and
     * store 2.
     */
    override fun getItemCount(): Int = dataList.size+1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is StoreHolder -> {
                when(position) {
                     in 0..1 -> {
                        // For position 0 the data index equals the position, because no divider
                        // comes before it.
                        holder.bind(dataList[position])
                    }
                    else -> {
                         // Rows below the divider switch to a white background and shift back by
                         // one: position 2 shows store 1.
                         holder.itemView.setBackgroundColor(Color.WHITE)
                         holder.bind(dataList[position - 1])

                    }
                }
            }
            is DividerHolder -> {
                holder.bind()
            }

        }

    }


    inner class DividerHolder(itemView: View) :  RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bind() {
            itemView.findViewById<TextView>(R.id.tv_divider).apply {
                // Counts every store except the first one, which sits above the divider: 3 stores
                // give 2.
                text = "当前位置还有以下${dataList.size-1}家门店"
            }
        }

    }


}
