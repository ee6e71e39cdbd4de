/*
 * Styles a quick-filter option TextView. It sets a fixed 24dp height, 11sp text, 8dp horizontal
 * and 4dp vertical padding, selection-dependent text colors and a stroke selector background.
 * Apply it before the view is shown, since each call overwrites these attributes.
 */
package com.syvinia.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.getDpInt
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalPadding

object QuickFilterStyleA : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.height = getDpInt(24)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
        tv.horizontalPadding = getDpInt(8)
        tv.verticalPadding = getDpInt(4)
        // The first state set matches any view that is not selected and the second matches
        // selected ones, so the text color follows the view's selected flag.
        tv.setTextColor(
                ColorStateList(
                        arrayOf(
                                intArrayOf(-android.R.attr.state_selected),
                                intArrayOf(android.R.attr.state_selected)
                        ),
                        intArrayOf(Color.parseColor("#353637"), Color.parseColor("#16CD86"))
                )
        )
        tv.setBackgroundResource(R.drawable.syvinia_green_stroke_option_button_selector)
    }

}
