/*
 * Lays out a horizontal row of equal-width titles. Tapping one shows its bottom marker, hides the
 * previously marked one and reports the index to onItemClickListener. addTitle appends one title
 * per call, and setCurrentItem marks a title by child position without calling the listener.
 */
package com.renvodex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.inflate
import com.garrarix.baselib.setVisible

class DataDashboardTitleLayout(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * The marker that is currently shown; the next tap hides it.
     */
    private var _preCheckedView:View? = null
    var onItemClickListener:OnItemClickListener? = null

    constructor(context: Context?) : this(context, null)
    init {
        orientation = HORIZONTAL
    }
    /**
     * The listener receives the index given here, which is not necessarily the child position that
     * setCurrentItem uses.
     */
    fun addTitle(title:String,index:Int) {
        val titleLayout = inflate(R.layout.layout_dashboard_title)
        titleLayout.findViewById<TextView>(R.id.tv_title).text = title
        titleLayout.setOnClickListener {
            _preCheckedView?.setVisible(false)
            _preCheckedView = titleLayout.findViewById(R.id.view_bottom)
            titleLayout.findViewById<View>(R.id.view_bottom).setVisible(true)
            onItemClickListener?.onItemClick(index)
        }
        // Width 0 with weight 1 gives each title an equal share of the row; height -1 is
        // MATCH_PARENT.
        addView(titleLayout, LayoutParams(0,-1,1f))
    }

    /**
     * An index without a child makes getChildAt return null, and the findViewById call then
     * throws.
     */
    fun setCurrentItem(index: Int) {
        _preCheckedView =  getChildAt(index).findViewById(R.id.view_bottom)
        getChildAt(index).findViewById<View>(R.id.view_bottom).setVisible(true)
    }
    interface OnItemClickListener {
        fun onItemClick(index: Int)
    }
}
