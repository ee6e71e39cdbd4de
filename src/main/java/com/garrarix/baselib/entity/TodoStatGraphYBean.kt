/*
 * Carries the single integer graphYMax read from a response.
 */
package com.garrarix.baselib.entity

data class TodoStatGraphYBean(
    val graphYMax: Int
) : BaseRsp()
