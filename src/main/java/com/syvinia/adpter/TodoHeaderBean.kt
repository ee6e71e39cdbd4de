/*
 * Header row holding stat items; type 0 selects the header layout.
 */
package com.syvinia.adpter

import com.garrarix.baselib.entity.BaseTodoBean
import com.garrarix.baselib.entity.TodoStatItemBean

data class TodoHeaderBean(val tag: ArrayList<TodoStatItemBean>) : BaseTodoBean() {
    override fun getType() = 0
}
