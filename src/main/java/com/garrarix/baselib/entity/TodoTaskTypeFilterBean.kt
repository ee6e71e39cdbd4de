/*
 * Models one task type filter option that can be deep-copied and shown as a selectable tag, with
 * its selection read through IntToBooleanAdapter.
 */
package com.garrarix.baselib.entity

import com.google.gson.annotations.JsonAdapter
import com.garrarix.baselib.DeepCloneable
import com.garrarix.baselib.tools.IntToBooleanAdapter

/**
 * taskTypeItemData
 */
data class TodoTaskTypeFilterBean(
    val filterValue: String,
    @JsonAdapter(IntToBooleanAdapter::class)
    var isChoose: Boolean,
    val title: String
) : DeepCloneable<TodoTaskTypeFilterBean>, TagData {

    /**
     * Named arguments call the generated data class copy, not this override, returning a new equal
     * instance.
     */
    override fun copy(): TodoTaskTypeFilterBean {
        return copy(filterValue = filterValue, isChoose = isChoose, title = title)
    }

    /**
     * Only the exact string "-1" counts.
     */
    fun isAll(): Boolean {
        return filterValue == "-1"
    }

    override fun isTagSelected(): Boolean {
        return isChoose
    }

    override fun getTagText(): String {
        return title
    }
}
