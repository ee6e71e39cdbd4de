/*
 * Creates a fresh full-width sort PopupWindow for a StoreFragment on each invoke. Its height comes
 * from the fragment's mFilterPopHeight, and it is hooked into the fragment's bottom-show handling.
 */
package com.syvinia.fragment

import android.view.ViewGroup
import android.widget.PopupWindow
import com.syvinia.view.StoreSortFilterView

internal class SortPopWindowProvider(private val fragment: StoreFragment) : () -> PopupWindow {
    override fun invoke(): PopupWindow {
        val popContent = StoreSortFilterView(fragment.context)
        val popupWindow = PopupWindow(popContent, ViewGroup.LayoutParams.MATCH_PARENT, fragment.mFilterPopHeight)
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setOnDismissListener {
            // On dismiss, reports to the top adapter whether option 3 still has a selection, read
            // from the presenter at that moment.
            fragment.mTopAdapter.onPopDismissAction(3, fragment.presenter.isFilterSelected(3))
        }
        fragment.initPopBottomShowEvent(popContent, popupWindow)
        return popupWindow
    }

}
