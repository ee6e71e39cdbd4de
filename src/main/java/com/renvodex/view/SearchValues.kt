/*
 * Groups a value with sub-value lists, an optional SearchBatteryNumValue and a checked flag.
 */
package com.renvodex.view

data class SearchValues(val value: String, var values: List<SearchSubValues>, val searchBatteryNumValue: SearchBatteryNumValue? = null, var checked: Boolean = false)
