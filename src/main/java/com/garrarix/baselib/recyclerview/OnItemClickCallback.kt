/*
 * Callback that a BaseListAdapter hands to its custom rows or calls from its own click listener.
 */
package com.garrarix.baselib.recyclerview

import android.view.View
import com.garrarix.baselib.entity.BaseRsp

/**
 * Click on a whole item of a [BaseListAdapter]: the item view, its data and its position.
 */
interface OnItemClickCallback {
    fun onItemClick(itemView: View, data: BaseRsp, position: Int)
}
