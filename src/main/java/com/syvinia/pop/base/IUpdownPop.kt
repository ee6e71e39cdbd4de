/*
 * Supplies the views and flag that UpdownPop passes to calculatePopWindowPos.
 */
package com.syvinia.pop.base

import android.view.View

interface IUpdownPop : Pop {
    fun getIvDown(): View

    fun getIvUp(): View


    fun getStatusBarHeightView(): View

    fun getClControlAltitude(): View?

    fun getContextView(): View

    /**
     * True always places the pop above the anchor.
     */
    fun getIsDown(): Boolean
}
