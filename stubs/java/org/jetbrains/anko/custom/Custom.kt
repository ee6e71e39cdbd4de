// Stand-in for Anko 0.10 (org.jetbrains.anko.custom): adds a view of any type to the DSL.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.ankoViewInternal

/** Creates a view with [factory] (in a context wrapping [theme] when not 0), runs [init] and adds it to this manager. */
inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T =
        ankoViewInternal({ factory(org.jetbrains.anko.themedContext(it, theme)) }, init)
