/*
 * Opens the search layout when the search control is clicked and records a click statistic. The
 * label depends on where the page was opened from.
 */
package com.renvodex.locationselect

import android.view.View

import com.garrarix.baselib.statistics.SAStatistics

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.anko.AnkoContext

internal class SearchLocationClickAction(
    private val layout: LocationSelectLayout,
    private val ui: AnkoContext<*>
) {
    suspend operator fun invoke(
        coroutineScope: CoroutineScope,
        view: View?) {
        layout.showSearchLayout(true)
        // The label is the first string when the bridge params' from equals "create_visit_store".
        // A missing presenter or params selects the second string.
        SAStatistics.onElementClick("选择门店", "button", if (layout.mPresenter?.getJsBridgeParams()?.from == "create_visit_store") "签约陌拜-搜索门店" else "认领门店-搜索门店",
            mutableMapOf("\$url" to "search_location"))
    }

}
