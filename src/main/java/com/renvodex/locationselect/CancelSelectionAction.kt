/*
 * Click handler that cancels the location selection. It reports result code 0 with no position
 * item to the presenter, then closes the activity. invoke copies the action through create with
 * the scope and view bound, and runs the body at once.
 */
package com.renvodex.locationselect

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.AnkoContext

internal class CancelSelectionAction(
  continuation: Continuation<*>?,
  private val layout: LocationSelectLayout,
  private val ui: AnkoContext<*>
) : SuspendLambda(3, continuation as Continuation<Any?>?), Function3<Any?, Any?, Any?, Any?> {
  private var pScope: CoroutineScope? = null
  private var pView: View? = null

  override fun invokeSuspend(result: Result<Any?>): Any? {
    val `$this$onClick` = pScope
    val it = pView
    // The explicit null cast picks the onJsCallback overload that takes a
    // LocationSelectPositionItem. With no presenter the callback is skipped but the activity still
    // finishes, and ui.owner must be a LocationSelectActivity or the cast throws.
    layout.mPresenter?.onJsCallback(0, null as LocationSelectPositionItem?)
    (ui.owner as LocationSelectActivity).finish()
    return Unit
  }

  fun create(
    `$this$onClick`: CoroutineScope,
    it: View?,
    continuation: Continuation<Unit>
  ): Continuation<Unit> {
    val boundCallback = CancelSelectionAction(continuation, layout, ui)
    boundCallback.pScope = `$this$onClick`
    boundCallback.pView = it
    return boundCallback
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
    (create(p1 as CoroutineScope, p2 as View?, p3 as Continuation<Unit>) as CancelSelectionAction)
      .invokeSuspend(Result.success(Unit))
}
