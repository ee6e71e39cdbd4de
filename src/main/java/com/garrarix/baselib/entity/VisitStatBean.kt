/*
 * Carries goal, finish and ratio as read-only strings on a BaseRsp.
 */
package com.garrarix.baselib.entity

data class VisitStatBean(
    val goal: String,
    val finish: String,
    val ratio: String
) : BaseRsp()
