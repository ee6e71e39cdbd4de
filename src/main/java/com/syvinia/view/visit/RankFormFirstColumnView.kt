/*
 * Builds one first-column cell of a ranking table from view_rank_form_first_column, with a title,
 * a bottom tip, an expand/collapse marker and a rank badge. Callers configure it through the
 * public setters, which look up child views on each call and skip any that are absent. The title
 * size is written by both addPaddingLeft and showRankNo, so whichever runs last decides it.
 */
package com.syvinia.view.visit

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.renvodex.R
import com.garrarix.baselib.dinFont
import com.garrarix.baselib.setTextWithVisible
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.tools.DensityUtils

class RankFormFirstColumnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        initView(context, attrs, defStyle)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.view_rank_form_first_column, this)
        init()
    }

    /**
     *
     * 整数：显示列之间的层级关系，向列表右侧缩进量
     * N: 缩进N级
     * 缩进字体字号递减
     *
     * @param level [Int] 层次关系，向右缩进，数字类型，默认0。
     */
    fun addPaddingLeft(level: Int = mLevelStart) {
        // The level is shifted by mLevelStart and a negative level clamps to 0. Font size drops
        // one step per level but falls straight to 9 once it would go below 10: level 1 gives 11
        // with one padding step, level 2 gives 10, and level 3 or deeper gives 9, while the left
        // padding keeps growing by paddingLevelEach per level.
        var l = level - mLevelStart
        if (level < 0) {
            l = 0
        }
        var size = 12 - l
        if (size < 10) {
            size = 9
        }
        findViewById<TextView>(R.id.columnTitleTv)?.textSize = size.toFloat()
        findViewById<RelativeLayout>(R.id.rankFirstColumnInfoGroup)?.run {
            setPadding(l*paddingLevelEach, 0, 0, 0)
        }
    }

    fun setColumnTipIv(opened: Int) {
        // 0 shows the closed marker, 1 shows the opened one, and any other value hides both the
        // icon and its group.
        when (opened) {
            0 -> {
                findViewById<ImageView>(R.id.columnTipIv)?.visibility = VISIBLE
                findViewById<RelativeLayout>(R.id.columnTipGroup)?.visibility = VISIBLE
                findViewById<ImageView>(R.id.columnTipIv)?.setImageResource(
                    R.drawable.ic_rank_tree_closed
                )
            }
            1 -> {
                findViewById<ImageView>(R.id.columnTipIv)?.visibility = VISIBLE
                findViewById<RelativeLayout>(R.id.columnTipGroup)?.visibility = VISIBLE
                findViewById<ImageView>(R.id.columnTipIv)?.setImageResource(
                    R.drawable.ic_rank_tree_opened
                )
            }
            else -> {
                findViewById<ImageView>(R.id.columnTipIv)?.visibility = GONE
                findViewById<RelativeLayout>(R.id.columnTipGroup)?.visibility = GONE
            }
        }
    }

    /**
     * 首行右侧显示名次数字，如1、2、3等数字类型
     * 前三名名次显示为图标
     *
     * @param no [String]
     */
    fun showRankNo(no: String? = null) {
        if (no.isNullOrEmpty()) {
            findViewById<FrameLayout>(R.id.rankIndexGroup)?.run {
                setVisible(false, true)
            }
            return
        }
        findViewById<FrameLayout>(R.id.rankIndexGroup)?.run {
            setVisible(true)
        }

        // Ranks "1", "2" and "3" show the matching ic_rank_first, ic_rank_second or ic_rank_third
        // image and hide the number text. Any other non-empty string is shown as text in the DIN
        // font. The title size is set to 10 here whatever level was applied before.
        val isCheck = "1" == no || "2" == no || "3" == no
        findViewById<ImageView>(R.id.rankIndexIv)?.run {
            setVisible(isCheck, true)
        }
        findViewById<TextView>(R.id.rankIndexTv)?.run {
            setVisible(!isCheck, true)
        }
        findViewById<TextView>(R.id.columnTitleTv)?.textSize = 10f
        when (no) {
            "1" ->
                findViewById<ImageView>(R.id.rankIndexIv)?.setImageResource(R.drawable.ic_rank_first)
            "2" ->
                findViewById<ImageView>(R.id.rankIndexIv)?.setImageResource(R.drawable.ic_rank_second)
            "3" ->
                findViewById<ImageView>(R.id.rankIndexIv)?.setImageResource(R.drawable.ic_rank_third)
            else -> {
                findViewById<TextView>(R.id.rankIndexTv)?.text = no
                findViewById<TextView>(R.id.rankIndexTv)?.dinFont()
            }
        }
    }

    /**
     * 显示字段标题
     * 超过5个字符显示省略号
     *
     * @param value [String]
     */
    fun setTopText(value: String?) {
        findViewById<TextView>(R.id.columnTitleTv)?.text = formatString(value)
    }

    /**
     * 设置底部提示文字
     *
     * @param value [String]
     */
    fun setBottomText(value: String?) {
        findViewById<TextView>(R.id.columnTipTv)?.run {
            setTextWithVisible(this, value)
        }
    }

    private fun formatString(stringToFormat: String?): String? {
        // Null counts as length 0 and is returned as is. A value longer than 5 characters keeps
        // its first 4 characters plus "...", so "ABCDEFG" becomes "ABCD..." while "ABCDE" is
        // unchanged.
        return if ((stringToFormat?.length?:0) > STR_MAX_CHAR_COUNT) {
            "${stringToFormat?.substring(0, STR_MAX_CHAR_COUNT -1)}..."
        } else {
            stringToFormat
        }
    }

    private fun init() {
    }

    companion object {
        const val mLevelStart = 0
        /**
         * Computed once from 6 via DensityUtils.dip2px when the companion loads, then multiplied
         * by the indent level in addPaddingLeft.
         */
        val paddingLevelEach = DensityUtils.dip2px(6f)
    }

    private val STR_MAX_CHAR_COUNT = 5
}
