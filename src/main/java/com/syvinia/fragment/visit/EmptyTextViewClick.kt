/*
 * Shared no-op TextView click handler for places that require one.
 */
package com.syvinia.fragment.visit

import android.widget.TextView

object EmptyTextViewClick : (TextView) -> Unit {
    override fun invoke(view: TextView) {}
}
