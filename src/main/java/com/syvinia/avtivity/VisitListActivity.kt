/*
 * Hosts one VisitListFragment in R.id.fragmentContent and passes the keyword argument on to it;
 * the activity has no presenter and keeps its toolbar visible.
 */
package com.syvinia.avtivity

import com.renvodex.R
import com.garrarix.baselib.mvp.BaseActivity
import com.garrotra.compiler.parceler.annotation.Arg
import com.syvinia.fragment.visit.VisitListFragment

class VisitListActivity : BaseActivity<Nothing>() {

    /**
     * VisitListActivity$$Injector writes this field from the Bundle's "keyword" entry; when that
     * entry yields null, the field keeps its default.
     */
    @Arg
    @JvmField
    var keyword: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_store_list
    }

    override fun hideToolbar(): Boolean {
        return false
    }

    override fun createPresenter(): Nothing? {
        return null
    }

    override fun initPages() {
        setToolbarAndStatusTheme(false, true)
        setTitle("拜访列表")

        // Using replace rather than add leaves a single fragment tagged "visit" in the container,
        // even if initPages runs again.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContent, VisitListFragment.getInstance(keyword), "visit")
            .commit()

    }
}
