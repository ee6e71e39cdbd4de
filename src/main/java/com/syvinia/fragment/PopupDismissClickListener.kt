/*
 * Click listener that closes the given popup and does nothing if it is not showing.
 */
package com.syvinia.fragment

import android.view.View
import android.widget.PopupWindow

class PopupDismissClickListener(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
}
