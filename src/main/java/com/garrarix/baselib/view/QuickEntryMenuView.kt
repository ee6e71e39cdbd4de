/*
 * Shows a popup menu by fading in a backdrop and growing a menu panel from a fixed pivot, and
 * hides it with the reverse animation. Two AnimatorSets are built once in init and reused. toggle
 * picks one of them from mOpened, and only their listeners update visibility and the flags. While
 * a set runs, toggle is ignored; reset and detaching cancel both sets. Tabs go into one of three
 * containers by index and report that index to onTabClickListener.
 */
package com.garrarix.baselib.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout

import com.garrarix.baselib.R

import kotlinx.android.synthetic.main.quick_entry_menu_layout.view.*

class QuickEntryMenuView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    companion object {
        /**
         * Length in milliseconds of both the open and the close animation.
         */
        const val ANIMATION_DURATION: Long = 250
    }

    var closeCallback: CloseCallback? = null

    var onTabClickListener: OnTabClickListener? = null

    // Set by toggle and cleared by an end listener or reset, so toggle cannot start one set while
    // the other is still running.
    private var mDoingAnim = false
    // Flips only when an animation finishes, not when toggle is called.
    private var mOpened = false

    private var mOpenAnimSet: AnimatorSet = AnimatorSet()
    private var mCloseAnimSet: AnimatorSet = AnimatorSet()

    init {
        inflate(context, R.layout.quick_entry_menu_layout, this)
        visibility = View.INVISIBLE

        // Tapping the backdrop changes nothing by itself: it only notifies closeCallback, which
        // has to call toggle or reset.
        findViewById<View>(R.id.view_bg).setOnClickListener {
            closeCallback?.onClose()
        }
        //  设置动画中心点
        cl_menu.pivotY = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            140f,
            context.resources.displayMetrics
        )
        // Both pivots equal 140dp in pixels (420px at density 3.0), so the panel scales from a
        // point 140dp right of and below its top-left corner.
        cl_menu.pivotX = cl_menu.pivotY
        //  打开动画
        mOpenAnimSet.apply {
            playTogether(
                ObjectAnimator.ofFloat(findViewById<View>(R.id.view_bg), "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(cl_menu, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(cl_menu, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(cl_menu, "scaleY", 0f, 1f)
            )
            duration = ANIMATION_DURATION
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    this@QuickEntryMenuView.visibility = View.VISIBLE
                    findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    this@QuickEntryMenuView.mOpened = true
                    this@QuickEntryMenuView.mDoingAnim = false
                }
            })
        }

        //  关闭动画
        mCloseAnimSet.apply {
            playTogether(
                ObjectAnimator.ofFloat(findViewById<View>(R.id.view_bg), "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(cl_menu, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(cl_menu, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(cl_menu, "scaleY", 1f, 0f)
            )
            duration = ANIMATION_DURATION
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // Hidden only after the fade and shrink finish, so the closing animation stays
                    // visible.
                    this@QuickEntryMenuView.visibility = View.INVISIBLE
                    findViewById<View>(R.id.view_bg).visibility = View.INVISIBLE
                    this@QuickEntryMenuView.mOpened = false
                    this@QuickEntryMenuView.mDoingAnim = false
                }
            })
        }
    }


    fun toggle() {
        // Calls made during an animation are dropped, not queued.
        if (mDoingAnim) return
        mDoingAnim = true
        if (mOpened) {
            mCloseAnimSet.start()
        } else {
            mOpenAnimSet.start()
        }
    }

    fun reset() {
        // Cancelling a running set still runs its onAnimationEnd listener. Cancelling the open
        // set, for example, sets mOpened to true, so the assignments below must come after both
        // cancels.
        mOpenAnimSet.cancel()
        mCloseAnimSet.cancel()
        visibility = View.INVISIBLE
        findViewById<View>(R.id.view_bg).visibility = View.INVISIBLE
        mOpened = false
        mDoingAnim = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling runs the end listeners, which clears mDoingAnim so toggle is not blocked
        // later.
        mOpenAnimSet.cancel()
        mCloseAnimSet.cancel()
    }

    fun addTab(
        icon1: Int,
        icon2: Int,
        default_icon: String,
        selected_icon: String,
        name: String,
        color: Int,
        color_select: Int,
        index: Int
    ) {
        val tab = TabView(context).NewTabView(
            icon1,
            icon2,
            default_icon,
            selected_icon,
            name,
            color,
            color_select
        )
            .apply {
                setOnClickListener {
                    this@QuickEntryMenuView.onTabClickListener?.onTabClick(index)
                }
            }
        // Only 0 and 1 have their own containers. Any other value, such as 2, 5 or -1, goes to
        // fl_right but still reports that raw index on click. Repeating an index stacks another
        // tab in the same container.
        when (index) {
            0 -> findViewById<FrameLayout>(R.id.fl_left).addView(tab)
            1 -> findViewById<FrameLayout>(R.id.fl_middle).addView(tab)
            else -> findViewById<FrameLayout>(R.id.fl_right).addView(tab)
        }
    }

    interface OnTabClickListener {
        fun onTabClick(index: Int)
    }

    interface CloseCallback {
        fun onClose()
    }
}
