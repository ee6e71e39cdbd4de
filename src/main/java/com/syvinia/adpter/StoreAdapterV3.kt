/*
 * Keeps StoreAdapter's list handling and payload toggles but inflates item_store into a
 * StoreHolderV3 wired to the given listener.
 */
package com.syvinia.adpter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.renvodex.R

class StoreAdapterV3(private val listener: StoreAdapter.StoreEventListener) : StoreAdapter(listener) {

    companion object {
        /**
         * The companion field is shared by every instance and can be changed from anywhere.
         */
        var PRIED_DIALOG_TEXT: String? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): StoreHolderV3 {
        return StoreHolderV3(LayoutInflater.from(parent.context).inflate(R.layout.item_store, parent, false), listener)
    }
}
