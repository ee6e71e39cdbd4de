/*
 * Map home page whose bottom sheet hosts a module-zone child fragment. initPages shows the drawer
 * entrance and requests the menu bar. A click on the entrance retries that request if no menu is
 * stored, then opens the activity's drawer. On each resume the sheet's middle height is derived
 * from the measured map root until a nonzero value is cached, and the child gets a callback that
 * expands the sheet.
 */
package com.syvinia.fragment.home

import android.os.Build
import android.support.annotation.RequiresApi
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.app.Fragment
import android.util.Log
import android.view.View
import com.renvodex.R
import com.garrarix.baselib.entity.MyMenuBean
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.tools.DensityUtils
import com.syvinia.avtivity.SyviniaHomeActivity
import com.syvinia.fragment.SyviniaMapHomeFragment

/**
 * 地图首页，底部面板以模块区展示
 */
open class SyviniaHomeModuleZoneFragment : SyviniaMapHomeFragment() {


    /**
     * Middle height in pixels; zero means not yet computed, so the next resume tries again.
     */
    var exactlyMiddleHeight: Int = 0

    private var mMenuBean: MyMenuBean? = null

    var  homeModuleZoneFragment:HomeModuleZoneFragment? = null

    /**
     * Kept so initDataSummary and the expand callback can reach the child.
     */
    override fun getNewHomeFragment(): Fragment {
        homeModuleZoneFragment = HomeModuleZoneFragment()
        return homeModuleZoneFragment!!
    }
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initPages() {
        super.initPages()
        val myDrawerEntrance = view!!.findViewById<View>(R.id.myDrawerEntrance)
        myDrawerEntrance?.setVisible(true)
        view!!.findViewById<View>(R.id.myDrawerEntrance)?.setOnClickListener {
            // A failed earlier request leaves mMenuBean null; the drawer opens anyway, before the
            // retried request returns.
            if (mMenuBean == null) {
                initMyCenterMenu()
            }
            val homeActivity = activity
            if (homeActivity is SyviniaHomeActivity) {
                homeActivity.openDrawerLayout()
            }
        }
        initMyCenterMenu()
    }


    private fun initMyCenterMenu() {
        NetUtil.getMyMenusV3 { menu ->
            mMenuBean = menu
            val homeActivity = activity
            if (menu != null && homeActivity is SyviniaHomeActivity) {
                homeActivity.initDrawerByData(menu)
            }
        }
    }

    /**
     * Always forwards the flag to the child; null stops there, false also adds the data fragment,
     * true adds nothing.
     */
    fun initDataSummary(featureOld: Boolean?) {
        homeModuleZoneFragment?.initDataSummary(featureOld)
        if (featureOld == null) return
        if (!featureOld) {
            addDataFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        initBottomSheetHeight()
    }

    private fun initBottomSheetHeight() {
        if (exactlyMiddleHeight == 0) { //只用校验一次
            val homeMapRoot = view!!.findViewById<ConstraintLayout>(R.id.homeMapRoot)
            // Posted so the height is read after layout; a 1000 px root gives 460 px, while a 0 px
            // root uses 293 dp and leaves the cache at zero.
            homeMapRoot?.post {
                //mapRoot高度为0时使用默认高度
                val homeMapRoot1 = view!!.findViewById<ConstraintLayout>(R.id.homeMapRoot)
                val rootHeight = homeMapRoot1?.height ?: DensityUtils.dip2px(293f)
                Log.i("jiutong","homeMapRootHeight ${rootHeight}")
                val bottomSheetBehavior = behavior
                bottomSheetBehavior?.middleHeight =
                    if (rootHeight == 0) DensityUtils.dip2px(293f)
                    else {
                        exactlyMiddleHeight = (rootHeight * 0.46).toInt()
                        exactlyMiddleHeight
                    }

                // Registered again on every resume until a nonzero height is cached; the try
                // swallows any exception from setting the state.
                homeModuleZoneFragment?.setBehaviorCallback {
                    try {
                        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }


}
