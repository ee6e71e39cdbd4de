/*
 * Adapts NewHomeFragment for a map layout. After the base pages are built, it hides the tab list,
 * fixes the model pager at 113 dp and turns off the refresh layout's gesture and nested scrolling.
 * It always passes true as isMapVer when building the top menu.
 */
package com.renvodex.home2.menu

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import com.renvodex.R
import com.garrarix.baselib.entity.TopMenuBean
import com.garrarix.baselib.tools.DensityUtils

open class NewMapHomeFragment : NewHomeFragment() {

    override fun initPages() {
        super.initPages()
        mTabRecycler?.visibility = View.GONE
        // Relies on super.initPages having created the pager. The !! throws if the pager has no
        // layout params yet.
        mModelViewPager?.layoutParams!!.height = DensityUtils.dip2px(113f)
        (view!!.findViewById(R.id.refresh_layout) as SwipeRefreshLayout?)?.isNestedScrollingEnabled = false
        (view!!.findViewById(R.id.refresh_layout) as SwipeRefreshLayout?)?.isEnabled = false

    }

    override fun initTopMenu(topMenus: List<TopMenuBean>, isMapVer: Boolean) {
        super.initTopMenu(topMenus, true)
    }
}
