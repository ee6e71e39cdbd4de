/*
 * Wraps a PopMenuLayout in a popup that does not dim the screen, and hands its controller, arrow
 * and status-bar views to the UpdownPop base through the getter overrides. Callers pass in menu
 * data, an anchor view and an item listener, and each one goes to the current layout.
 */
package com.syvinia.pop.storedetails

import android.content.Context
import android.view.View

import com.garrarix.baselib.entity.StoreDetailsMenuBean
import com.syvinia.pop.base.CustomPopWindow
import com.syvinia.pop.base.UpdownPop
import com.syvinia.view.adapter.storedetails.PopMenuLayoutAdapterItemListener
import com.syvinia.view.storedetails.PopMenuLayout

class MenuLayoutPop(context:Context):UpdownPop(context) {
    var view: View? = null
    // No initializer: BasePop's constructor sets it through popContentView(), and an initializer would run after
    // that and reset it.
    lateinit var popMenuLayout: PopMenuLayout
    /**
     * Each call builds a new layout and stores it, so the getters and setters act on the instance
     * from the latest call.
     */
    override fun popContentView(): View {
        popMenuLayout = PopMenuLayout(context)
        return popMenuLayout!!
    }

    override fun initPopWindowWidget(popupWindowBuilder: CustomPopWindow.PopupWindowBuilder?) {

    }

    /**
     * Zero alpha, with enableBackgroundDark returning false, leaves the screen behind undimmed.
     */
    override fun bgDarkAlpha(): Float {
        return 0.0f
    }

    override fun enableBackgroundDark(): Boolean {
        return false
    }

    override fun getIsDown(): Boolean {
        return false
    }

    override fun getContextView(): View {
        return popMenuLayout!!.llConroller
    }

    override fun getClControlAltitude(): View? {
        return null
    }

    override fun getIvUp(): View {
        return popMenuLayout!!.ivUp
    }

    override fun getIvDown(): View {
        return popMenuLayout!!.ivDown
    }

    override fun getStatusBarHeightView(): View {
        return popMenuLayout!!.vStatusBarHeight
    }

    fun setData(menuBeans:List<StoreDetailsMenuBean>?){
        popMenuLayout?.setData(menuBeans)
    }

    /**
     * Keeps the anchor in view and also hands it to the layout.
     */
    fun setAnchor(view: View){
        this.view = view
        popMenuLayout?.setAnchor(view)
    }
    fun setPopMenuLayoutAdapterItemListener(listener: PopMenuLayoutAdapterItemListener?){
        popMenuLayout?.setPopMenuLayoutAdapterItemListener(listener)
    }
}
