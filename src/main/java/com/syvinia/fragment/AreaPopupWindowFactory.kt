/*
 * Builds the area filter popup for a StoreFragment. It inflates the area layout, lets the fragment
 * bind that content, and wraps it in a full-width PopupWindow whose height comes from the
 * fragment. On dismiss, it tells the fragment's top adapter about slot 1 and whether the presenter
 * still reports filter 1 as selected.
 */
package com.syvinia.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.renvodex.R

class AreaPopupWindowFactory(private val storeFragment: StoreFragment) : () -> PopupWindow {
    override fun invoke(): PopupWindow {
        val content = LayoutInflater.from(storeFragment.context).inflate(R.layout.layout_store_area_, null, false)
        storeFragment.initAreaPop(content)
        val popupWindow = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, storeFragment.mFilterPopHeight)
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        // Because the popup is focusable and outside touches are allowed, a tap outside or a back
        // press closes it, and that close fires the dismiss listener below.
        popupWindow.isFocusable = true
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                storeFragment.mTopAdapter.onPopDismissAction(1,storeFragment.presenter.isFilterSelected(1))
            }
        })
        //外面的灰色区域点击消失
        storeFragment.initPopBottomShowEvent(content, popupWindow)
        return popupWindow
    }
}
