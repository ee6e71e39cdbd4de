package com.syvinia.fragment

/**
 * Runnable whose run has no effect; usable where a Runnable is required but no work is wanted.
 */
internal object MineFragmentInitPages3 : Runnable {
    override fun run() {
        // Intentionally does nothing.
    }
}
