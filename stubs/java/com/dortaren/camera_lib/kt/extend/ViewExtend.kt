// Stand-in for the camera library's Kotlin view helpers (kt.extend), written from their callers.
package com.dortaren.camera_lib.kt.extend

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View

infix fun <T : View> T.click(action: (T) -> Unit) = setOnClickListener { action(this) }

/** VISIBLE when true, else GONE. */
infix fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("setIsVisible") set(value) = setVisible(value)

fun Context.getColorInt(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun View.getColorInt(colorRes: Int): Int = context.getColorInt(colorRes)
