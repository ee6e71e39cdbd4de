/*
 * Lets any item supply a tag's display text and whether it is selected.
 */
package com.garrarix.baselib.entity

/**标签数据
 */
interface TagData {
    fun getTagText(): String
    fun isTagSelected(): Boolean
}
