/*
 * Binds one dashboard tile's views: the title with an optional color, the value and percent, a
 * trend icon and an optional shared background. Tiles still waiting for data show "-" until
 * updateItemData receives fetched values. Clicks report the position from the latest bindData
 * through clickCall.
 */
package com.renvodex.view

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.DashboardResponse.DayDataBean.DataBean
import com.garrarix.baselib.setVisible

class DataHolder(itemView: View, private val clickCall: ((Int) -> Unit)? = null) : RecyclerView.ViewHolder(itemView) {

    companion object{
        /**
         * A single drawable instance is shared by every holder that shows a background.
         */
        private val greenBackground = FirstLevelBackgroundDrawable()
    }

    /**
     * Stays -1 until bindData runs, so a click before binding passes -1.
     */
    private var mPos = -1
    init {
        // Reads mPos at click time, so a recycled holder reports its newest position.
        itemView?.setOnClickListener { clickCall?.invoke(mPos) }
    }

    fun bindData(data: DataBean, position: Int, showBg: Boolean) {
        mPos = position
        itemView.findViewById<TextView>(R.id.tv_data_title).apply {
            this.text = data.title
            // A null or empty color keeps the current text color. Any other value must be a format
            // Color.parseColor accepts, such as "#333333", or it throws IllegalArgumentException.
            if(!data.title_color.isNullOrEmpty()) {
                this.setTextColor(Color.parseColor(data.title_color))
            }
        }
        //显示 --- 等待数据拉取
        if(data.is_need_pull == 1) {
            itemView.findViewById<TextView>(R.id.tv_data).text = "-"
            itemView.findViewById<TextView>(R.id.tv_percent).text = "-"
            itemView.findViewById<ImageView>(R.id.iv_status).setVisible(false, true)
        }else {
            updateItemData(data)
        }
        // Both branches set the background, so a recycled view never keeps the previous tile's
        // background.
        if (showBg) {
            itemView.background = greenBackground
        }else {
            itemView.background = null
        }
    }

    /**
     * is_up "1" shows the up icon with one percent color, and "0" shows the down icon with
     * another. A null or empty value hides the icon and uses a third color. Any other value
     * changes neither the icon nor the percent color.
     */
    fun updateItemData(data: DataBean) {
        itemView.findViewById<TextView>(R.id.tv_data).text = data.text
        itemView.findViewById<TextView>(R.id.tv_percent).text = data.percent
        when {
            "1" == data.is_up -> {
                itemView.findViewById<ImageView>(R.id.iv_status).setVisible(true)
                itemView.findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.icon_data_dashboard_up)
                itemView.findViewById<TextView>(R.id.tv_percent).setTextColor(Color.parseColor("#E7474D"))
            }
            "0" == data.is_up -> {
                itemView.findViewById<ImageView>(R.id.iv_status).setVisible(true)
                itemView.findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.icon_data_dashboard_down)
                itemView.findViewById<TextView>(R.id.tv_percent).setTextColor(Color.parseColor("#6EC8A2"))
            }
            data.is_up.isNullOrEmpty() -> {
                itemView.findViewById<ImageView>(R.id.iv_status).setVisible(false, true)
                itemView.findViewById<TextView>(R.id.tv_percent).setTextColor(Color.parseColor("#333333"))
            }
        }
    }
}
