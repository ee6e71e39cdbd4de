/*
 * Draws a filter toggle whose label and arrow change color and icon from two flags, checked and
 * filter-open. The constructor inflates view_filter_btn into this layout, sets the label from the
 * first styled attribute, then paints once. After that, changeStatus updates the flags and
 * repaints through updateCheckedUI. setEnabled(false) paints a fixed grey look over whatever the
 * flags say, and setEnabled(true) restores the look the flags give.
 */
package com.syvinia.view.todo

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.R

class FilterBtn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var mIsFilterOpen = false
    private var mIsChecked = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_filter_btn, this)
        retrieveAttributes(attrs)
        initView()
    }

    private fun initView() {
        updateCheckedUI()
    }

    private fun retrieveAttributes(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.FilterBtn).apply {
            findViewById<TextView>(R.id.tvName).text = getString(0)
            recycle()
        }
    }

    fun changeStatus(
        isChecked: Boolean? = null,
        isFilterOpen: Boolean? = null,
        checkedStr: String? = null
    ) {
        // Null arguments leave the current flag or label unchanged, so a caller can change one
        // flag alone, and the UI is repainted either way.
        isChecked?.let { mIsChecked = it }
        isFilterOpen?.let { mIsFilterOpen = it }

        checkedStr?.let { findViewById<TextView>(R.id.tvName).text = checkedStr }

        updateCheckedUI()
    }

    /**
     * Either flag set gives the text and arrow the color_15c782 tint, and neither gives
     * color_646566. Only the open flag chooses the icon, so a checked but closed button keeps the
     * down arrow, drawn in the highlight color.
     */
    private fun updateCheckedUI() {
        findViewById<TextView>(R.id.tvName).setTextColor(
            context.resources.getColor(
                if (mIsChecked || mIsFilterOpen) R.color.color_15c782
                else R.color.color_646566
            )
        )

        findViewById<ImageView>(R.id.ivArrow).setImageResource(
            if (mIsFilterOpen) R.drawable.icon_item_bottom
            else R.drawable.ic_grey_arrow_drop_down_24
        )
        findViewById<ImageView>(R.id.ivArrow).setColorFilter(context.resources.getColor(
            if (mIsChecked || mIsFilterOpen) R.color.color_15c782
            else R.color.color_646566
        ))
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        when (enabled) {
            false -> {
                findViewById<TextView>(R.id.tvName).setTextColor(context.getColor(R.color.color_D0D0D0))
                findViewById<ImageView>(R.id.ivArrow).setImageResource(R.drawable.ic_grey_arrow_drop_down_24)
                findViewById<ImageView>(R.id.ivArrow).setColorFilter(context.getColor(R.color.color_D0D0D0))
            }
            true -> {
                updateCheckedUI()
            }
        }
    }

}
