package com.syvinia.adpter

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class StoreDataSpaceItem(val top: Int, val right: Int) : RecyclerView.ItemDecoration() {

    /**
     * Get item offsets
     * @param outRect Rect
     * @param view View?
     * @param parent RecyclerView
     * @param state State?
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item, the first included, gets the same top and right gap; left and bottom stay as
        // the superclass set them.
        outRect.top = top
        outRect.right = right
    }
}
