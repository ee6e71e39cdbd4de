/*
 * Pairs one string value with a mutable list of string sub-values.
 */
package com.renvodex.view

data class SearchSubValues(val value: String, var values: MutableList<String>)
