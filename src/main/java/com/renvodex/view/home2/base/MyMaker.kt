/*
 * Chart marker view built from a given layout. That layout must contain an ImageView with id
 * tv_marker_image, because the view is looked up at construction.
 */
package com.renvodex.view.home2.base

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView

import com.renvodex.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

@SuppressLint("ViewConstructor")
class MyMaker(context: Context, layoutResource: Int)
    : MarkerView(context, layoutResource) {
    val mMarkerImage: ImageView = findViewById(R.id.tv_marker_image)

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // The negative half width and half height shift the marker so that its center sits on the
        // highlighted point.
        return MPPointF(-(width / 2f), -(height / 2f))
    }
}
