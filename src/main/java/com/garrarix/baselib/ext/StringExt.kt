package com.garrarix.baselib.ext

import com.garrarix.baselib.entity.BaseRequest

fun String.isInteger(): Boolean {
    // Allows an optional leading minus only; the empty string fails, and a match may still be too
    // large for Int.
    val regex = Regex("^-?\\d+$")
    return regex.matches(this)
}
fun isStringInRange(stringValue: String, min: Int, max: Int): Boolean {
    // Text that is not a number, or overflows Int, gives false; both bounds are inclusive.
    val intValue = stringValue.toIntOrNull() ?: return false
    return intValue in min..max
}

/** The number in the text, or 0 when it is blank or not a whole number. */
fun StringToInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

/** The number in the text, or 0.0 when it is blank or not a number. */
fun BaseRequest.StringToDouble(value: String?): Double = value?.trim()?.toDoubleOrNull() ?: 0.0
