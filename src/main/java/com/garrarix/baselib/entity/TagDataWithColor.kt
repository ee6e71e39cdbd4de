package com.garrarix.baselib.entity

/**标签数据
 */
interface TagDataWithColor : TagData {

    /**标签文本颜色*/
    val tagTextColor: Int

    /**标签背景颜色*/
    val tagBgColor: Int
}
