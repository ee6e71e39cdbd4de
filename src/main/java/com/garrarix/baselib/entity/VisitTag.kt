/*
 * A TagData whose text is name and whose selected state is is_distance, parsed by
 * IntToBooleanAdapter.
 */
package com.garrarix.baselib.entity

import com.google.gson.annotations.JsonAdapter
import com.garrarix.baselib.tools.IntToBooleanAdapter

data class VisitTag(
    val name: String,

    @JsonAdapter(IntToBooleanAdapter::class)
    val is_distance: Boolean=false
) : TagData {
    override fun isTagSelected() = is_distance
    override fun getTagText() = name
}
