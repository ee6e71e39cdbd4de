/*
 * Callbacks that AchievementDetailPresenter uses to deliver a loaded page or an error code.
 */
package com.syvinia.avtivity.achievement

import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.mvp.BaseView

interface AchievementDetailView : BaseView {
    fun getResSuccess(response: BaseRsp?)
    fun getResError(code: Int)
}
