/*
 * Asset item with fixed text, scheme and count; itemWidth stays mutable after creation.
 */
package com.garrarix.baselib.entity

class MineAssetEntity(
    val text: String,//文本
    val scheme: String,//跳转地址
    val count: Int,//数量
    var itemWidth: Int

) : BaseRsp()
