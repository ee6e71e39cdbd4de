/*
 * Suspend action that shows the list panel by calling the layout's switchList with true.
 */
package com.renvodex.locationselect

import android.view.View
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.AnkoContext

class CreateViewShowListAction(
    private val layout: LocationSelectLayout,
    private val ui: AnkoContext<Any>
) {
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        layout.switchList(true)
    }
}
