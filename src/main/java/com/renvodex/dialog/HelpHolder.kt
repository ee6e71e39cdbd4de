/*
 * Holds one help row and fills its title and summary text from an entry. The views are looked up
 * on each bind rather than cached.
 */
package com.renvodex.dialog

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.DashboardResponse

class HelpHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindData(helpListBean: DashboardResponse.DayDataBean.HelpListBean) {
        itemView.findViewById<TextView>(R.id.tv_dialog_title).text = helpListBean.title
        itemView.findViewById<TextView>(R.id.tv_dialog_text).text = helpListBean.summary
    }
}
