/*
 * When the upward animation ends, it queues an AnimateUpEndRunnable on the location list, so
 * blockAnimation is cleared later from the list's message queue.
 */
package com.renvodex.locationselect

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimateUpListener(val layout: LocationSelectLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        layout.locationList.post(AnimateUpEndRunnable(this))
    }
}
