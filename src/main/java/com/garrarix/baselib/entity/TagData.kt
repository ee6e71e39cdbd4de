package com.garrarix.baselib.entity

/**标签数据
 */
interface TagData {
    /**
     * Text shown on the tag.
     */
    val tagText: String
    /**
     * Whether the tag is currently in the selected state.
     */
    val isTagSelected: Boolean
}
