/*
 * addTagList builds a TextView for each Tag and appends it after any tags already present; nothing
 * here removes tags. onMeasure and onLayout apply the same wrapping rule with tagSpacing between
 * tags and between rows, so layout positions follow the sizes found during measurement. A tag that
 * would cross the right padding starts a new row, unless it is the first tag in its row.
 */
package com.renvodex.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * Lays coloured tags out left to right and wraps them onto new rows. Each tag shows its text in
 * its colour, on a pale fill and a thin border of the same colour.
 */
class FlowColorTagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Plain holder; a null text shows an empty tag.
     */
    class Tag(val text: String?, val color: Int)

    /**
     * 4dp, used both horizontally and between rows.
     */
    private val tagSpacing = dp(4f)

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    /** Appends one view per tag. */
    fun addTagList(tags: List<Tag>) {
        for (tag in tags) {
            val tv = TextView(context)
            tv.text = tag.text
            tv.setTextColor(tag.color)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            tv.gravity = Gravity.CENTER
            tv.setPadding(dp(4f), dp(1f), dp(4f), dp(1f))
            tv.background = GradientDrawable().apply {
                cornerRadius = dp(2f).toFloat()
                // Alpha 26 out of 255 gives roughly a 10% tint of the tag's own colour; the stroke
                // is 1 pixel of the full colour.
                setColor(Color.argb(26, Color.red(tag.color), Color.green(tag.color), Color.blue(tag.color)))
                setStroke(1, tag.color)
            }
            addView(tv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        // An UNSPECIFIED width never wraps, so every tag measures into one row.
        val constrained = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        var usedWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // The x > paddingLeft test keeps a tag wider than the row on its own line instead of
            // wrapping forever.
            if (constrained && x > paddingLeft && x + child.measuredWidth + paddingRight > maxWidth) {
                x = paddingLeft
                y += rowHeight + tagSpacing
                rowHeight = 0
            }
            x += child.measuredWidth + tagSpacing
            // The gap after the last tag is not counted in the width.
            usedWidth = maxOf(usedWidth, x - tagSpacing + paddingRight)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        setMeasuredDimension(
            resolveSize(usedWidth, widthMeasureSpec),
            resolveSize(y + rowHeight + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Repeats the measurement test against r - l, so tags land in the same rows that
            // onMeasure sized.
            if (x > paddingLeft && x + child.measuredWidth + paddingRight > maxWidth) {
                x = paddingLeft
                y += rowHeight + tagSpacing
                rowHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + tagSpacing
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
