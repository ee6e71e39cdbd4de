/*
 * Spreads the column spacing across the cells of each row so every column keeps the same width,
 * and puts rowSpacing above every row but the first.
 */
package com.syvinia.fragment.achievement.view.other

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 网格间距：同一行的格子之间留 columnSpacing，行与行之间留 rowSpacing（单位 px），四周不留边
 */
class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val rowSpacing: Int,
    private val columnSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val column = position % spanCount
        // 每格左右各分担一部分列间距，保证各列等宽
        outRect.left = column * columnSpacing / spanCount
        // For example, with spanCount 3 and columnSpacing 30: column 0 gets left 0, right 20;
        // column 1 gets 10, 10; column 2 gets 20, 0. Each cell gives up 20 px.
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount
        if (position >= spanCount) {
            outRect.top = rowSpacing
        }
    }
}
