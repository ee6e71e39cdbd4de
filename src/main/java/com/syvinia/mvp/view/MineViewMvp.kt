/*
 * Callbacks for the "mine" screen, through which a presenter reports network errors, counts, menu
 * data, dialogs and user switching.
 */
package com.syvinia.mvp.view

import com.garrarix.baselib.entity.DialogEntity
import com.garrarix.baselib.entity.MenuBarEntity
import com.garrarix.baselib.entity.RelationUserResp
import com.garrarix.baselib.entity.RenewalEntity
import com.garrarix.baselib.mvp.BaseView

interface MineViewMvp : BaseView {
    fun onNetError()
    fun onUpdateUnreadMsgCount(count: Int)
    fun onUpdateMenuBar(data: MenuBarEntity)
    /**
     * Takes the count as a String, while onUpdateUnreadMsgCount takes an Int.
     */
    fun onUpdateRedCount(data: String)
    fun showRenewalDialog(data: ArrayList<RenewalEntity>)
    fun showUpdateInfoDialog(data: DialogEntity)
    fun onSwitchUser()
    fun onUpdateSwitchUser(data: RelationUserResp)
}
