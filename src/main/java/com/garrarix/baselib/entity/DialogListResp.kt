package com.garrarix.baselib.entity

/**
 * Describe 对话框-相关数据
 */
class DialogListResp (
    /**
     *  对话框列表
     */
     val list:ArrayList<DialogEntity>?

)
