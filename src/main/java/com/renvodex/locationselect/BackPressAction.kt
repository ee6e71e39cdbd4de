/*
 * Click handler that passes a back press to the layout's onBackPressed. invoke uses create to
 * build a fresh instance with the same layout and UI context and to bind the scope and clicked
 * view onto it. It then calls invokeSuspend with a successful Unit result, so the body runs at
 * once and never suspends.
 */
package com.renvodex.locationselect

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.AnkoContext

/**
 * The arity 3 given to SuspendLambda matches the three invoke arguments: scope, view and
 * continuation.
 */
internal class BackPressAction(
  continuation: Continuation<*>?,
  private val layout: LocationSelectLayout,
  private val ui: AnkoContext<*>
) : SuspendLambda(3, continuation as Continuation<Any?>?), Function3<Any?, Any?, Any?, Any?> {
  private var pScope: CoroutineScope? = null
  private var pView: View? = null

  override fun invokeSuspend(result: Result<Any?>): Any? {
    val `$this$onClick` = pScope
    val it = pView
    layout.onBackPressed()
    return Unit
  }

  fun create(
    `$this$onClick`: CoroutineScope,
    it: View?,
    continuation: Continuation<Unit>
  ): Continuation<Unit> {
    val boundCallback = BackPressAction(continuation, layout, ui)
    boundCallback.pScope = `$this$onClick`
    boundCallback.pView = it
    return boundCallback
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
    (create(p1 as CoroutineScope, p2 as View?, p3 as Continuation<Unit>) as BackPressAction)
      .invokeSuspend(Result.success(Unit))
}
