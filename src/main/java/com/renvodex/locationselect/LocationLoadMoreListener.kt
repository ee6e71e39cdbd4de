/*
 * Loads the next page of nearby positions for the location list when the adapter asks for more. It
 * reads the target of the map's current camera, asks the presenter for positions there, and
 * reports the result back to the adapter's load-more state.
 */
package com.renvodex.locationselect

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal class LocationLoadMoreListener(
    private val adapter: LocationSelectListAdapter,
    private val recyclerView: _RecyclerView,
    private val layout: LocationSelectLayout,
    private val ui: AnkoContext<*>
): BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        // If the map, camera position or target is null, no request is made and the adapter
        // receives no load-more result.
        layout.getAMap()?.let {
            it.cameraPosition?.let {
                it.target?.let {
                    layout.mPresenter?.getPositionsByLocation(it.latitude, it.longitude) { locations ->
                        if (locations == null) {
                            adapter.loadMoreFail()
                        } else {
                            if (locations.isEmpty()) {
                                adapter.loadMoreEnd()
                            } else {
                                adapter.loadMoreComplete()
                                // New items are appended to layout.locationListAdapter, not to the
                                // adapter field that receives the load-more status.
                                layout.locationListAdapter.addData(locations)
                                // The manual-create prompt can only be turned visible here, never
                                // hidden.
                                if (layout.needShowManualCreateButton()) {
                                    layout.notFountLocation.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
