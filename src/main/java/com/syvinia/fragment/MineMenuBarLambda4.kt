package com.syvinia.fragment

/**
 * Click handler with no effect, for menu entries that should not respond.
 */
internal class MineMenuBarLambda4 : Function0<Unit> {

    override fun invoke() {
        // Click handler that intentionally does nothing.
    }
}
