/*
 * Holds one graph point: a string key for x and a float y value.
 */
package com.renvodex.view

data class OriGraphPoint(val xKey: String, val y: Float)
