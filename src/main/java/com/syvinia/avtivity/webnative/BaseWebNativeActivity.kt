/*
 * Builds a screen whose pages sit in a ViewPager that cannot be swiped. Page 0 is meant to be the
 * web fragment for the intent's url, created lazily, and subclasses add the other pages through
 * initFragments. initPages clears listFragments, lets the subclass fill it, hands the list to a
 * FragmentPagerAdapter and only then asks the subclass for the starting page. Back presses go to
 * the web page's own history first.
 */
package com.syvinia.avtivity.webnative

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import com.renvodex.R
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.view.NonSwipeableViewPager

/**
 * H5 与原生页面组合的页面：第 0 页为 url 对应的网页，其余页由子类添加
 */
abstract class BaseWebNativeActivity : BaseActivity<Nothing>() {

    /**
     * Backing list for the pager adapter. It must be filled before the adapter is set, because
     * getCount and getItem read it directly.
     */
    val listFragments = mutableListOf<Fragment>()

    /**
     * 加载 intent 中 url 的网页分页
     */
    val webViewFragment: WebNativeFragment by lazy(LazyThreadSafetyMode.NONE) {
        WebNativeFragment.newInstance(intent.getStringExtra("url"))
    }

    override fun createPresenter(): Nothing? = null

    override fun getLayoutId(): Int = R.layout.activity_web_native

    override fun hideToolbar(): Boolean = false

    /**
     * 子类向 listFragments 添加分页
     */
    abstract fun initFragments()

    /**
     * 子类选择初始分页
     */
    open fun initViewPagerSelectIndex() {
    }

    override fun initPages() {
        setTitle(intent.getStringExtra("title") ?: "")
        setToolbarAndStatusTheme(false, true)
        // Cleared first so that a second initPages does not append duplicate pages.
        listFragments.clear()
        initFragments()
        findViewById<NonSwipeableViewPager>(R.id.viewPager)?.apply {
            setNoScroll(true)
            // Keeps every page alive. With 3 pages the limit is 3, so switching pages never
            // destroys a page's view or its web view.
            offscreenPageLimit = listFragments.size
            adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment = listFragments[position]

                override fun getCount(): Int = listFragments.size
            }
        }
        initViewPagerSelectIndex()
    }

    override fun onBackPressed() {
        // 网页能后退时先在网页内后退
        val viewPager = findViewById<NonSwipeableViewPager>(R.id.viewPager)
        val fragment = viewPager?.let {
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
            // this finds the page-0 fragment the pager actually attached. If there is none, or it
            // is not a WebNativeFragment, the lazy instance is used instead.
            supportFragmentManager.findFragmentByTag("android:switcher:${it.id}:0")
        } as? WebNativeFragment ?: webViewFragment
        val webView = fragment.webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.onBackPressed()
    }
}
