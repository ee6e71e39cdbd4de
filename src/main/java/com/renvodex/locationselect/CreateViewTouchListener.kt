/*
 * On every touch event, sets layout.listY to the recycler's actual scroll distance. It then runs
 * the same threshold check as the scroll listener and starts the up or down animation when the
 * offset crosses the threshold.
 */
package com.renvodex.locationselect

import android.util.Log
import android.view.MotionEvent
import android.view.View
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class CreateViewTouchListener(
    private val recycler: _RecyclerView,
    private val threshold: Int,
    private val layout: LocationSelectLayout,
    private val ui: AnkoContext<Any>
) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // The measured distance replaces the running sum kept by the scroll listener.
        layout.listY = recycler.getScrollYDistance().toFloat()
        Log.d("lx", "on touch, listY=" + layout.listY + ", event=" + event)
        if (!layout.listAnimated && layout.listY > threshold) {
            Log.d("lx", "onScrolled, anim up")
            layout.animateUp()
        }
        if (layout.listAnimated && layout.listY < threshold) {
            Log.d("lx", "onScrolled, anim down")
            layout.animateDown()
        }
        // Returning false leaves the event unconsumed, so the recycler still handles its own
        // scrolling and clicks.
        return false
    }
}
