/*
 * Item decoration for rows of four items. Every item gets normal spacing on top and bottom. The
 * outer edges of the first and last columns get normal spacing, and all inner edges get margin.
 */
package com.renvodex.view.home2.base

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class GirdSpaceItem(val normal: Int, val margin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.top = normal
        outRect.bottom = normal
        // With normal=10 and margin=4, position 5 gives 5%4=1, so left and right are both 4.
        when (parent.getChildAdapterPosition(view) % 4) {
            0 -> {
                outRect.left = normal
                outRect.right = margin
            }
            3 -> {
                outRect.left = margin
                outRect.right = normal
            }
            else -> {
                outRect.left = margin
                outRect.right = margin
            }
        }
    }
}
