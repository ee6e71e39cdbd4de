/*
 * Applies a loaded StoreListFilterBean to the fragment. It builds the sort popup and the quick
 * filters from the response, binds the approval and add-store buttons to router targets the
 * response supplies, and stores the host on the fragment.
 */
package com.syvinia.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.renvodex.R
import com.garrarix.baselib.entity.StoreListFilterBean
import com.garrarix.baselib.router.JMRouter

class SortMoreFilterRunnable(private val fragment: StoreFragment, private val resp: StoreListFilterBean) : Runnable {
    override fun run() {
        fragment.initSortFilterPop(resp.sorts)
        fragment.initQuickFilter(resp.list_quick_filters)
        // view!! throws if the fragment has no view, so this runnable must run while the view
        // exists.
        fragment.view!!.findViewById<LinearLayout>(R.id.llApproval).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                JMRouter.create(resp.approval_store_url).open(fragment.context)
            }
        })
        fragment.view!!.findViewById<ImageView>(R.id.ivAdd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The add-store target is the response host plus a fixed path. The click is
                // tracked after the route is opened.
                JMRouter.create(resp.dortaren_host + "/create_store_new").open(fragment.requireContext())
                fragment.trackAddStoreClick()
            }
        })
        // The listeners read the host from resp when clicked, not from this field, so setting it
        // last does not affect them.
        fragment.mSyviniaHost = resp.dortaren_host
    }

}
