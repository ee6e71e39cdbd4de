/*
 * Inflates a view that shows either a single text label or a row of tags with a count, switching
 * visibility between the two modes. Clear empties the row and resets the counters without changing
 * which views are visible.
 */
package com.renvodex.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.renvodex.R
import com.garrarix.baselib.setVisible
import kotlinx.android.synthetic.main.layout_business_error.view.*

class BusinessErrorLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_business_error, this)
    }


    private var mItemsWidth = 0
    private var mCount = 0

    fun setLabel(text: String) {
        tv_label.text = text

        tv_label.setVisible(true)
        ll_item.setVisible(false)
        tv_count.setVisible(false)


    }

    fun clear() {
        tv_label.setVisible(false)
        ll_item.removeAllViews()
        tv_count.text = ""
        mCount = 0
        mItemsWidth = 0
    }

    fun addItems(tags: List<FlowColorTagLayout.Tag>, value: String? = null) {
        ll_item.setVisible(true)
        tv_count.setVisible(true)
        tv_label.setVisible(false)


        if (value.isNullOrEmpty()) {
            // With no value, the text is built from the number of tags, e.g. 3 tags gives "3项异常".
            tv_count.text = "${tags.size}项异常"
        } else {
            tv_count.text = value
            // This colour stays set on later calls; nothing in this class restores it.
            tv_count.setTextColor(Color.parseColor("#666666"))
        }
        ll_item.addTagList(tags)

    }

}
