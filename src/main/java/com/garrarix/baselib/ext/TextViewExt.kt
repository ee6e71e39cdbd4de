/*
 * Helpers for TextView and EditText: set a left drawable and its padding, clear text watchers,
 * strip emoji under a length cap, and range-check signed integer input. filterEmoji rewrites text
 * before it is inserted. setSignedIntDurationFilter lets the change land and then trims it
 * afterwards.
 */
package com.garrarix.baselib.ext

import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.garrarix.baselib.tools.JMToast

fun TextView.drawableLeft(drawableRes: Int) {
    val drawable = ContextCompat.getDrawable(context, drawableRes)
    // Passing null for the other three sides removes any top, right or bottom drawable already
    // set.
    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
}

fun TextView.setDrawablePadding(padding: Int) {
    compoundDrawablePadding = padding
}

/** Removes every TextWatcher added to this input. */
fun EditText.clearAllTextWatcher() {
    // Reads the TextView's private watcher list by reflection. getDeclaredField throws
    // NoSuchFieldException if the field is absent, and nothing here catches it; if the value is
    // not a mutable list, nothing is cleared.
    val field = TextView::class.java.getDeclaredField("mListeners")
    field.isAccessible = true
    (field.get(this) as? MutableList<*>)?.clear()
}

/** Caps the input at [maxLength] characters and drops emoji. */
fun EditText.filterEmoji(maxLength: Int) {
    // Replaces any existing filters. Filters run in array order, so the length cap counts
    // characters after emoji removal.
    filters = arrayOf(InputFilter { source, start, end, _, _, _ ->
        val kept = StringBuilder()
        var i = start
        while (i < end) {
            val cp = Character.codePointAt(source, i)
            val type = Character.getType(cp)
            // Drops unpaired surrogates and code points in the other-symbol category, which also
            // covers symbols such as ©. For example, "a😀b" (four chars) keeps only "ab", because
            // the emoji is one code point of two chars.
            if (type != Character.SURROGATE.toInt() && type != Character.OTHER_SYMBOL.toInt()) kept.appendCodePoint(cp)
            i += Character.charCount(cp)
        }
        // Returning null accepts the input unchanged; the shorter builder replaces it.
        if (kept.length == end - start) null else kept
    }, InputFilter.LengthFilter(maxLength))
}

/** Accepts only a whole number (a leading minus allowed) within [min, max]; out of range it tells the user. */
fun EditText.setSignedIntDurationFilter(min: Int, max: Int, title: String?) {
    // Each call adds another watcher rather than replacing the previous one.
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val text = s?.toString() ?: return
            // Empty text and a lone "-" are accepted as intermediate states while typing.
            if (text.isEmpty() || text == "-") return
            // Null for non-numbers such as "1-" and for values that overflow Int.
            val value = text.toIntOrNull()
            if (value == null || value < min || value > max) {
                JMToast.show("${title ?: ""}请输入${min}到${max}之间的整数")
                // Always removes the final character, and that edit runs this watcher again on the
                // shorter text. For example, with min 5 and max 30, typing "35" shows the toast
                // and leaves "3", which is then checked: 3 is below 5, so it is removed as well.
                s.delete(s.length - 1, s.length)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}
