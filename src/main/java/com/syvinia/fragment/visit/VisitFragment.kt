/*
 * Hosts a status-bar-padded pager of child fragments. Subclasses fill the page list through
 * addFragments, initPages wraps that list in an adapter and opens the last page, and the indicator
 * shows only when there is more than one page. While its view exists it listens on the default
 * EventBus. onResume hands the pager to a trailing VisitRankFragment, and trackPageName reports a
 * list or board screen name.
 */
package com.syvinia.fragment.visit

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvodex.R
import com.garrarix.baselib.entity.StringEvent
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.statistics.SAStatistics
import com.garrarix.baselib.view.NonSwipeableViewPager
import com.syvinia.fragment.contract.ContractFragment
import com.syvinia.fragment.todo.TodoHomeFragment
import com.syvinia.fragment.visit.rank.VisitRankFragment
import com.syvinia.view.HomePageIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class VisitFragment : BaseFragment<Nothing>() {

    /**
     * Backs the pager adapter built in initPages, which reads this list live on every getItem and
     * getCount call.
     */
    var listFragments = ArrayList<Fragment>()
    private var isFirstResume = true

    override fun createPresenter(): Nothing? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_visit
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered here and unregistered in onDestroyView, so events arrive only while a view
        // exists for findViewById to search.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StringEvent) {
        when (event.code) {
            // these events switch the pager to its last page
            1004, 1005 -> {
                listFragments.run {
                    if (size >= 1) {
                        // With list and rank pages this selects index 1, the rank page; with only
                        // the list page it stays on index 0.
                        view?.findViewById<NonSwipeableViewPager>(R.id.visitPager)?.currentItem = size - 1
                    }
                }
            }
        }
    }

    override fun initPages() {
        root?.setPadding(0, BaseActivity.getStatusBarHeight(context), 0, 0)
        // Subclasses replace the default pages here, and the list must be filled before the
        // adapter reads its count.
        addFragments(listFragments)
        view?.findViewById<NonSwipeableViewPager>(R.id.visitPager)?.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(i: Int): Fragment {
                return listFragments[i]
            }

            override fun getCount(): Int {
                return listFragments.size
            }
        }
        // Opens on the final page: index 1 when a rank page was added, index 0 when only the list
        // page exists.
        view?.findViewById<NonSwipeableViewPager>(R.id.visitPager)?.currentItem = listFragments.size - 1
        view?.findViewById<HomePageIndicator>(R.id.pageIndicator)?.visibility = View.VISIBLE
        if (listFragments.size > 1) {
            view?.findViewById<HomePageIndicator>(R.id.pageIndicator)?.setupWithViewPager(view?.findViewById<NonSwipeableViewPager>(R.id.visitPager)!!)
        } else {
            view?.findViewById<HomePageIndicator>(R.id.pageIndicator)?.visibility = View.GONE
        }
    }

    open fun addFragments(listFragments: ArrayList<Fragment>) {
        listFragments.clear()
        listFragments.add(VisitListFragment.getInstance())
        if (!DataManager.getInstance().isBDOrKA) {
            listFragments.add(VisitRankFragment())
        }
    }

    override fun onResume() {
        super.onResume()
        if (listFragments.size > 1) {
            listFragments[listFragments.lastIndex].run {
                // Inside run, this is the child fragment, so the host pager is reached through
                // this@VisitFragment, and it is set only while the child has none.
                if (this is VisitRankFragment && viewPager == null) {
                    viewPager = this@VisitFragment.view?.findViewById<NonSwipeableViewPager>(R.id.visitPager)
                }
            }
        }
    }

    fun trackPageName() {
        // The first call only clears the flag and reports nothing.
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        var rankPageName = "拜访_看板"
        var listPageName = "拜访_列表"
        if (this is ContractFragment) {
            rankPageName = "签约_看板"
            listPageName = "签约_列表"
        } else if (this is TodoHomeFragment) {
            rankPageName = "待办_看板"
            listPageName = "待办_列表"
        }
        // Page index 1 is the rank page, which exists only when more than one fragment was added.
        if (listFragments.size > 1 && view?.findViewById<NonSwipeableViewPager>(R.id.visitPager)?.currentItem == 1) {
            SAStatistics.onAppViewScreen("AppViewScreen", rankPageName)
        } else {
            SAStatistics.onAppViewScreen("AppViewScreen", listPageName)
        }
    }

}
