/*
 * Reports the chosen item to the presenter and closes the activity, asking first for confirmation
 * in some cases. The item comes from the human list when mIsSelectHuman is set. Otherwise it comes
 * from the location list. Each list is indexed by its own selected position.
 */
package com.renvodex.locationselect

import android.content.Context
import android.view.View
import com.garrarix.baselib.dialog.ConfirmDialog
import com.garrarix.baselib.dialog.DialogHelper
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.AnkoContext

class CreateViewConfirmAction(
    private val layout: LocationSelectLayout,
    private val ui: AnkoContext<Any>
) {
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        var selectedItem: LocationSelectPositionItem? = null
        if (layout.mIsSelectHuman) {
            selectedItem = layout.humanListAdapter.getItem(layout.selectHumanPosition)
        } else {
            selectedItem = layout.locationListAdapter.getItem(layout.selectPosition)
        }
        // The dialog appears for every human-list pick and for location items whose status is "1".
        // The callback and finish then run only from the confirm button.
        if (layout.mIsSelectHuman || selectedItem?.status == "1") {
            DialogHelper.showAlertDialog((ui.owner as Context),
                "",
                "是否需要认领该门店?",
                "暂不认领",
                "确认认领",
                CreateViewCancelClickListener,
                ConfirmDialog.IClickListener { dialog ->
                    layout.mPresenter?.onJsCallback(0, selectedItem)
                    (ui.owner as LocationSelectActivity).finish()
                }
            )
        } else {
            // Every other case reports and finishes at once, and selectedItem may be null here, as
            // its type allows.
            layout.mPresenter?.onJsCallback(0, selectedItem)
            (ui.owner as LocationSelectActivity).finish()
        }
    }
}
