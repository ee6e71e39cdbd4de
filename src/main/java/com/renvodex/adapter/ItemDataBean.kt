/*
 * Mutable row model for ItemDataAdapter: num1 is the main value between optional prefix and
 * suffix. num2 shows only when showNum2 is set.
 */
package com.renvodex.adapter

import com.garrarix.baselib.entity.DataModelEntity

data class ItemDataBean(
        var title: String,
        var num1: String,
        var showNum2: Boolean = false,
        var num2: String? = null,
        var isChooseState: Boolean = false,
        var isGrowUp: Boolean = false,
        var graphData: DataModelEntity.GraphBean? = null,
        var prefix: String? = null,
        var suffix: String? = null,
        var raw_value:String = ""
)
