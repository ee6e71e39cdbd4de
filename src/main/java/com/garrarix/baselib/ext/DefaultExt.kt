/*
 * Null-coalescing helpers that return the value itself, or a fallback when it is null. The
 * fallback defaults to 0, 0f, false or the empty string unless a default is passed in.
 */
package com.garrarix.baselib.ext

fun defaultInt(value: Int?, default: Int = 0): Int = value ?: default

fun defaultFloat(value: Float?, default: Float = 0f): Float = value ?: default

fun defaultBoolean(value: Boolean?, default: Boolean = false): Boolean = value ?: default

fun defaultString(value: String?, default: String = ""): String = value ?: default
