/*
 * Switches one container between a list of fragments in a single transaction, hiding every added
 * fragment and then adding or showing the selected one. initData must run before selectorFragment,
 * because it stores the container, the manager and the tag prefix. It also swaps in any fragments
 * the manager already holds under the tag key plus index, so restored instances are reused and not
 * added twice.
 */
package com.syvinia.view

import android.support.annotation.IdRes
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import com.garrarix.baselib.ext.defaultBoolean
import com.garrarix.baselib.ext.defaultInt
import com.garrarix.baselib.mvp.BaseFragment

class FragmentManagerHelp {

    companion object {
        val KEY_TAG_REVENUE_AMOUNT = "revenue_amount"
        val KEY_TAG_DEVICE_MANAGEMENT = "device_management"
    }

    private var fragmentAll: ArrayList<BaseFragment<*>>? = ArrayList()
    private var trans: FragmentTransaction? = null
    private var mCurrentSelectedFragment: BaseFragment<*>? = null
    private var containerViewId: Int = 0
    private var fragmentManager: FragmentManager? = null
    private var key: String? = null

    fun initData(@IdRes containerViewId: Int, fragmentManager: FragmentManager?, fragments: ArrayList<BaseFragment<*>>?, key: String?) {
        this.containerViewId = containerViewId
        this.fragmentManager = fragmentManager
        this.key = key
        fragmentAll?.clear()
        fragments?.let {
            for (i in 0 until it.size) {
                // For key "revenue_amount" and index 2 the tag is "revenue_amount2"; a match
                // replaces the entry in the caller's own list.
                val findFragment = fragmentManager?.findFragmentByTag("$key$i") as BaseFragment<*>?
                if (findFragment != null) {
                    it.removeAt(i)
                    it.add(i, findFragment)
                }
            }
        }
        fragments?.let {
            fragmentAll?.addAll(it)
        }
    }

    fun selectorFragment(postion: Int) {
        trans = fragmentManager?.beginTransaction()
        fragmentAll?.forEach {
            if (it.isAdded) trans?.hide(it)
        }

        // An out-of-range position leaves every fragment hidden and the current selection
        // unchanged.
        if (defaultInt(fragmentAll?.size) > postion) {
            val targetFrgment = fragmentAll?.get(postion)
            if (!defaultBoolean(targetFrgment?.isAdded)) {
                trans?.add(containerViewId, targetFrgment!!, "$key$postion")
            } else if (targetFrgment != null) {
                trans?.show(targetFrgment)
            }
            mCurrentSelectedFragment = targetFrgment
        }
        // The commit allows state loss, so a selection made after the state is saved does not
        // throw.
        trans?.commitAllowingStateLoss()
    }

    fun destory() {
        fragmentAll?.clear()
    }
}
