/*
 * Click handler that does nothing, passed as the decline action of the claim dialog.
 */
package com.renvodex.locationselect

import android.app.Dialog
import com.garrarix.baselib.dialog.ConfirmDialog

object CreateViewCancelClickListener : ConfirmDialog.IClickListener {
    override fun click(dialog: Dialog?) {
    }
}
