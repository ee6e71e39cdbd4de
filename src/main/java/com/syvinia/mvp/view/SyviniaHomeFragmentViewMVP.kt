/*
 * One callback through which a presenter updates the home fragment's message count, given as a
 * String.
 */
package com.syvinia.mvp.view

import com.garrarix.baselib.mvp.BaseView

interface SyviniaHomeFragmentViewMVP : BaseView {

    fun updateMsgCount(count : String)
}
