/*
 * Creates the category filter popup in the same way as the area popup, using the category layout
 * and the fragment's initCategoryPop to bind it. The window spans the full width, with the
 * fragment's filter height. Closing it passes slot 2, and whether the presenter reports filter 2
 * as selected, to the top adapter.
 */
package com.syvinia.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.renvodex.R

class CategoryPopupWindowFactory(private val storeFragment: StoreFragment) : () -> PopupWindow {
    override fun invoke(): PopupWindow {
        val content = LayoutInflater.from(storeFragment.context).inflate(R.layout.layout_store_catgory, null, false)
        storeFragment.initCategoryPop(content)
        val popupWindow = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, storeFragment.mFilterPopHeight)
        popupWindow.isTouchable = true
        // Outside touches and focus let a tap outside or a back press close the popup, which runs
        // the dismiss callback.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                storeFragment.mTopAdapter.onPopDismissAction(2,storeFragment.presenter.isFilterSelected(2))
            }
        })
        //外面的灰色区域点击消失
        storeFragment.initPopBottomShowEvent(content, popupWindow)
        return popupWindow
    }
}
