/*
 * Clears every option in the shared filter list by unsetting each selection flag. It then has the
 * tag layout redraw so that all chips show as unselected.
 */
package com.syvinia.fragment.visit

import android.widget.TextView
import com.renvodex.view.FlexTagLayout
import com.garrarix.baselib.entity.TodoFilterBean
import java.util.ArrayList

/** 重置拜访对象的筛选选择 */
class TargetFilterReset(
    private val filterData: ArrayList<TodoFilterBean>,
    private val flowTagLayout: FlexTagLayout,
) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        filterData.forEach {
            it.default_select = false
        }
        flowTagLayout.notifyDataSetChanged()
    }
}
