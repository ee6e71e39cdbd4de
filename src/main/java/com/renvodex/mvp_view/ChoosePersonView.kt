/*
 * Contract for handing a presenter's initial user list to the screen.
 */
package com.renvodex.mvp_view

import com.garrarix.baselib.entity.UserBean
import com.garrarix.baselib.mvp.BaseView

interface ChoosePersonView: BaseView {
    fun showInitData(dataList:MutableList<UserBean>)
}
