/*
 * When the downward animation ends, it posts a runnable to the location list, and that runnable
 * lets the layout animate again.
 */
package com.renvodex.locationselect

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * The layout is exposed so that AnimateDownEndRunnable can reach blockAnimation through this
 * listener.
 */
class AnimateDownListener(val layout: LocationSelectLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        layout.locationList.post(AnimateDownEndRunnable(this))
    }
}
