/*
 * Holds a value with optional min and max strings, both empty by default.
 */
package com.renvodex.view

data class SearchBatteryNumValue(val value: String, var min: String = "", var max: String = "")
