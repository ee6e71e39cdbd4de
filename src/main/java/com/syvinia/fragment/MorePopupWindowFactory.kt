/*
 * Creates the more-filter popup around a StoreMoreFilterView built in code, not inflated from a
 * layout. The window is full width, with the fragment's filter height. Unlike the area and
 * category factories, it calls no fragment init method first. On dismiss, it reports slot 4 and
 * filter 4's selection to the top adapter.
 */
package com.syvinia.fragment

import android.view.ViewGroup
import android.widget.PopupWindow
import com.syvinia.view.StoreMoreFilterView

class MorePopupWindowFactory(private val storeFragment: StoreFragment) : () -> PopupWindow {
    override fun invoke(): PopupWindow {
        val content = StoreMoreFilterView(storeFragment.context)
        val popupWindow = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, storeFragment.mFilterPopHeight)
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                storeFragment.mTopAdapter.onPopDismissAction(4,storeFragment.presenter.isFilterSelected(4))
            }
        })
        //外面的灰色区域点击消失
        storeFragment.initPopBottomShowEvent(content, popupWindow)
        return popupWindow
    }
}
