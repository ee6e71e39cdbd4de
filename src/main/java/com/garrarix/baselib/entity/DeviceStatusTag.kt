/*
 * Exposes a status tag's text and colors through TagDataWithColor, converting the stored color
 * strings to ints on every read, and never reports the tag as selected.
 */
package com.garrarix.baselib.entity

import com.google.gson.annotations.SerializedName
import com.garrarix.baselib.getColorIntByString

/**
 * Gson fills color from either the color or text_color key.
 */
data class DeviceStatusTag(var text: String, @field:SerializedName(alternate = ["text_color"], value = "color") var color: String, var bg_color: String):TagDataWithColor {

    override val tagTextColor: Int
        get() = getColorIntByString(color)
    override val tagBgColor: Int
        get() = getColorIntByString(bg_color)

    override fun isTagSelected(): Boolean = false

    override fun getTagText(): String = text
}
