/*
 * Gives every item the same spacing on top, bottom and left, and a separate value on the right.
 */
package com.syvinia.adpter

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class PositionSpaceItem(val normal: Int, val margin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // With normal 8 and margin 16, rows end up 16 apart vertically and columns 24 apart
        // horizontally.
        outRect.top = normal
        outRect.bottom = normal
        outRect.left = normal
        outRect.right = margin

    }
}
