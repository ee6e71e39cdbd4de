/*
 * Shows a single recommendation entry by reusing the list adapter's RecommendHolder on an inflated
 * layout, and toggles a history image when the holder reports a tap.
 */
package com.renvodex.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.renvodex.R
import com.renvodex.adapter.RecommendListAdapter
import com.garrarix.baselib.entity.RecommendSignListResponse
import com.garrarix.baselib.setVisible

class RecommendationView : FrameLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * Handed to the holder when setData runs, so it must be set before calling setData.
     */
    var listener : RecommendListAdapter.OnRecommendationClickListener? = null

    fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_map_recommendation, this, true)
    }

    fun setData(data: RecommendSignListResponse.ListBean) {
        findViewById<LinearLayout>(R.id.single_container).setVisible(true)
        // Returning true consumes every touch that reaches the container, so touches do not fall
        // through to views behind it.
        findViewById<LinearLayout>(R.id.single_container).setOnTouchListener { _, _ ->
            true
        }
        findViewById<ImageView>(R.id.ivHistoryDesc).visibility = View.INVISIBLE
        // A new holder is built on each call; its callback flips showHistoryImage on the item and
        // shows or hides ivHistoryDesc to match.
        RecommendListAdapter.RecommendHolder(findViewById<LinearLayout>(R.id.layout_recommendation), listener){ item, position ->
            item.showHistoryImage = !item.showHistoryImage
            if (item.showHistoryImage) {
                findViewById<ImageView>(R.id.ivHistoryDesc).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.ivHistoryDesc).visibility = View.INVISIBLE
            }
        }.bind(data)
    }

}
