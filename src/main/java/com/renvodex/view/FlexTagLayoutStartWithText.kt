/*
 * Lays out tag item views left to right and starts a new row when the next one would not fit the
 * available width. setTags stores the list and rebuilds the children by inflating one item layout
 * per tag, so child i matches tagList[i]; notifyDataSetChanged depends on that match to recolor
 * items in place. onMeasure computes each child's rectangle into childrenBounds, and onLayout only
 * copies those rectangles, so measuring must come before layout. Spacing is read once from
 * attributes in init, and clicks report the tag's index through the listener from
 * setOnTagClickListener.
 */
package com.renvodex.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dortaren.camera_lib.kt.extend.click
import com.renvodex.R
import com.garrarix.baselib.entity.FlexTagData
import com.garrarix.baselib.view.SimpleCornerTextView
import kotlin.jvm.JvmOverloads

class FlexTagLayoutStartWithText<T : FlexTagData> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {

    private val defaultColor = Color.parseColor("#666666")
    private val defaultTextSize = spToPx(14f)
    /**
     * Setting this directly does not rebuild or recolor the children; only setTags and
     * notifyDataSetChanged act on it.
     */
    var tagList: ArrayList<T>? = null
    /**
     * These margins surround every child in the flow and are added by onMeasure outside the
     * child's measured size; the child's own layout margins are not used for placement.
     */
    private var leftMargin = 0
    private var rightMargin = 0
    private var topMargin = 0
    private var bottomMargin = 0

    private var leftPadding = 0
    private var rightPadding = 0
    private var topPadding = 0
    private var bottomPadding = 0

    private var textSize: Float = 0.0f
    private var mOnTagClickListener: ((Int) -> Unit)? = null
    private var horizontalPadding = 0
    private var verticalPadding = 0
    /**
     * One rectangle per child, written in onMeasure and read in onLayout; the array grows when
     * children are added but never shrinks, and its Rect objects are reused across passes.
     */
    private var childrenBounds: Array<Rect?>? = null

    companion object {
        private fun spToPx(sp: Float): Float { return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics) }
        private fun pxToSp(px: Float): Float { return (px / Resources.getSystem().displayMetrics.scaledDensity) + 0.5f }
    }

    init {
        // Attributes are read by styleable index; a default of 0 means no spacing unless the
        // attribute is set, and the array is recycled before the fallbacks below run.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowTagLayout)

        leftMargin = typedArray.getDimension(6, 0f).toInt()
        rightMargin = typedArray.getDimension(8, 0f).toInt()
        topMargin = typedArray.getDimension(13, 0f).toInt()
        bottomMargin = typedArray.getDimension(3, 0f).toInt()

        leftPadding = typedArray.getDimension(7, 0f).toInt()
        rightPadding = typedArray.getDimension(9, 0f).toInt()
        topPadding = typedArray.getDimension(14, 0f).toInt()
        bottomPadding = typedArray.getDimension(4, 0f).toInt()
        textSize = typedArray.getDimension(12, defaultTextSize)

        horizontalPadding = typedArray.getDimension(5, 0f).toInt()
        verticalPadding = typedArray.getDimension(15, 0f).toInt()

        typedArray.recycle()
        // A positive combined value overrides both sides: horizontalPadding 8px replaces
        // leftPadding 2px and rightPadding 4px with 8px each, while 0 keeps the per-side values.
        if (horizontalPadding > 0) {
            leftPadding = horizontalPadding
            rightPadding = horizontalPadding
        }
        if (verticalPadding > 0) {
            topPadding = verticalPadding
            bottomPadding = verticalPadding
        }
    }

    /**
     * A running x starts at paddingLeft; each child adds leftMargin before itself and rightMargin
     * after. Example: width 300, no padding, margins 10, children 100 wide give x ranges 10..110
     * and 130..230, then the third child (250+100+10 > 300) wraps to 10..110 on the next row.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var selfWidth = 0
        var selfHeight = 0
        var lineHeight = 0

        var left = paddingLeft
        selfHeight = paddingTop

        val maxWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val modeW = View.MeasureSpec.getMode(widthMeasureSpec)

        val childCount = childCount

        // The array is created lazily and enlarged with copyOf so earlier rectangles are kept; new
        // slots start null and get a Rect further down.
        if (childrenBounds == null) {
            childrenBounds = arrayOfNulls(childCount)
        }
        else if (childrenBounds!!.size < childCount) {
            childrenBounds = childrenBounds!!.copyOf(childCount)
        }
        // measure each child
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // measure once, get measuredWidth and measureHeight
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            // start the child after its left margin
            left += leftMargin
            // after measure once, we can get child's width and height
            if (modeW != MeasureSpec.UNSPECIFIED) {

                // A first child that is too wide wraps in place: x resets to the same start and
                // lineHeight is still 0, so nothing is added to the height.
                if (left + child.measuredWidth + rightMargin + paddingRight > maxWidth) {
                    left = paddingLeft + leftMargin
                    selfHeight += lineHeight // add previous line's height and margin to self's height

                    // measure the child again on the new line
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
                    selfWidth = maxWidth
                }
            }

            // place child
            val childrenBounds = childrenBounds!!
            val childBounds = childrenBounds[i] ?:
                Rect().apply { childrenBounds[i] = this }

            // Set anew for each child, so the height added on the next wrap and at the end comes
            // from the most recent child alone, plus topMargin and bottomMargin.
            lineHeight = child.measuredHeight + topMargin + bottomMargin
            val right = left + child.measuredWidth
            childBounds.set(left,
                            selfHeight + topMargin,
                            right,
                            selfHeight + lineHeight - bottomMargin)
            // reset start x
            left = right + rightMargin

        }
        // left already includes the last child's rightMargin, so a single row reports the last
        // child's end plus rightMargin plus paddingRight.
        selfWidth = Math.max(selfWidth, left + paddingRight)
        selfHeight += lineHeight + paddingBottom

        // For EXACTLY the spec size is used, for AT_MOST the content size is capped at it, and for
        // UNSPECIFIED the content size is kept.
        setMeasuredDimension(resolveSizeAndState(selfWidth, widthMeasureSpec, 0),
                          resolveSizeAndState(selfHeight, heightMeasureSpec, 0))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childBounds = childrenBounds!![i]
            child.layout(childBounds!!.left, childBounds.top, childBounds.right, childBounds.bottom)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                               ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Set the text data
     */
    fun setTags(tagList: ArrayList<T>?) {
        // Null or empty input is ignored, so the previous tags and their views stay in place.
        if (tagList == null || tagList.isEmpty()) {
            return
        }
        this.tagList = tagList
        loadTagView()
    }

    private fun loadTagView() {
        // Clearing first makes childCount equal i at each setTagContent call, so getChildAt(i)
        // returns the item that was just inflated.
        removeAllViews()
        for (i in 0 until tagList!!.size) {
            setTagContent(i)
        }
    }

    @SuppressLint("NewApi")
    private fun setTagContent(i: Int) {
        // Inflating with this as root attaches the item as the last child, using layout params
        // from generateLayoutParams.
        LayoutInflater.from(context).inflate(R.layout.item_tag_start_with_text, this)
        val itemContainer = getChildAt(i)
        val tagView = itemContainer.findViewById<SimpleCornerTextView>(R.id.item_text)

        val itemParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The padding values are applied as the text view's margins inside its item, not as
        // padding of this layout.
        itemParams.setMargins(leftPadding, topPadding, rightPadding, bottomPadding)
        tagView.layoutParams = itemParams
        tagView.text = tagList!![i].getTagText()
        tagView.textSize = 10f

        val item = getChildAt(i)
        setItemColor(item, tagView, tagList!![i])

        item.click {
            mOnTagClickListener?.invoke(i)
        }
    }

    /**
     * The text color is always applied; the background only when isStart() is false, so start tags
     * keep whatever background the view already has.
     */
    private fun setItemColor(item: View, tagView: SimpleCornerTextView, tagData: FlexTagData) {
        tagView.setTextColor(tagData.getTextColor())
        if (!tagData.isStart()) {
            tagView.setBackgroundColor(tagData.getBgColor())
        }
    }

    /**
     * Recolors children in place without inflating, expecting one child per tag in the same order
     * that loadTagView leaves them; a null or empty list does nothing.
     */
    fun notifyDataSetChanged() {
        if (tagList == null || tagList!!.isEmpty()) {
            return
        }
        for (i in 0 until tagList!!.size) {
            val item = getChildAt(i)
            val tagView = item.findViewById<SimpleCornerTextView>(R.id.item_text)
            setItemColor(item, tagView, tagList!![i])
        }
    }

    fun setOnTagClickListener(listener: (Int) -> Unit) {
        mOnTagClickListener = listener
    }
}
