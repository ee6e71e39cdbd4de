/*
 * Keeps a running vertical offset in layout.listY by adding each scroll delta. When that offset
 * crosses the threshold, it starts the layout's up or down animation. listAnimated gates the
 * direction: up runs only when it is false, and down only when it is true.
 */
package com.renvodex.locationselect

import android.support.v7.widget.RecyclerView
import android.util.Log
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class CreateViewScrollListener(
    private val recycler: _RecyclerView,
    private val threshold: Int,
    private val layout: LocationSelectLayout,
    private val ui: AnkoContext<Any>
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        layout.listY = layout.listY + dy
        Log.d("lx", "onScrolled, dy=" + dy +", listY=" + layout.listY + ", screllY=" + recycler.getScrollYDistance())
        // Example: with threshold 100, listY 90 and dy 20, listY becomes 110, so animateUp runs if
        // listAnimated is false.
        if (!layout.listAnimated && layout.listY > threshold) {
            Log.d("lx", "onScrolled, anim up")
            layout.animateUp()
        }
        // A listY exactly equal to the threshold triggers neither branch.
        if (layout.listAnimated && layout.listY < threshold) {
            Log.d("lx", "onScrolled, anim down")
            layout.animateDown()
        }
    }
}
