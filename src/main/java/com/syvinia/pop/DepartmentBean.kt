/*
 * Department tree node parsed with Gson, with children in list and mutable selection flags.
 * Identity depends only on label and value, and copy() rebuilds the node with its child list
 * passed through deepCopy().
 */
package com.syvinia.pop

import com.google.gson.annotations.SerializedName
import com.garrarix.baselib.DeepCloneable
import com.garrarix.baselib.deepCopy

data class DepartmentBean(
    val value: String,
    @SerializedName(value = "lable")
    val label: String,
    var isSelected: Boolean = false,
    var isCurrentLevel: Boolean = false,
    var list: ArrayList<DepartmentBean>? = null,
    var is_last_department: Boolean = false,
) : DeepCloneable<DepartmentBean> {
    /**
     * Selection flags and children are ignored, so nodes that differ only in those fields are
     * equal and share a hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DepartmentBean) return false

        return label == other.label && value == other.value
    }

    override fun hashCode(): Int {
        return 31 * label.hashCode() + value.hashCode()
    }

    override fun copy(): DepartmentBean {
        return this.copy(list = list?.deepCopy())
    }

    fun isSelectedAllFilter() = this.value == "/"

    /**
     * For the label 全部, this shows the last segment of value instead: "a/b/c" gives "c", and "/"
     * gives an empty string.
     */
    val labelStr: String
        get() = if (label == "全部") labelByValue else label

    // last segment of the "/"-separated value
    private val labelByValue: String
        get() {
            val split = value.split("/")
            return if (split.isNotEmpty()) split.last() else ""
        }
}
