/*
 * Shows a drop-down popup under an anchor view that lays the given store buttons out in a grid of
 * icon-and-label cells and passes the tapped item to a callback. The singleton keeps the window
 * that `show` opened last in `window`, so a later `dismiss` can close it and clear the reference.
 * `show` builds the content view, sizes the width from the item count, installs the grid layout
 * manager and adapter, and only then displays the window.
 */
package com.syvinia.view

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.getDpInt
import com.garrarix.baselib.inflate
import com.garrarix.baselib.load
import com.garrarix.baselib.entity.StoreRawButtonsResp
import com.garrarix.baselib.tools.DensityUtils
import kotlin.math.min

object StoreButtonPopupWindow {

    var window: PopupWindow? = null

    @JvmStatic
    fun show(anchor: View, dataList: List<StoreRawButtonsResp.SchemaBean>, onClick: (StoreRawButtonsResp.SchemaBean) -> Unit) {
        val view = LayoutInflater.from(anchor.context).inflate(R.layout.layout_popup_list_store, null)
        // Width is one 54+24 dp cell per item plus 16 dp, capped at the screen width minus 32 dp.
        // For example, three items ask for getDpInt(78)·3 + getDpInt(16), while a long list is
        // held to the cap.
        val windowWidth = min(getDpInt(54 + 24) * dataList.size + getDpInt(16), DensityUtils.getWidth() - getDpInt(32))


        val window = PopupWindow(view, windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The grid spans min(4, size) columns, so more than four buttons wrap onto extra rows; an
        // empty list still gets one column, since GridLayoutManager rejects zero columns.
        view.findViewById<RecyclerView>(R.id.rvList).layoutManager = GridLayoutManager(anchor.context, maxOf(1, minOf(4, dataList.size)))
        // The adapter gets its own copy of the list, so later changes to the caller's list do not
        // reach the grid.
        view.findViewById<RecyclerView>(R.id.rvList).adapter = GridAdapter(dataList.toMutableList(), onClick)
        window.isTouchable = true
        // With outside touches enabled and the window focusable, a tap outside the popup closes
        // it.
        window.isOutsideTouchable = true
        window.isFocusable = true
        window.showAsDropDown(anchor)
        // `show` replaces the stored reference and does not close any earlier popup.
        this.window = window
    }

    @JvmStatic
    fun dismiss() {
        window?.dismiss()
        // Clearing the reference makes a repeated `dismiss` do nothing.
        window = null
    }

    class GridAdapter(
        private val listData: List<StoreRawButtonsResp.SchemaBean>,
        private val onClick: (StoreRawButtonsResp.SchemaBean) -> Unit
    ) :
        RecyclerView.Adapter<GridAdapter.ListButtonHolder>() {
        class ListButtonHolder(itemView: View?, private val onClick: (StoreRawButtonsResp.SchemaBean) -> Unit) :
            RecyclerView.ViewHolder(itemView!!) {
            fun bind(data: StoreRawButtonsResp.SchemaBean) {
                itemView.findViewById<ImageView>(R.id.ivLabel).load(data.icon)
                itemView.findViewById<TextView>(R.id.tvLabel).text = data.value
                // The listener is set again on every bind, so a recycled holder reports its
                // current item.
                itemView.setOnClickListener {
                    onClick.invoke(data)
                }
            }

            companion object {
                /**
                 * The cell is inflated without being attached, because RecyclerView attaches it
                 * itself.
                 */
                fun create(parent: ViewGroup, onClick: (StoreRawButtonsResp.SchemaBean) -> Unit) =
                    ListButtonHolder(parent.inflate(R.layout.item_popup_list_v, parent, false), onClick)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListButtonHolder {
            return ListButtonHolder.create(parent, onClick)
        }

        override fun onBindViewHolder(holder: ListButtonHolder, position: Int) {
            holder.bind(listData[position])
        }

        override fun getItemCount(): Int {
            return listData.size
        }
    }
}
