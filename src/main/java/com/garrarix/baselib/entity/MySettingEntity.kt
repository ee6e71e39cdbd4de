/*
 * One setting row whose only field that can change after creation is redCount.
 */
package com.garrarix.baselib.entity

class MySettingEntity(
    val text: String,
    val image: String,
    val scheme: String,
    val key: String,
    val red_points: Boolean,
    var redCount: Int//红点数量
) : BaseRsp()
