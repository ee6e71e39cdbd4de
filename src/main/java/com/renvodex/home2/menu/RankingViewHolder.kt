/*
 * Binds one ranking entry into a list row. bind looks up the row's views and passes them, with the
 * ranking and the week/month sort flag, to initItemView. It then labels the two placeholder views
 * with the titles given at construction. Finally it makes a tap on the row open the ranking's
 * totalSchema through JMRouter.
 */
package com.renvodex.home2.menu

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.RankingBean
import com.garrarix.baselib.router.JMRouter

class RankingViewHolder(itemView: View, private val weekTitle: String, private val monthTitle: String) : RecyclerView.ViewHolder(itemView) {

    fun bind(ranking: RankingBean.Ranking, isWeekSort: Boolean) {
        val rankingIcon = itemView.findViewById<ImageView>(R.id.item_ranking_icon)
        val rankingText = itemView.findViewById<TextView>(R.id.item_ranking_text)
        val rankName = itemView.findViewById<TextView>(R.id.item_ranking_name)
        val monthNum = itemView.findViewById<TextView>(R.id.item_month_num)
        val weekNum = itemView.findViewById<TextView>(R.id.item_week_num)
        val nextRank = itemView.findViewById<ImageView>(R.id.next_icon)
        val placeHolderMonth = itemView.findViewById<TextView>(R.id.placeholder_month_item)
        val placeHolderWeek = itemView.findViewById<TextView>(R.id.placeholder_week_item)

        initItemView(ranking, rankingIcon, rankingText, rankName, weekNum, monthNum, nextRank, isWeekSort)

        placeHolderMonth.text = monthTitle
        placeHolderWeek.text = weekTitle

        // The listener is replaced on every bind, so a recycled row always routes to its current
        // ranking. An empty totalSchema makes the tap do nothing.
        itemView.setOnClickListener {
            if (ranking.totalSchema.isNotEmpty()) {
                val router = JMRouter.create(ranking.totalSchema)
                router.open(itemView.context)
            }
        }
    }
}
