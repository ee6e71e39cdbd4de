/*
 * Shows a mutable list of rankings in a RecyclerView, one inflated row per item. Week and month
 * titles go to each holder when it is created, and the sort flag is passed on every bind.
 */
package com.renvodex.home2.menu

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvodex.R
import com.garrarix.baselib.entity.RankingBean

class RankingAdapter(
    val rankings: MutableList<RankingBean.Ranking>,
    private var weekTitle: String = "",
    private var monthTitle: String = "",
    var isWeekSort: Boolean = true
) : RecyclerView.Adapter<RankingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_ranking, parent, false)
        // A holder receives only the titles current at its creation. Titles changed later by
        // notify are not passed to holders that already exist.
        return RankingViewHolder(view, weekTitle, monthTitle)
    }

    override fun onBindViewHolder(holder: RankingViewHolder, position: Int) {
        val route = rankings[position]
        // isWeekSort is read at each bind, so a change to it shows only after the rows are
        // rebound.
        holder.bind(route, isWeekSort)
    }

    override fun getItemCount(): Int {
        return rankings.size
    }

    /**
     * Replaces the list contents in place and redraws every row. An empty title argument keeps the
     * existing title instead of clearing it.
     */
    fun notify(datas: List<RankingBean.Ranking>, weekTitle: String = "", monthTitle: String = "") {
        rankings.clear()
        rankings.addAll(datas)
        if (weekTitle.isNotEmpty()) this.weekTitle = weekTitle
        if (monthTitle.isNotEmpty()) this.monthTitle = monthTitle
        notifyDataSetChanged()
    }
}
