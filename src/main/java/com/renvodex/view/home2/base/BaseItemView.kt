/*
 * Base row view that inflates an optional layout into itself during construction, then lets
 * subclasses build their children in initView. Callers pass a value to setData. It stores the
 * value, records the time and runs handleViewDataInternal. By default that shows the view for
 * non-null data and sets it GONE for null. Any change to VISIBLE fades the view in.
 */
package com.renvodex.view.home2.base

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.garrarix.baselib.log.JLog

/**
 * 提供了數據綁定的基本方法setData(data)
 * baseInit()->initView()
 */
abstract class BaseItemView<T> : LinearLayout {

    protected val mLogTag: String = this::class.java.simpleName
    var mData: T? = null
        protected set
    protected var mLastRefreshTime: Long = 0
    open val layout: Int
        get() = 0
    open val selfOrientation: Int
        get() = LinearLayout.HORIZONTAL
    var mRootChildView: View? = null
    private var objA: ObjectAnimator? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    init {
        baseInit()
    }

    open protected fun initInternalData() {}

    private fun baseInit() {
        initInternalData()
        orientation = selfOrientation
        // A layout of 0 skips inflation. Otherwise the inflated views attach to this container,
        // and the returned view is the container itself.
        if (layout != 0) mRootChildView = View.inflate(context, layout, this)
        initView()
    }

    protected abstract fun initView()

    fun setData(data: T?) {
        mData = data
        mLastRefreshTime = System.currentTimeMillis()
        handleViewDataInternal()
    }

    open protected fun handleViewDataInternal() {
        visibility = if (mData != null) View.VISIBLE else View.GONE
    }

    open fun handleExtraData(data: T?) {
        JLog.w(mLogTag, "no implement for handleExtraData method ")
    }

    override fun setVisibility(visibility: Int) {
        // fade in whenever the view becomes visible
        if (getVisibility() != visibility && visibility == View.VISIBLE) {
            // The animator is created once and then reused. Cancelling before start makes the 700
            // ms alpha ramp restart from 0.
            if (objA == null) {
                objA = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
                objA!!.setDuration(700)
                objA!!.start()
            } else {
                objA!!.cancel()
                objA!!.start()
            }
        }
        super.setVisibility(visibility)
    }

    abstract fun refreshView()
}
