/*
 * Fetches the next page of the human list when the adapter asks for more. It uses the stored user
 * location and the current search keyword, and tells the adapter how the load ended.
 */
package com.renvodex.locationselect

import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrarix.baselib.UserLocation
import org.jetbrains.anko.AnkoContext

class CreateViewLoadMoreListener(
    private val listAdapter: LocationSelectListAdapter,
    private val layout: LocationSelectLayout,
    private val ui: AnkoContext<Any>
) : BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        layout.mPresenter?.getHumanList(UserLocation.getInstance().getLatitude(),
            UserLocation.getInstance().getLongitude(),
            false,
            layout.mSearchHumanKeyWord,
            false
        ) { list ->
            if (list == null) {
                // A null list marks the load as failed.
                listAdapter.loadMoreFail()
            } else if (list.isEmpty()) {
                // An empty page means nothing is left to load.
                listAdapter.loadMoreEnd()
            } else {
                // The load state is completed on listAdapter, while the new rows are appended to
                // layout.humanListAdapter.
                listAdapter.loadMoreComplete()
                layout.humanListAdapter.addData(list)
            }
        }
    }
}
