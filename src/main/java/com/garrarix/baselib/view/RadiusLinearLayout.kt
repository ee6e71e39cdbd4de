/*
 * Gives a LinearLayout a GradientDrawable background whose corners, fill and border come from XML
 * attributes at construction. The same values can be changed at runtime. Each constructor routes
 * to initByAttr, and the setters later modify that one drawable in place. As a result, each setter
 * leaves the other settings as they were.
 */
package com.garrarix.baselib.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout

import com.garrarix.baselib.R

class RadiusLinearLayout : LinearLayout {

    /**
     * Without attributes, the layout gets square corners, no border and a transparent fill.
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

    /**
     * 通过 xml 属性设置圆角，可单独设置每个角的半径，未设置的为和父级设置一致，
     * 如果父级没有设置，那么默认为 0
     * 同样支持设置边框和背景颜色
     *
     */
    private fun initByAttr(context: Context?, attrs: AttributeSet?) {
        //  初始化背景
        background = GradientDrawable()
        // Uses the SimpleCornerTextView styleable. If context is null, no attribute is read and
        // the new drawable stays empty.
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.SimpleCornerTextView)
        if (ta != null) {
            // A missing colour defaults to 0, which is fully transparent.
            val bgColor = ta.getColor(R.styleable.SimpleCornerTextView_bgColor, 0)
            val borderColor = ta.getColor(R.styleable.SimpleCornerTextView_borderColor, 0)
            val borderWidth = ta.getDimension(R.styleable.SimpleCornerTextView_borderWidth, 0F)

            //  各个角设置不同的圆角
            val cornerRadius = ta.getDimension(R.styleable.SimpleCornerTextView_corner_radius, 0F)
                                    .let {
                                        if (it == 0F) 0F else it
                                    }
            // A corner's own attribute overrides corner_radius even when it is 0. For example,
            // corner_radius=12dp with bottomLeftRadius=0dp gives one square corner.
            val topLeftRadius =
                    ta.getDimension(R.styleable.SimpleCornerTextView_topLeftRadius, cornerRadius)
            val topRightRadius =
                    ta.getDimension(R.styleable.SimpleCornerTextView_topRightRadius, cornerRadius)
            val bottomRightRadius =
                    ta.getDimension(
                        R.styleable.SimpleCornerTextView_bottomRightRadius,
                        cornerRadius
                    )
            val bottomLeftRadius =
                    ta.getDimension(R.styleable.SimpleCornerTextView_bottomLeftRadius, cornerRadius)

            (background as GradientDrawable).apply {
                // GradientDrawable expects x/y pairs clockwise from top-left, ending at
                // bottom-left.
                cornerRadii = floatArrayOf(
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius
                )
                setColor(bgColor)
                // The fractional part of the width is dropped, so 2.7px becomes a 2px stroke.
                setStroke(borderWidth.toInt(), borderColor)
            }
            // The TypedArray is recycled after the last read.
            ta.recycle()
        }
    }


    /**
     * The bottom corners are taken left then right, but they are stored right then left. The
     * method fails with a cast error if the background was replaced.
     */
    fun setRadius(
        topLeftRadius: Float,
        topRightRadius: Float,
        bottomLeftRadius: Float,
        bottomRightRadius: Float
    ) {
        (background as GradientDrawable).apply {
            cornerRadii = floatArrayOf(
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
            )
        }
    }

    /**
     * Changes the fill of the existing drawable, keeping corners and stroke, rather than
     * installing a plain colour background.
     */
    override fun setBackgroundColor(bgColor: Int) {
        (background as GradientDrawable).setColor(bgColor)
    }

    /**
     * Replaces only the stroke; a width of 0 leaves no visible border.
     */
    fun setBorder(width: Int, color: Int) {
        (background as GradientDrawable).setStroke(width, color)
    }

}
