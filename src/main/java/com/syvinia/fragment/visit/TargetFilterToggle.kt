/*
 * Flips the selection flag of the option at the tapped index and redraws the tag layout. An index
 * outside the list throws IndexOutOfBoundsException.
 */
package com.syvinia.fragment.visit

import com.renvodex.view.FlexTagLayout
import com.garrarix.baselib.entity.TodoFilterBean
import java.util.ArrayList

/** 切换拜访对象的筛选选择 */
class TargetFilterToggle(
    private val filterData: ArrayList<TodoFilterBean>,
    private val flowTagLayout: FlexTagLayout,
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        filterData[index].default_select = !filterData[index].default_select
        flowTagLayout.notifyDataSetChanged()
    }

}
