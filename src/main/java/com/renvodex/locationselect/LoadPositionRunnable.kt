/*
 * Simulates a tap on the list's first row, passing its view (null if no holder exists yet) and
 * position 0 to the adapter.
 */
package com.renvodex.locationselect

internal class LoadPositionRunnable(private val callback: LoadPositionCallback) : Runnable {

    override fun run() {
        with(callback.layout) {
            locationListAdapter.setOnItemClick(
                locationList.findViewHolderForLayoutPosition(
                    0
                )?.itemView, 0
            )
        }
    }

}
