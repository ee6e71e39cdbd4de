package com.garrarix.baselib.entity

/**
 * Describe 对话框
 */
class DialogEntity (
    /**
     *  常量: string 主键id
     */
        val id:String,
    /**
     *  常量: string 标题
     */
        val title:String,
    /**
     *  常量: string 文案
     */
        val content:String,

        val condition:String,
    /**
     *  常量: string 跳转详情地址
     */
        val jump_url:String?,

        val is_must_jump:Boolean

)
