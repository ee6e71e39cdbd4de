/*
 * Wires an afterTextChanged handler onto the search field's watcher. The function type lets the
 * instance be passed straight to the text-watcher builder. In human mode, only the clear icon
 * follows the text. In location mode, each non-empty change triggers a presenter query that
 * replaces the search list.
 */
package com.renvodex.locationselect

import android.text.TextUtils
import android.view.View

import com.garrarix.baselib.setVisible

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.sdk27.coroutines.__TextWatcher

internal class SearchTextWatcherConfig(
    private val layout: LocationSelectLayout,
    private val ui: AnkoContext<*>
) : (__TextWatcher) -> Unit {

    override fun invoke(textWatcher: __TextWatcher) = textWatcher.run {
        afterTextChanged { s ->
            if (layout.mIsSelectHuman) {
                // Human searches run on the keyboard action instead, so typing here starts no
                // query.
                layout.searchClearImage.setVisible(!TextUtils.isEmpty(s.toString()))
            } else {
                if (TextUtils.isEmpty(s.toString())) {
                    layout.searchClearImage.visibility = View.GONE
                    // Clearing the text empties the result list at once without a request.
                    layout.searchListAdapter.setNewData(null)
                } else {
                    layout.searchClearImage.visibility = View.VISIBLE
                    // A query is sent on every text change, so several callbacks may arrive, each
                    // replacing the list with its own results.
                    layout.mPresenter?.querySearchLocation(s.toString(), true) {
                        if (it.isNotEmpty()) {
                            // The create button is shown on non-empty results but never hidden
                            // here.
                            layout.createBtn.visibility = View.VISIBLE
                        }
                        layout.searchListAdapter.setNewData(it)
                    }
                }
            }
        }
    }
}
