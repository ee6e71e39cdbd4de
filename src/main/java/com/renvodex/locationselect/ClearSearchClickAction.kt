/*
 * Handles a click on the search clear control by emptying the search text field held by the
 * location-select layout.
 */
package com.renvodex.locationselect

import android.view.View

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.anko.AnkoContext

internal class ClearSearchClickAction(
    private val layout: LocationSelectLayout,
    private val ui: AnkoContext<*>
) {
    suspend operator fun invoke(
        coroutineScope: CoroutineScope,
        view: View?) {
        // Only the text is reset; any list or icon changes follow from whatever observes this
        // field.
        layout.searchKeyEdit.setText("")
    }

}
