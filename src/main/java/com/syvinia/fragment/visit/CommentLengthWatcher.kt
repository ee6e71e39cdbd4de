/*
 * Mirrors an edited text's length into a label as "n/200" after every change, while the other two
 * callbacks do nothing.
 */
package com.syvinia.fragment.visit

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class CommentLengthWatcher(private val tvLength: TextView): TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Null text counts as zero, so the label reads "0/200".
        val length=s?.length?:0
        tvLength.text = "$length/200"
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
