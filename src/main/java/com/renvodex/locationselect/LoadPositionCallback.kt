/*
 * Applies a position lookup result to the layout: null counts as failure, an empty list as no
 * results, and a non-empty list fills the adapter and auto-selects row 0.
 */
package com.renvodex.locationselect

import android.view.View

internal class LoadPositionCallback(internal val layout: LocationSelectLayout) : (List<LocationSelectPositionItem>?) -> Unit {
    override fun invoke(list: List<LocationSelectPositionItem>?) {
        if (list == null) {
            layout.setLoadingViewStatus(2)
            layout.locationListAdapter.loadMoreFail()
            if (layout.needShowManualCreateButton()) {
                layout.notFountLocation.visibility = View.VISIBLE
            }
        } else {
            if (list.isEmpty()) {
                if (layout.needShowManualCreateButton()) {
                    layout.notFountLocation.visibility = View.VISIBLE
                }
                layout.setLoadingViewStatus(1)
            } else {
                layout.setLoadingViewStatus(4)
                layout.locationListAdapter.setNewData(list)
                // Posted so that row 0's view holder is looked up after the new data has laid out.
                layout.locationList.post(LoadPositionRunnable(this))
            }
            // Reset for both empty and filled results, but not on failure.
            layout.selectPosition = -1
        }
    }
}
