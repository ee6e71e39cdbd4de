/*
 * Implements a white tab widget that switches between a Y icon over a polygon and an X icon, with
 * animation. Two 250 ms animator sets are built once in init: the opening set rotates the polygon
 * and X while fading out the polygon and Y and fading in the X, and the closing set plays the
 * opposite fades. A click, or close() while open, starts one set, and its end listener records the
 * new state and clears the busy flag. Clicks that arrive during an animation are ignored. reset()
 * and detaching from the window cancel both sets.
 */
package com.garrarix.baselib.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.garrarix.baselib.R
import kotlinx.android.synthetic.main.home_tab_view2.view.*

class TabView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    companion object {
        const val STATE_IDLE = 0
        const val STATE_OPEN = 1
    }

    private var mY2XAnimatorSet: AnimatorSet? = null
    private var mX2YAnimatorSet: AnimatorSet? = null
    // Changed by the end listeners (STATE_OPEN after mY2XAnimatorSet, STATE_IDLE after
    // mX2YAnimatorSet) and returned to STATE_IDLE by reset().
    private var mState = STATE_IDLE
    // True from the moment a set is started until its end listener runs. It keeps onClick and
    // close() from starting a second set while one is still playing.
    private var mDoingAnim = false

    // Fired when a transition starts, not when it finishes.
    var stateCallback: StateCallback? = null

    interface StateCallback {
        fun onChange()
    }

    init {
        setBackgroundColor(Color.WHITE)
        inflate(context, R.layout.home_tab_view2, this)
        // The X starts hidden, so the idle state shows only the Y and the polygon.
        iv_x.alpha = 0f

        apply {
            // The start and end values are read from the polygon's rotation at construction, for
            // example 0 to 60 when it is unrotated. They stay fixed for every later run.
            val polygonRotationAnim = ObjectAnimator.ofFloat(
                iv_polygon,
                "rotation",
                iv_polygon.rotation,
                iv_polygon.rotation + 60F
            )
            val polygonAlphaDismissAnim = ObjectAnimator.ofFloat(iv_polygon, "alpha", 1f, 0f)
            val yAlphaDismissAnim = ObjectAnimator.ofFloat(iv_y, "alpha", 1f, 0f)
            val xRotationAnim = ObjectAnimator.ofFloat(iv_x, "rotation", 0f, 90f)
            val xAlphaShowAnim = ObjectAnimator.ofFloat(iv_x, "alpha", 0f, 1f)
            mY2XAnimatorSet = AnimatorSet().apply {
                this.duration = 250
                playTogether(
                    polygonRotationAnim,
                    polygonAlphaDismissAnim,
                    yAlphaDismissAnim,
                    xRotationAnim,
                    xAlphaShowAnim
                )
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        mState = STATE_OPEN
                        mDoingAnim = false
                    }
                })
            }

            val xAlphaDismissAnim = ObjectAnimator.ofFloat(iv_x, "alpha", 1f, 0f)
            val polygonAlphaShowAnim = ObjectAnimator.ofFloat(iv_polygon, "alpha", 0f, 1f)
            val yAlphaShowAnim = ObjectAnimator.ofFloat(iv_y, "alpha", 0f, 1f)

            // Reuses the rotation animators of the opening set
            mX2YAnimatorSet = AnimatorSet().apply {
                this.duration = 250
                playTogether(
                    xRotationAnim,
                    xAlphaDismissAnim,
                    polygonRotationAnim,
                    polygonAlphaShowAnim,
                    yAlphaShowAnim
                )
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        mState = STATE_IDLE
                        mDoingAnim = false
                    }
                })
            }


            setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    if (mDoingAnim) {
                        return
                    }
                    mDoingAnim = true
                    // From idle the opening set plays; in any other state the closing set plays.
                    if (mState == STATE_IDLE) {
                        mY2XAnimatorSet?.start()
                    } else {
                        mX2YAnimatorSet?.start()
                    }
                    // This runs right after start(), before the end listener, so mState still
                    // holds the previous state here.
                    stateCallback?.onChange()
                }
            })
        }
    }

    fun close() {
        // Does nothing when the tab is idle or already animating, so repeated calls start at most
        // one closing run.
        if (mState == STATE_OPEN && !mDoingAnim) {
            mDoingAnim = true
            mX2YAnimatorSet?.start()
            stateCallback?.onChange()
        }

    }

    // Cancelling here keeps the sets from going on updating the child views' properties after the
    // view has left the window.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mY2XAnimatorSet?.cancel()
        mX2YAnimatorSet?.cancel()
    }

    // Cancelling a running set also fires its end listener, which sets mState and clears
    // mDoingAnim. The state is then set to idle and the X, Y and polygon alpha are restored here.
    fun reset() {
        mY2XAnimatorSet?.cancel()
        mX2YAnimatorSet?.cancel()
        mState = STATE_IDLE
        iv_x.alpha = 0f
        iv_y.alpha = 1f
        iv_polygon.alpha = 1f
    }
}
