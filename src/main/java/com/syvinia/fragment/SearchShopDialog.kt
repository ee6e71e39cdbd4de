/*
 * Shows the given StoreSearchView in a full-width dialog docked at the bottom of the screen, with
 * a white background and the given pixel height. The keyboard opens with the dialog, and the
 * window resizes around it.
 */
package com.syvinia.fragment

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.renvodex.R
import com.syvinia.view.StoreSearchView

/**
 * 门店搜索弹窗：铺满屏幕宽度、指定高度，内容为门店搜索页
 */
class SearchShopDialog(activity: Activity, val searchView: StoreSearchView, height: Int) : Dialog(activity, R.style.Theme_dialog) {

    init {
        setContentView(searchView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            setGravity(Gravity.BOTTOM)
            // The window is given the same height as the content so the dialog does not wrap to a
            // different size.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, height)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }
}
