/*
 * Stateless ConfirmDialog click listener that ignores every click; one shared instance serves all
 * callers.
 */
package com.syvinia.fragment

import android.app.Dialog
import com.garrarix.baselib.dialog.ConfirmDialog

object ShowConfirmDialogClickListener : ConfirmDialog.IClickListener {
    override fun click(dialog: Dialog?) {
        //no-op
    }
}
