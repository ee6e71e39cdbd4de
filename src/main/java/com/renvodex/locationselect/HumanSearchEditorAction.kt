/*
 * Runs the human search when the keyboard's search action fires. The search goes through the
 * presenter at the user's stored coordinates, and its callback shows the results and closes the
 * progress dialog.
 */
package com.renvodex.locationselect

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.garrarix.baselib.UserLocation

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.anko.AnkoContext

internal class HumanSearchEditorAction(
    private val editText: EditText,
    private val layout: LocationSelectLayout,
    private val ui: AnkoContext<*>) {
    suspend operator fun invoke(
        coroutineScope: CoroutineScope,
        textView: TextView?,
        actionId: Int,
        keyEvent: KeyEvent?) {
        // Only the search action is handled. Any other action id leaves the field and the keyboard
        // as they are.
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                if (layout.mIsSelectHuman) {
                    // The trimmed keyword is stored on the layout as well as passed to the
                    // request.
                    layout.mSearchHumanKeyWord = editText.text.toString().trim()
                    layout.mPresenter?.getHumanList(UserLocation.getInstance().latitude, UserLocation.getInstance().longitude, true,
                            layout.mSearchHumanKeyWord, true) {
                        layout.showHumanList(it)
                        layout.mUserInterfaceModule?.dismissProgressDialog()
                    }
                    // The request has already been sent. The old list is cleared, progress is
                    // shown and the search layout is hidden while the callback is pending.
                    layout.humanListAdapter.setNewData(null)
                    layout.mUserInterfaceModule?.showProgressDialog()
                    layout.showSearchLayout(false, false)
                }
                // Runs for every search action, even when the layout is not in human mode.
                editText.hideKeyboard()
            }
        }
    }

}
