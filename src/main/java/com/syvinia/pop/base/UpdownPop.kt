/*
 * Shows at an anchor, then moves to the position CalculatePopWindow reports on the next pre-draw.
 */
package com.syvinia.pop.base

import android.content.Context
import android.view.View

abstract  class UpdownPop : BasePop, IUpdownPop {

    protected var calculatePopWindow:CalculatePopWindow?=null

    constructor(context: Context) : super(context) {
        // keyDy() runs before subclass initializers and fixes this pop's broadcast action.
        calculatePopWindow = CalculatePopWindow(keyDy())
        initLisener()
    }

    open fun keyDy(): String? {
        return "key_pop_distance"
    }

    fun initLisener() {
        calculatePopWindow?.setUpdatePositionListener(object : UpdatePositionListener {
            override fun beyondScreen(beyond: Boolean) {

            }

            override fun updatePosition(array: IntArray) {
                customPopWindow?.update(array[0], array[1], -2, -2)
            }

        })
    }

    /**
     * The calculation is registered before showing, so its pre-draw callback moves the shown
     * window. Any exception is caught and dropped.
     */
    open fun show(view: View) {
        try{
            calculatePopWindow?.run {
                calculatePopWindow?.calculatePopWindowPos(view, getContextView(),getIvUp(),getIvDown(),getStatusBarHeightView(),getClControlAltitude(),getIsDown())
                customPopWindow?.showAsDropDown(view, 0, 0)
            }
        }catch (    e: Exception){

        }

    }


}
