/*
 * Clears the layout's blockAnimation flag after a downward animation has ended.
 */
package com.renvodex.locationselect

class AnimateDownEndRunnable(private val listener: AnimateDownListener) : Runnable {
    override fun run() {
        listener.layout.blockAnimation = false
    }
}
