/*
 * Confirm handler for a chosen location. It takes the selected item from the human list or the
 * location list, depending on mIsSelectHuman, then returns it to the presenter with code 0 and
 * finishes the activity. Items from the human list, and location items whose status is "1", first
 * go through a confirmation dialog. In that case only the dialog's confirm button sends the item
 * and closes the activity. invoke binds the scope and view onto a new instance through create and
 * runs the body synchronously.
 */
package com.renvodex.locationselect

import android.app.Dialog
import android.content.Context
import android.view.View
import com.garrarix.baselib.dialog.ConfirmDialog
import com.garrarix.baselib.dialog.DialogHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.AnkoContext

internal class SelectPositionAction(
  continuation: Continuation<*>?,
  private val layout: LocationSelectLayout,
  private val ui: AnkoContext<*>
) : SuspendLambda(3, continuation as Continuation<Any?>?), Function3<Any?, Any?, Any?, Any?> {
  private var pScope: CoroutineScope? = null
  private var pView: View? = null

  override fun invokeSuspend(result: Result<Any?>): Any? {
    val `$this$selectPositionListener` = pScope
    val it = pView

    // 待认领已认领逻辑，弹窗提示认领逻辑
    val selectedItem =
      if (layout.mIsSelectHuman)
        // selectedItem is nullable. Because of the safe call on status, a null location item never
        // counts as status "1" and takes the direct callback path.
        layout.humanListAdapter.getItem(layout.selectHumanPosition)
      else
        layout.locationListAdapter.getItem(layout.selectPosition)
    if (layout.mIsSelectHuman || selectedItem?.status == "1") {
      // The decline button uses DeclineClickListener. The confirm listener captures selectedItem,
      // so the item resolved when the handler ran is the one sent, even if the selection changes
      // while the dialog is open.
      DialogHelper.showAlertDialog(
        ui.owner as Context,
        "",
        "是否需要认领该门店?", "暂不认领", "确认认领", DeclineClickListener,
        object : ConfirmDialog.IClickListener {
          override fun click(dialog: Dialog?) {
            layout.mPresenter?.onJsCallback(0, selectedItem)
            (ui.owner as LocationSelectActivity).finish()
          }
        })
    } else {
      layout.mPresenter?.onJsCallback(0, selectedItem)
      (ui.owner as LocationSelectActivity).finish()
    }
    return Unit
  }

  fun create(
    `$this$selectPositionListener`: CoroutineScope,
    it: View?,
    continuation: Continuation<Unit>
  ): Continuation<Unit> {
    val boundCallback = SelectPositionAction(continuation, layout, ui)
    boundCallback.pScope = `$this$selectPositionListener`
    boundCallback.pView = it
    return boundCallback
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
    (create(p1 as CoroutineScope, p2 as View?, p3 as Continuation<Unit>) as SelectPositionAction)
      .invokeSuspend(Result.success(Unit))
}
