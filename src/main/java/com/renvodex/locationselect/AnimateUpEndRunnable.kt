/*
 * Clears the layout's blockAnimation flag after an upward animation has ended.
 */
package com.renvodex.locationselect

class AnimateUpEndRunnable(private val listener: AnimateUpListener) : Runnable {
    override fun run() {
        listener.layout.blockAnimation = false
    }
}
