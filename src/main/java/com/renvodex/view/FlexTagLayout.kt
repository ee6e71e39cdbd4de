/*
 * setTags creates one TextView per item, and bindTag paints it from that item. tagList keeps the
 * caller's list object, so the caller edits items in place and notifyDataSetChanged repaints the
 * children by position. onMeasure and onLayout share one wrapping rule: tags run left to right
 * with spacing between them. A tag starts a new row when it would run past the right padding,
 * unless it is already the first tag in its row.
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
import com.garrarix.baselib.entity.TagData
import com.garrarix.baselib.entity.TagDataWithColor

/**
 * Wrapping row of selectable tags. A selected tag is drawn green on a pale green fill, the others
 * grey; tags that carry their own colours (TagDataWithColor) use those. A tap reports the tag's
 * position; the caller changes its data and calls notifyDataSetChanged to redraw.
 */
class FlexTagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private var tagList: ArrayList<out TagData>? = null
    private var mOnTagClickListener: ((Int) -> Unit)? = null
    /**
     * 8dp, used both between tags in a row and between rows.
     */
    private val spacing = dp(8f)

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    /** Shows one tag per item; a null or empty list keeps the tags shown before. */
    fun setTags(tags: ArrayList<out TagData>?) {
        if (tags == null || tags.isEmpty()) {
            return
        }
        // The same list object is kept, so later changes to its items show after
        // notifyDataSetChanged.
        tagList = tags
        removeAllViews()
        for (i in tags.indices) {
            val tv = TextView(context)
            tv.gravity = Gravity.CENTER
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            tv.setPadding(dp(12f), dp(6f), dp(12f), dp(6f))
            // Each listener captures its own index i, which stays valid because every setTags call
            // rebuilds all the children.
            tv.setOnClickListener { mOnTagClickListener?.invoke(i) }
            addView(tv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            bindTag(tv, tags[i])
        }
    }

    private fun bindTag(tv: TextView, tag: TagData) {
        tv.text = tag.getTagText()
        tv.isSelected = tag.isTagSelected()
        val textColor: Int
        val bgColor: Int
        // A tag's own colours take priority over the selection colours; selection then only adds
        // the border.
        if (tag is TagDataWithColor) {
            textColor = tag.tagTextColor
            bgColor = tag.tagBgColor
        } else if (tag.isTagSelected()) {
            textColor = Color.parseColor("#00D17F")
            bgColor = Color.parseColor("#1A00D17F")
        } else {
            textColor = Color.parseColor("#666666")
            bgColor = Color.parseColor("#F4F5F6")
        }
        tv.setTextColor(textColor)
        tv.background = GradientDrawable().apply {
            cornerRadius = dp(4f).toFloat()
            setColor(bgColor)
            // The stroke width is 1 pixel, not 1dp, and it takes the text colour.
            if (tag.isTagSelected()) setStroke(1, textColor)
        }
    }

    /** Redraws every tag from its (possibly changed) data. */
    fun notifyDataSetChanged() {
        val tags = tagList ?: return
        for (i in tags.indices) {
            // Relies on child i still matching tags[i]; a child that is not a TextView is skipped.
            val child = getChildAt(i) as? TextView ?: continue
            bindTag(child, tags[i])
        }
    }

    fun setOnTagClickListener(listener: (Int) -> Unit) {
        mOnTagClickListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        // An UNSPECIFIED width never wraps, so all tags measure into one row.
        val constrained = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        var usedWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // Example with no padding, maxWidth 300, spacing 16 and tags 100 wide: the second tag
            // fits (116 + 100 = 216), and the third would reach 332, so it wraps.
            if (constrained && x > paddingLeft && x + child.measuredWidth + paddingRight > maxWidth) {
                x = paddingLeft
                y += rowHeight + spacing
                rowHeight = 0
            }
            x += child.measuredWidth + spacing
            // Subtracting spacing drops the gap that follows the last tag in the row.
            usedWidth = maxOf(usedWidth, x - spacing + paddingRight)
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
            // Uses the width actually given, so the rows match the measurement when that width
            // equals the measured one.
            if (x > paddingLeft && x + child.measuredWidth + paddingRight > maxWidth) {
                x = paddingLeft
                y += rowHeight + spacing
                rowHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + spacing
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
