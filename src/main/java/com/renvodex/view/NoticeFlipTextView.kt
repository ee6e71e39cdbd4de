/*
 * addNotice replaces every child with a one-line, end-ellipsized TextView per notice and reports
 * index 0. From then on, each showNext reports the child that comes into view. Flips use the
 * platform fade animations at FLIP_INTERVAL.
 */
package com.renvodex.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.ViewFlipper
import com.garrarix.baselib.entity.NoticeResponse

/**
 * Shows the workspace notices one line at a time, flipping upward to the next every few seconds,
 * and reports the index of the notice that comes into view.
 */
class NoticeFlipTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    private var onTextChangeListener: ((Int) -> Unit)? = null

    init {
        // Milliseconds between automatic flips once flipping is started.
        flipInterval = FLIP_INTERVAL
        inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
    }

    fun setOnTextChangeListener(listener: (Int) -> Unit) {
        onTextChangeListener = listener
    }

    /** Replaces the shown notices; the first one is shown at once. */
    fun addNotice(notices: List<NoticeResponse>) {
        // Flipping is stopped here and not restarted, so the caller must call startFlipping again.
        stopFlipping()
        removeAllViews()
        for (notice in notices) {
            val tv = TextView(context)
            tv.text = notice.content
            tv.setTextColor(Color.parseColor("#333333"))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tv.gravity = Gravity.CENTER_VERTICAL
            tv.maxLines = 1
            tv.ellipsize = TextUtils.TruncateAt.END
            addView(tv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        // An empty list leaves the view blank and reports nothing.
        if (notices.isNotEmpty()) onTextChangeListener?.invoke(0)
    }

    override fun showNext() {
        super.showNext()
        // ViewFlipper's automatic flip calls showNext, so this fires on timed flips as well as
        // manual ones. displayedChild wraps from the last notice back to 0.
        onTextChangeListener?.invoke(displayedChild)
    }

    companion object {
        /**
         * 3000 ms, which is one notice every 3 seconds.
         */
        private const val FLIP_INTERVAL = 3000
    }
}
