/*
 * Contract supplying a tag's text, a start flag and two Int colors.
 */
package com.garrarix.baselib.entity

/**
 * Describe 自动换行标签数据
 */
interface FlexTagData {
    fun getTagText(): String
    fun isStart(): Boolean
    fun getBgColor(): Int
    fun getTextColor(): Int
}
