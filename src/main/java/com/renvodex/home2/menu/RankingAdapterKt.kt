/*
 * Fills one ranking row and builds its mixed-size figure text. initItemView shows an image for
 * ranks up to 3 and the rank number otherwise, darkens the figure of the active sort column, and
 * shows the next arrow only when totalSchema is non-empty. getStringWithPreAndSuf joins prefix,
 * value and suffix and sets a text size on each non-blank part.
 */
@file:JvmName("RankingAdapterKt")

package com.renvodex.home2.menu

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.RankingBean
import com.garrarix.baselib.getValueOrBlank
import com.garrarix.baselib.tools.DensityUtils

fun initItemView(
    ranking: RankingBean.Ranking, rankingIcon: ImageView,
    rankingText: TextView,
    rankName: TextView,
    weekNum: TextView,
    monthNum: TextView,
    nextRank: ImageView,
    isWeekSort: Boolean = true
) {
    var visibility: Int
    // Rank 0 or below also takes this branch and gets resource id 0.
    if (ranking.rank <= 3) {
        val icon = when (ranking.rank) {
            1 -> R.drawable.icon_ranking_1
            2 -> R.drawable.icon_ranking_2
            3 -> R.drawable.icon_ranking_3
            else -> 0
        }
        rankingIcon.setImageResource(icon)

        visibility = View.VISIBLE
    } else visibility = View.INVISIBLE
    rankingIcon.visibility = visibility

    val rank = ranking.rank
    // The number uses GONE while the icon uses INVISIBLE, so only the icon keeps its space in the
    // row.
    if (rank <= 3) rankingText.visibility = View.GONE
    else {
        rankingText.visibility = View.VISIBLE
        rankingText.text = rank.toString()
    }

    rankName.text = ranking.name

    weekNum.text = getStringWithPreAndSuf(
        ranking.thisWeekPrefix,
        ranking.thisWeekSuffix,
        ranking.thisWeek
    )

    // The active sort column is dark and the other is grey. This call and the monthNum one mirror
    // each other.
    weekNum.setTextColor(if (isWeekSort) Color.parseColor("#333333") else Color.parseColor("#999999"))
    monthNum.text = getStringWithPreAndSuf(
        ranking.thisMonthPrefix,
        ranking.thisMonthSuffix,
        ranking.thisMonth
    )
    monthNum.setTextColor(if (isWeekSort) Color.parseColor("#999999") else Color.parseColor("#333333"))

    // Both outcomes are set explicitly, so a recycled row never keeps the previous item's arrow
    // state.
    visibility = View.GONE
    if (ranking.totalSchema.isNotEmpty()) visibility = View.VISIBLE
    nextRank.visibility = visibility
}

/**
 * Example: prefix "No.", value "12" and suffix "x" give "No.12x", with 10sp over 0 to 3, 16sp over
 * 3 to 5 and 10sp over 5 to 6.
 */
fun getStringWithPreAndSuf(prefix: String?, suffix: String?, value: String?): CharSequence {
    val string = "${prefix.getValueOrBlank()}${value.getValueOrBlank()}${suffix.getValueOrBlank()}"
    val spannable = SpannableString(string)
    // total is the offset where the next part's span starts.
    var total = 0
    // After this null-or-blank check, Kotlin smart-casts prefix to non-null, which is why
    // prefix.length compiles here.
    if (!prefix.isNullOrBlank()) {
        spannable.setSpan(
            AbsoluteSizeSpan(
                DensityUtils.sp2px(10f)
            ), 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        total += prefix.length
    }
    if (!value.isNullOrBlank()) {
        spannable.setSpan(
            AbsoluteSizeSpan(
                DensityUtils.sp2px(16f)
            ),
            total,
            total + value.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        total += value.length
    }
    if (!suffix.isNullOrBlank()) {
        spannable.setSpan(
            AbsoluteSizeSpan(
                DensityUtils.sp2px(10f)
            ), total, total + suffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return spannable
}
