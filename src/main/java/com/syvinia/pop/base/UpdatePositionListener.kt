/*
 * Receives the results of CalculatePopWindow's one-shot pre-draw pass.
 */
package com.syvinia.pop.base

interface UpdatePositionListener {

    fun beyondScreen(beyond: Boolean)

    fun updatePosition(array: IntArray)
}
