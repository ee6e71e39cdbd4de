/*
 * Wraps a CustomPopWindow that the constructor builds once around the view from popContentView(),
 * at full width and wrap-content height. Show, dismiss and window-flag calls are forwarded to it.
 * The constructor calls popContentView(), enableBackgroundDark(), bgDarkAlpha() and
 * initPopWindowWidget() before any subclass initializer runs, so overrides may only use context
 * and their arguments.
 */
package com.syvinia.pop.base

import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class BasePop : Pop{

    var context: Context
        protected set

    private var popupWindowBuilder: CustomPopWindow.PopupWindowBuilder? = null

    protected var customPopWindow: CustomPopWindow? = null

    var popContentView: View

    constructor(context: Context) {
        this.context = context
        // context is assigned first because popContentView() overrides inflate with it.
        popContentView = popContentView()
        popupWindowBuilder = CustomPopWindow.PopupWindowBuilder(context)
            .setView(popContentView)
            .enableBackgroundDark(enableBackgroundDark())
            .setBgDarkAlpha(bgDarkAlpha())
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setOutsideTouchable(true)
        // Runs before create() below, so it is the last chance for subclasses to adjust the
        // builder.
        initPopWindowWidget(popupWindowBuilder)
        customPopWindow = popupWindowBuilder?.create()
        // A tap anywhere on the content root dismisses the pop. Child views that must keep it open
        // need their own click listener.
        popContentView.setOnClickListener {
            customPopWindow?.dissmiss()
        }
    }

    abstract fun initPopWindowWidget(popupWindowBuilder: CustomPopWindow.PopupWindowBuilder?)

    open fun enableBackgroundDark(): Boolean =true

    open fun bgDarkAlpha(): Float=0.7f

    open fun showAsDropDown(anchor: View?) {
        customPopWindow?.showAsDropDown(anchor)
    }

    open fun showAsDropDown(anchor: View?, xOff: Int, yOff: Int) {
        customPopWindow?.showAsDropDown(anchor, xOff, yOff)
    }

    open fun showAtLocation(anchor: View?, gravity: Int, xOff: Int, yOff: Int) {
        customPopWindow?.showAtLocation(anchor, gravity, xOff, yOff)
    }

    fun setClippingEnabled(enable: Boolean) {
        customPopWindow?.setClippingEnabled(enable)
    }

    fun setAnimationStyle(animationStyle: Int) {
        customPopWindow?.setAnimationStyle(animationStyle)
    }

    fun dismiss() {
        customPopWindow?.dissmiss()
    }

     /**
      * Both setters reach the platform PopupWindow directly. Called with no argument, they turn
      * the flag off.
      */
     fun setOutsideTouchable(outsideTouchable: Boolean = false) {
         customPopWindow?.popupWindow?.isOutsideTouchable  = outsideTouchable
     }

    fun setFocusable(focusable: Boolean = false) {
        customPopWindow?.popupWindow?.isFocusable = focusable
    }

}
