/*
 * Callback that closes the given dialog when invoked.
 */
package com.syvinia.fragment

import android.app.Dialog

internal class MineSwitchUserDismissLambda(private val dialog: Dialog) : Function0<Unit> {

    override fun invoke() {
        dialog.dismiss()
    }
}
