/*
 * Binds one quick-filter chip by showing its label and selected state. On tap it flips that option
 * in the presenter's list, redraws the filter row, syncs the presenter and reloads the fragment,
 * in that order.
 */
package com.syvinia.fragment.visit

import android.support.v7.widget.RecyclerView
import com.dortaren.camera_lib.kt.extend.click
import com.renvodex.R
import com.renvodex.databinding.ItemTodoQuickFilterBinding
import com.garrarix.baselib.entity.TodoFilterBean

class QuickFilterItemBinder(private val fragment: VisitListFragment) : (Int, TodoFilterBean, ItemTodoQuickFilterBinding) -> Unit {
    override fun invoke(index: Int, item: TodoFilterBean, viewBinding: ItemTodoQuickFilterBinding) {
        viewBinding.run {
            tvText.text = item.label
            tvText.setSelected(item.default_select)
            tvText.click {
                // The flip goes through the presenter's list by index rather than through item, so
                // the bound index must still match mQuickFilterData when the chip is tapped.
                fragment.presenter.mQuickFilterData[index].default_select =
                        !fragment.presenter.mQuickFilterData[index].default_select
                fragment.view!!.findViewById<RecyclerView>(R.id.rvQuickFilter).adapter!!.notifyDataSetChanged()
                fragment.presenter.syncQuickFilter(true)
                fragment.refresh()
            }
        }
    }
}
