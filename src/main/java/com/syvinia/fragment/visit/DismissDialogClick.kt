/*
 * Function-typed click handler that dismisses its dialog and ignores which view was clicked.
 */
package com.syvinia.fragment.visit

import android.app.Dialog
import android.view.View

/** 关闭弹框 */
class DismissDialogClick(private val dialog: Dialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
    }

}
