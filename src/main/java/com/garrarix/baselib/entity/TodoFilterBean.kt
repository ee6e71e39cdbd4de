/*
 * Holds one filter option from a response and presents it as a tag whose selected state is the
 * mutable default_select flag.
 */
package com.garrarix.baselib.entity

import com.google.gson.annotations.SerializedName
import com.garrarix.baselib.DeepCloneable

data class TodoFilterBean(
    val value: String,
    val label: String,
    var default_select: Boolean,
    val symbol: String?,
    val type: String?,
    @SerializedName("filter_type") val filterType: String?
) : BaseRsp(), DeepCloneable<TodoFilterBean>, TagData {
    /**
     * Builds a new instance field by field, so toggling default_select on the copy leaves the
     * original unchanged.
     */
    override fun copy(): TodoFilterBean {
        return TodoFilterBean(
            value = value,
            label = label,
            default_select = default_select,
            symbol = symbol,
            type = type,
            filterType = filterType
        )
    }

    override fun isTagSelected(): Boolean {
        return default_select
    }

    override fun getTagText(): String {
        return label
    }

    //是否为互斥选项
    fun isMutualExclusion(): Boolean {
        // Needs an exact string match, so a null or any other filterType gives false.
        return filterType == "mutual_exclusion"
    }
}
