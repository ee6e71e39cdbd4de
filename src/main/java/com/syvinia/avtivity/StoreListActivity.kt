/*
 * Hosts a titled store list screen whose fragment is chosen from the keyword and version fields.
 * StoreListActivityInjector.toEntity copies these @Arg fields from the launching Bundle.
 * getStoreFragment reads them in initPages, so they need to be injected before that runs. Scan
 * results that come back to this activity are forwarded to the fragment through a local broadcast
 * instead of a direct call.
 */
package com.syvinia.avtivity

import android.app.Activity
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.renvodex.R
import com.garrarix.baselib.mvp.BaseActivity
import com.garrotra.compiler.parceler.annotation.Arg
import com.syvinia.fragment.StoreFragment
import com.syvinia.fragment.store.StoreListFragmentV3
import kotlin.jvm.JvmField

class StoreListActivity : BaseActivity<Nothing>() {
    override fun getLayoutId() = R.layout.activity_store_list

    override fun createPresenter() = null

    /**
     * Keeps the toolbar so the title set in initPages is shown.
     */
    override fun hideToolbar() = false

    override fun initPages() {
        setToolbarAndStatusTheme(false, true)
        setTitle("门店列表")
        // replace swaps out any fragment already in fragmentContent, and the "store" tag lets it
        // be looked up later.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContent, getStoreFragment(), "store")
            .commit()
    }

    @Arg
    @JvmField
    var keyword: String = ""

    /**
     * Only 3 selects StoreListFragmentV3; the default -1 and every other value give the plain
     * StoreFragment.
     */
    @Arg
    @JvmField
    var version = -1

    private fun getStoreFragment(): StoreFragment {
        return when (version) {
            3 -> StoreListFragmentV3.newInstance(keyword, true)
            else -> StoreFragment.newInstance(keyword)
        }
    }

    companion object {
        const val REQ_SEARCH_SCAN = 1101
        const val REQ_BIND_DEVICE_SCAN = 1102
    }

    /**
     * Scan results are sent to the fragment as local broadcasts on "store_sn"; the "type" extra
     * tells a search scan (0, also the search view's 1200 in map mode and 1201) from a bind-device scan (1).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_SEARCH_SCAN, 1200, 1201 -> {
                // Nothing is broadcast unless the scan returned RESULT_OK with a "code" extra, so
                // a cancelled scan is silent.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("code")) {
                        val code = data.getStringExtra("code")
                        // LocalBroadcastManager delivers only to receivers registered in this
                        // app's process.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(
                            Intent("store_sn")
                                .putExtra("type", 0)
                                .putExtra("sn", code)
                        )
                    }
                }
            }
            REQ_BIND_DEVICE_SCAN -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("code")) {
                        val code = data.getStringExtra("code")
                        LocalBroadcastManager.getInstance(this).sendBroadcast(
                            Intent("store_sn")
                                .putExtra("type", 1)
                                .putExtra("sn", code)
                        )
                    }
                }
            }
        }
    }
}
