/*
 * Hosts the home tab's pager. initPages fills listFragments with the message page and the
 * subclass's workbench page, then wraps them in a FragmentStatePagerAdapter on the child fragment
 * manager. It opens the pager on page 1 and asks the presenter for the unread count.
 * addDataFragment can later append the data board as page 2 and rebuild the pager. setHomePage
 * lets a subclass act before the page changes. addDataFragment only refreshes the pager once
 * initPages has created the adapter.
 */
package com.syvinia.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import com.renvodex.R
import com.renvodex.fragment.DataFragment2
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.view.NonSwipeableViewPager
import com.syvinia.mvp.presenter.SyviniaHomeFragmentPresenter
import com.syvinia.mvp.view.SyviniaHomeFragmentViewMVP

/**
 * 首页 Tab：底部面板里的分页，0 消息、1 工作台（子类指定）、2 数据看板（按配置添加）
 */
abstract class SyviniaHomeFragment : BaseFragment<SyviniaHomeFragmentPresenter>(), SyviniaHomeFragmentViewMVP {

    /**
     * 分页内容，顺序即 homePager 的页码
     */
    val listFragments = mutableListOf<Fragment>()

    private var mPagerAdapter: FragmentStatePagerAdapter? = null

    override fun createPresenter() = SyviniaHomeFragmentPresenter()

    /**
     * 子类指定工作台页面
     */
    abstract fun getNewHomeFragment(): Fragment

    override fun initPages() {
        listFragments.clear()
        listFragments.add(SyviniaMessageFragment())
        listFragments.add(getNewHomeFragment())
        mPagerAdapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = listFragments[position]

            override fun getCount(): Int = listFragments.size

            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged.
            // It rebuilds them all and so picks up the appended data page.
            override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
        }
        view?.findViewById<NonSwipeableViewPager>(R.id.homePager)?.apply {
            // A limit of 2 keeps all three pages alive once the data page is added, whichever page
            // is showing.
            offscreenPageLimit = 2
            adapter = mPagerAdapter
            // The pager opens on the workbench page (index 1), not on messages.
            currentItem = 1
        }
        presenter.refreshUnreadMsgCount()
    }

    /**
     * 添加数据看板页（第 3 页），只添加一次
     */
    fun addDataFragment() {
        // After initPages the list holds 2 pages, so the first call appends page 2 and later calls
        // do nothing.
        if (listFragments.size < 3) {
            listFragments.add(DataFragment2())
            mPagerAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 切换到指定分页
     */
    fun setHomePage(index: Int) {
        // Out-of-range indexes are ignored, for example index 2 before the data page exists, and
        // actionForChildClass is not called for them.
        if (index < 0 || index >= listFragments.size) return
        actionForChildClass(index)
        view?.findViewById<NonSwipeableViewPager>(R.id.homePager)?.currentItem = index
    }

    /**
     * 切换分页前子类的处理
     */
    open fun actionForChildClass(index: Int) {
    }

    override fun updateMsgCount(count: String) {
    }
}
