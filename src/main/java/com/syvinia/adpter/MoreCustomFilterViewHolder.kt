package com.syvinia.adpter

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.renvodex.databinding.ItemMoreCustomFilterBinding
import com.garrarix.baselib.entity.TodoFilterType

class MoreCustomFilterViewHolder(
    private val dataBind: ItemMoreCustomFilterBinding,
    private val mContext: Context,
) : RecyclerView.ViewHolder(dataBind.root) {

    fun bind(data: TodoFilterType) {
        dataBind.tvTitle.text = data.title

        dataBind.flowTagLayout.setTags(data.list)
        dataBind.flowTagLayout.setOnTagClickListener { any ->
            if (data.list.isNullOrEmpty()) return@setOnTagClickListener

            val position = any

            // When the group has exclusive options, tapping an exclusive option clears all others,
            // and tapping a normal option clears only the exclusive ones. For example, with B and
            // C selected, tapping exclusive A leaves only A selected.
            if (data.isHaveMutualExclusion()) {
                if (data.list!![position].isMutualExclusion()) {
                    data.list!!.forEachIndexed { index, filter ->
                        if (index != position) {
                            filter.default_select = false
                        }
                    }
                    data.list!![position].default_select =
                        !data.list!![position].default_select
                } else {
                    data.list!!.forEach {
                        if (it.isMutualExclusion()) {
                            it.default_select = false
                        }
                    }
                    data.list!![position].default_select =
                        !data.list!![position].default_select
                }
            } else {
                // In multiple mode the tapped option toggles and nothing else changes.
                if (data.isMultipleCustom()) {
                    data.list!![position].default_select =
                        !data.list!![position].default_select
                } else {
                    // In single-select mode, every option whose value differs from the tapped one
                    // is cleared, so options sharing its value keep their flag.
                    data.list!!.forEach { filterBean ->
                        if (filterBean.value != data.list!![position].value) {
                            filterBean.default_select = false
                        }
                    }
                    data.list!![position].default_select =
                        !data.list!![position].default_select
                }
            }
            // The flags were changed on the data directly, so the tags must be redrawn to show
            // them.
            dataBind.flowTagLayout.notifyDataSetChanged()
        }

    }
}
