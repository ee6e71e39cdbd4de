package com.renvodex.view

import android.content.Context
import android.content.res.Resources
import java.text.DecimalFormat

/**
 * Adds 0.5 for rounding but keeps the float, so the result is half a pixel above the exact value.
 */
fun dp2px(resources: Resources, dp: Float): Float {
    val scale: Float = resources.displayMetrics.density
    return dp * scale + 0.5f
}

fun sp2px(resources: Resources, sp: Float): Float {
    val scale: Float = resources.displayMetrics.scaledDensity
    return sp * scale
}

/**
 * Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 28.
 */
fun dp2px(context: Context, dpValue: Float): Int {
    val scale: Float = context.resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * Keeps at most one decimal, and drops it when zero: 3.0 gives "3", 3.14 gives "3.1".
 */
private val mFormat = DecimalFormat("#.#")

fun Float.toStringWith1(): String {
    return mFormat.format(this)
}
