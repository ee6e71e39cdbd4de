/*
 * Contract for showing a distance check result, with state codes that TransferPresenter passes to
 * showViewByState.
 */
package com.renvodex.mvp_view

import com.garrarix.baselib.entity.CheckMapBean
import com.garrarix.baselib.mvp.BaseView

interface TransferView:BaseView {
    fun showInitView()
    fun showViewByState(state:Int , dataBean:CheckMapBean )

    companion object {
        var STATE_NORMAL:Int=0
        var STATE_WARM:Int=1
        var STATE_ERROR:Int=2
    }
}
