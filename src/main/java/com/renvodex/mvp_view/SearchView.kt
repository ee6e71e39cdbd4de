/*
 * Results contract for user search: a list, an empty-state message, or an error.
 */
package com.renvodex.mvp_view

import com.garrarix.baselib.entity.UserBean
import com.garrarix.baselib.mvp.BaseView

interface SearchView: BaseView {
    fun showInitView(data:List<UserBean>)
    fun showEmptyView(emptyMsg:String)
    fun showErrorView()
}
