package com.syvinia.avtivity.asset

import android.graphics.Color
import android.support.v4.view.ViewPager
import android.view.View
import com.renvodex.R
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.view.NonSwipeableViewPager
import com.garrotra.nonview.router.anno.RouterRule
import com.syvinia.avtivity.webnative.BaseWebNativeActivity
import com.syvinia.fragment.asset.AssetRankFragment
import com.syvinia.fragment.visit.rank.VisitRankFragment

@RouterRule("renvodex://page/asset/home")
class MyAssetActivity : BaseWebNativeActivity() {

    var rightBtType: String? = null

    override fun initFragments() {
        listFragments.add(webViewFragment)

        //BD、KA 不显示资产排行。
        if (!DataManager.getInstance().isBDOrKA) {
            listFragments.add(AssetRankFragment())
        }
    }

    override fun initViewPagerSelectIndex() {
        val viewPager: NonSwipeableViewPager? = findViewById(R.id.viewPager)
        viewPager?.run {
            this.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                }

                override fun onPageSelected(pos: Int) {
                    setToolbarRightIcon(if (pos == 0) View.VISIBLE else View.GONE,
                            if (pos == 0) rightBtType else "", null, "", Color.BLACK)
                }
            })
        }

        // With two pages this opens on the ranking page at index 1; with only the web page it
        // stays on index 0.
        viewPager?.setCurrentItem(listFragments.size - 1)
    }

    override fun setToolbarRightIcon(visible: Int, type: String?, imgUrl: String?, content: String?, textColor: Int) {
        if (!type.isNullOrEmpty()) {
            rightBtType = type
        }
        val viewPager: NonSwipeableViewPager? = findViewById(R.id.viewPager)
        val position = viewPager?.getCurrentItem()
        // A missing pager or any page other than 0 forces the button hidden with an empty type,
        // whatever the caller asked for.
        if (null == position || position != 0) {
            super.setToolbarRightIcon(View.GONE, "", null, content, textColor)

        } else {
            super.setToolbarRightIcon(visible, type, imgUrl, content, textColor)
        }
    }

    override fun onBackPressed() {
        if (listFragments.size > 0) {
            val pos = findViewById<NonSwipeableViewPager>(R.id.viewPager).currentItem

            // On page 0, back goes through the parent's handling; from any other page, or with no
            // fragments, the activity finishes directly.
            if (pos == 0) {
                super.onBackPressed()
                return
            }
        }
        finish()

    }

    override fun onResume() {
        super.onResume()
        // The last page receives this activity's pager only when it is a VisitRankFragment that
        // has no pager yet.
        if (listFragments.size > 1) {
            val fragment = listFragments[listFragments.lastIndex]
            if (fragment is VisitRankFragment) {
                if (null == fragment.viewPager) {
                    fragment.viewPager = findViewById(R.id.viewPager)
                }
            }
        }
    }
}
