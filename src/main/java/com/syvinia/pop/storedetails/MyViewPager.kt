/*
 * Pager adapter over a fixed, non-null list of page views, where each view is its own page key.
 */
package com.syvinia.pop.storedetails

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

class MyViewPager(private val listView: List<View>?) : PagerAdapter() {
    override fun getCount(): Int {
        return listView!!.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(listView!![position])
    }

    /**
     * Returning the view itself as the key lets isViewFromObject match it by identity.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(listView!![position], 0)
        return listView!![position]
    }

}
