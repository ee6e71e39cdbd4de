/*
 * Reacts to a tap on a candidate location. It moves the map camera to the tapped place, records
 * the tapped position on the layout, and enables or disables the confirm button based on that
 * item's enableSelect flag. The recycler view's tag acts as a shared Boolean flag that suppresses
 * one camera move.
 */
package com.renvodex.locationselect

import android.view.View

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal class LocationItemClickListener(
    private val adapter: LocationSelectListAdapter,
    private val recyclerView: _RecyclerView,
    private val layout: LocationSelectLayout,
    private val ui: AnkoContext<*>
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<Any?, BaseViewHolder>,
        view: View,
        position: Int) {
        // The cast yields null for items that are not LocationSelectPositionItem. Such taps change
        // nothing above and fall through to the disabled branch below.
        val selectPositionItem = adapter.getItem(position) as? LocationSelectPositionItem
        selectPositionItem?.let {
            val isScrolling = recyclerView.tag as Boolean
            // When the tag is true, it is reset to false and the camera is not moved for this tap.
            // Only the next tap animates the map.
            if (isScrolling) {
                recyclerView.tag = false
            } else {
                layout.getAMap()?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(it.latitude,
                    it.longitude)))
            }
            layout.selectPosition = position
        }

        // Only the exact string "1" enables confirm. For example, "0", null, or a non-position
        // item all disable it.
        if (selectPositionItem?.enableSelect == "1") {
            layout.bottomConfirm.isEnabled = true
            layout.bottomConfirm.backgroundResource = R.drawable.bg_4dp_00d17f
        } else {
            layout.bottomConfirm.isEnabled = false
            layout.bottomConfirm.backgroundResource = R.drawable.location_confirm_disable_bg
        }
        // Uses the field adapter, not the parameter of the same name, to rebind every row after
        // selectPosition changes.
        this.adapter.notifyDataSetChanged()
    }
}
