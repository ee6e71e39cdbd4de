/*
 * A text view that builds its own rounded background from XML attributes. Every constructor runs
 * initByAttr once. initByAttr either keeps an existing background or replaces it with a
 * GradientDrawable holding a fill, a stroke and four corner radii. setBackgroundColor later
 * changes only that drawable's fill, leaving corners and border as they were.
 */
package com.garrarix.baselib.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

import com.garrarix.baselib.R

/**
 * 圆角 TextView：通过 xml 属性设置背景色、边框和圆角，可单独设置每个角的半径，
 * 未设置的角和 corner_radius 一致，都没有设置时为 0
 *
 * When none of these attributes is given, a background set with android:background is kept as it
 * is, so selector backgrounds still work.
 */
class SimpleCornerTextView : AppCompatTextView {

    /**
     * With no attributes and no background, this view ends up with a transparent shape with square
     * corners.
     */
    constructor(context: Context?) : super(context) {
        initByAttr(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initByAttr(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initByAttr(context, attrs)
    }

    private fun initByAttr(context: Context?, attrs: AttributeSet?) {
        // A null context returns before anything is read. The TypedArray obtained here is recycled
        // in the finally block on every path, including the early return just below.
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.SimpleCornerTextView) ?: return
        try {
            val styled = STYLE_ATTRS.any { ta.hasValue(it) }
            // The super constructor has already applied android:background at this point. That is
            // why a background set there can be seen and kept when no style attribute was given.
            if (!styled && background != null) {
                return
            }
            // Unset colours default to 0, which is fully transparent. A width with no border
            // colour therefore draws no visible border.
            val bgColor = ta.getColor(R.styleable.SimpleCornerTextView_bgColor, 0)
            val borderColor = ta.getColor(R.styleable.SimpleCornerTextView_borderColor, 0)
            val borderWidth = ta.getDimension(R.styleable.SimpleCornerTextView_borderWidth, 0F)
            val cornerRadius = ta.getDimension(R.styleable.SimpleCornerTextView_corner_radius, 0F)
            // Each corner falls back to corner_radius when its own attribute is absent.
            val topLeftRadius = ta.getDimension(R.styleable.SimpleCornerTextView_topLeftRadius, cornerRadius)
            val topRightRadius = ta.getDimension(R.styleable.SimpleCornerTextView_topRightRadius, cornerRadius)
            val bottomRightRadius = ta.getDimension(R.styleable.SimpleCornerTextView_bottomRightRadius, cornerRadius)
            val bottomLeftRadius = ta.getDimension(R.styleable.SimpleCornerTextView_bottomLeftRadius, cornerRadius)
            background = GradientDrawable().apply {
                // cornerRadii takes an x and a y radius per corner, in the order top-left,
                // top-right, bottom-right, bottom-left, so each value appears twice. Example:
                // corner_radius 8dp with topLeftRadius 0 gives a square top-left corner and 8dp on
                // the other three.
                cornerRadii = floatArrayOf(
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius
                )
                setColor(bgColor)
                // The stroke width is truncated to whole pixels, so 1.5px becomes 1.
                setStroke(borderWidth.toInt(), borderColor)
            }
        } finally {
            ta.recycle()
        }
    }

    /**
     * Only the fill of the rounded background changes; corners and border stay.
     */
    override fun setBackgroundColor(bgColor: Int) {
        val bg = background
        // Any other background, such as an android:background kept above, is replaced with a plain
        // colour by the View implementation.
        if (bg is GradientDrawable) {
            // A shape from XML shares its state with other views, so it is made private first.
            (bg.mutate() as GradientDrawable).setColor(bgColor)
        } else {
            super.setBackgroundColor(bgColor)
        }
    }

    companion object {
        /**
         * If any one of these attributes is present, the view builds its own background.
         */
        private val STYLE_ATTRS = intArrayOf(
            R.styleable.SimpleCornerTextView_bgColor,
            R.styleable.SimpleCornerTextView_borderColor,
            R.styleable.SimpleCornerTextView_borderWidth,
            R.styleable.SimpleCornerTextView_corner_radius,
            R.styleable.SimpleCornerTextView_topLeftRadius,
            R.styleable.SimpleCornerTextView_topRightRadius,
            R.styleable.SimpleCornerTextView_bottomLeftRadius,
            R.styleable.SimpleCornerTextView_bottomRightRadius
        )
    }
}
