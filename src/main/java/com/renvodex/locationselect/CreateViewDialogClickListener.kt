/*
 * Provides one shared confirm-dialog click handler whose click does nothing.
 */
package com.renvodex.locationselect

import android.app.Dialog

import com.garrarix.baselib.dialog.ConfirmDialog

internal object CreateViewDialogClickListener : ConfirmDialog.IClickListener {
    override fun click(dialog: Dialog?) {
    }
}
