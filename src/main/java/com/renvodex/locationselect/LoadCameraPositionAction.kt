/*
 * Map-idle handler that reloads location data for wherever the camera came to rest. It reads the
 * target from the map's current camera position and passes its latitude and longitude to
 * loadPosition. invoke makes a bound copy through create and runs the body synchronously.
 */
package com.renvodex.locationselect

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.AnkoContext

internal class LoadCameraPositionAction(
  continuation: Continuation<*>?,
  private val layout: LocationSelectLayout,
  private val ui: AnkoContext<*>
) : SuspendLambda(3, continuation as Continuation<Any?>?), Function3<Any?, Any?, Any?, Any?> {
  private var pScope: CoroutineScope? = null
  private var pView: View? = null

  override fun invokeSuspend(result: Result<Any?>): Any? {
    val `$this$onMapIdleListener` = pScope
    val it = pView
    // Only reload when the loading text marks a map-drag source
    if (layout.loadingText.tag as? Int == 2) {
      // aMap, the camera position and its target can each be null, and any null ends the handler
      // without loading.
      val cp = layout.aMap?.cameraPosition
      cp?.target?.let { latLng ->
        layout.loadPosition(latLng.latitude, latLng.longitude)
      }
    }
    return Unit
  }

  fun create(
    `$this$onMapIdleListener`: CoroutineScope,
    it: View?,
    continuation: Continuation<Unit>
  ): Continuation<Unit> {
    val boundCallback = LoadCameraPositionAction(continuation, layout, ui)
    boundCallback.pScope = `$this$onMapIdleListener`
    boundCallback.pView = it
    return boundCallback
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
    (create(p1 as CoroutineScope, p2 as View?, p3 as Continuation<Unit>) as LoadCameraPositionAction)
      .invokeSuspend(Result.success(Unit))
}
