package com.garrarix.baselib.entity

import com.garrarix.baselib.getColorIntByString

data class TodoTag(
    val text:String,
    val text_color:String,
    val bg_color:String,
    var isNotStartText:Boolean
) : FlexTagData {
    override fun isStart(): Boolean {
        return isNotStartText
    }

    override fun getTagText(): String {
        return text
    }

    /**
     * Parsed anew on each call; nothing is cached.
     */
    override fun getTextColor(): Int {
        return text_color.getColorIntByString()
    }

    override fun getBgColor(): Int {
        return bg_color.getColorIntByString()
    }
}
