/*
 * A confirm-dialog click listener whose click does nothing.
 */
package com.renvodex.locationselect

import android.app.Dialog

import com.garrarix.baselib.dialog.ConfirmDialog

internal object EmptyDialogClickListener: ConfirmDialog.IClickListener {
    override fun click(dialog: Dialog?) {
    }

}
