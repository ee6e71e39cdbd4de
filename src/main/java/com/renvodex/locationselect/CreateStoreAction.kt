/*
 * Handles the create-store button: it reports back through the presenter's JS callback, logs a
 * click statistic and closes the activity. The bridge parameter from decides what is sent:
 * create_visit_store sends the layout's jsItemClickStr, and any other value sends a null position
 * item. invoke binds the scope and view onto a new instance through create and runs the body
 * immediately.
 */
package com.renvodex.locationselect

import android.view.View
import com.garrarix.baselib.statistics.SAStatistics
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.AnkoContext

internal class CreateStoreAction(
  continuation: Continuation<*>?,
  private val layout: LocationSelectLayout,
  private val ui: AnkoContext<*>
) : SuspendLambda(3, continuation as Continuation<Any?>?), Function3<Any?, Any?, Any?, Any?> {
  private var pScope: CoroutineScope? = null
  private var pView: View? = null

  override fun invokeSuspend(result: Result<Any?>): Any? {
    val `$this$createStoreListener` = pScope
    val it = pView

    // The callback, the statistic and the finish all sit inside this let, so with no presenter the
    // button does nothing and the activity stays open.
    layout.mPresenter?.let { presenter ->
      if (presenter.getJsBridgeParams()?.from == "create_visit_store") {
        presenter.onJsCallback(
          0,
          // 调用来源"create_visit_store"逻辑
          layout.jsItemClickStr
        )
      } else {
        // The null cast selects the position-item overload, the same call a cancel makes.
        presenter.onJsCallback(0, null as LocationSelectPositionItem?)
      }

      // The page name, element type, label and the $url property map are all fixed values.
      SAStatistics.onElementClick(
        "搜索门店结果页",
        "button",
        "创建门店",
        mutableMapOf("\$url" to "jsbridge/choose_location")
      )
      (ui.owner as LocationSelectActivity).finish()
    }
    return Unit
  }

  fun create(
    `$this$createStoreListener`: CoroutineScope,
    it: View?,
    continuation: Continuation<Unit>
  ): Continuation<Unit> {
    val boundCallback = CreateStoreAction(continuation, layout, ui)
    boundCallback.pScope = `$this$createStoreListener`
    boundCallback.pView = it
    return boundCallback
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
    (create(p1 as CoroutineScope, p2 as View?, p3 as Continuation<Unit>) as CreateStoreAction)
      .invokeSuspend(Result.success(Unit))
}
