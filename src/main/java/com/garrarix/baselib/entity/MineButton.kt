package com.garrarix.baselib.entity

/**
 * All three fields are non-null and immutable after construction.
 */
class MineButton (
    val text:String,//按钮文本
    val scheme:String,//跳转地址
    val icon:String//icon

)
