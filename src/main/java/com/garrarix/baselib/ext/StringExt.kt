package com.garrarix.baselib.ext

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
