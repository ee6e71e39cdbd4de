/*
 * Draws a row of small bars inside a rounded dark pill, one bar per ViewPager page. The current
 * page's bar is wider and drawn in the selected color. setupWithViewPager builds the bars from the
 * adapter's count and registers a page listener. On each page change, the listener recolors and
 * resizes only the newly selected bar and the previously selected bar, which selectedIndex tracks.
 */
package com.syvinia.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.renvodex.R
import com.garrarix.baselib.getDpFloat
import com.garrarix.baselib.getDpInt

class HomePageIndicator constructor(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private val bgColor = Color.parseColor("#80000000")
    private val selectedColor = resources.getColor(R.color.syvinia_green)
    private val unSelectedColor = Color.parseColor("#99FFFFFF")

    private var selectedIndex = 0

    init {
        val drawable = GradientDrawable()
        drawable.setColor(bgColor)
        drawable.cornerRadius = getDpFloat(5)
        background = drawable
        // Right padding is 4 dp less than left padding because each bar carries a 4 dp end margin;
        // the last bar's margin brings the right gap to 8 dp as well.
        setPadding(getDpInt(8), getDpInt(3), getDpInt(4), getDpInt(3))
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        removeAllViews()
        // Throws when the pager has no adapter, so the adapter must be set before this call.
        val count = viewPager.adapter?.count ?: throw IllegalArgumentException("ViewPager must set adapter first!")

        selectedIndex = viewPager.currentItem
        for (i in 0 until count) {
            val cell = View(context)
            val drawable = GradientDrawable()
            if (i == selectedIndex) {
                drawable.setColor(selectedColor)
            } else {
                drawable.setColor(unSelectedColor)
            }
            drawable.cornerRadius = getDpFloat(2)
            cell.background = drawable

            // With three pages and current item 1, the bar widths are 4, 8 and 4 dp.
            val params = LayoutParams(if (i == selectedIndex) getDpInt(8) else getDpInt(4), LayoutParams.MATCH_PARENT)
            params.marginEnd = getDpInt(4)
            addView(cell, params)
        }

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position == selectedIndex) return
                // A position with no matching bar is ignored, and the old selection stays in
                // place.
                if (position < 0 || childCount <= position) return

                val cell = getChildAt(position)
                val drawable = cell.background as GradientDrawable
                drawable.setColor(selectedColor)
                cell.layoutParams = cell.layoutParams.apply { width = getDpInt(8) }

                val lastSelectedCell = getChildAt(selectedIndex)
                val lastSelectedDrawable = lastSelectedCell.background as GradientDrawable
                lastSelectedDrawable.setColor(unSelectedColor)
                lastSelectedCell.layoutParams = lastSelectedCell.layoutParams.apply { width = getDpInt(4) }
                selectedIndex = position
            }
        })
    }

}
