/*
 * Supplies the root view. BasePop calls it from its constructor.
 */
package com.syvinia.pop.base

import android.view.View

interface Pop {
    fun popContentView(): View
}
