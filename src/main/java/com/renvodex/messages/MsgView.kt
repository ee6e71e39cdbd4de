/*
 * getResSuccess may receive null, since MsgPresenter passes the listener's nullable response
 * straight through.
 */
package com.renvodex.messages

import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.mvp.BaseView

/**
 * MsgPresenter 的回调：消息列表页（MsgsRes）和标记已读（BaseRsp）成功都走 getResSuccess，失败走 getResError。
 */
interface MsgView : BaseView {
    fun getResError(code: Int)
    fun getResSuccess(response: BaseResponseEntity<*>?)
}
