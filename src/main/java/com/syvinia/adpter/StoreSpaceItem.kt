package com.syvinia.adpter

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.garrarix.baselib.getDpInt

/**
 * Spaces store rows: every row gets horizontal on its left and right and bottom below it, and only
 * the first row also gets a top gap of getDpInt(12).
 */
class StoreSpaceItem(val horizontal: Int, val bottom: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Position 0 alone gets the extra top gap; the constructor values are applied to the Rect
        // as given, in pixels.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = getDpInt(12)
        }
        outRect.bottom = bottom
        outRect.right = horizontal
        outRect.left = horizontal
    }
}
