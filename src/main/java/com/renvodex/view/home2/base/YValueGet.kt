/*
 * Formats chart Y-axis labels: values of 10000 or more are divided by 10000 and get the 万 suffix
 * with at most one decimal, while smaller values become grouped integers.
 */
package com.renvodex.view.home2.base

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.DecimalFormat

class YValueGet(private val yXis: YAxis, val unit :Float) : ValueFormatter() {
    val mFormat = DecimalFormat("###,###,###,##0")
    var mDeci = 0

    override fun getFormattedValue(value: Float): String {
        mDeci = yXis.mDecimals
        var res = ""
        val buffer = StringBuffer()
        for (index in 0 until mDeci) {
            if (index == 0) buffer.append(".")
            buffer.append("0")
        }
        // For example, 25000 gives "2.5万", 12345 gives "1.2万", and 9876.6 gives "9,877"; negative
        // values always take the else branch.
        res = when {
            value >=10000 -> {
                // The pattern is reapplied on each call because the shared mFormat instance
                // switches between the two patterns.
                mFormat.applyPattern("###,###,###,##0.#")
                mFormat.format(value/10000f) + "万"
            }
            else -> {
                mFormat.applyPattern("###,###,###,##0")
                mFormat.format(value)
            }
        }
        return res
    }
}
