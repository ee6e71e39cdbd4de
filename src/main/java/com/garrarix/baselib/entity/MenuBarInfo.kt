package com.garrarix.baselib.entity

/**
 * Every field is declared non-null, but Gson can still leave one null if the key is missing.
 */
class MenuBarInfo(
        /**
         *  常量: string 姓名
         */

        val name:String,
        /**
         *  常量: string 头像
         */

        val avatar:String,
        /**
         *  常量: string 部门
         */

        val department:String,
        /**
         *  常量: string 专业
         */
        val profession:String,
        /**
         *  常量: string 跳转地址
         */
        val scheme:String,
        /**
         * 按钮列表
         */
        val buttons:ArrayList<MineButton>

)
