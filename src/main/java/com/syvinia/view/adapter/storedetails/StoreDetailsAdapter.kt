/*
 * Shows a list of already-built views in a RecyclerView, one row per entity. Each position gets
 * its own view type, so onCreateViewHolder can wrap that position's existing view instead of
 * inflating a new one, and binding does nothing beyond marking the holder as not recyclable.
 */
package com.syvinia.view.adapter.storedetails

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.garrarix.baselib.entity.TableViewsEntity
import com.garrarix.baselib.ext.defaultInt

class StoreDetailsAdapter(var list: List<TableViewsEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Each position is its own view type, so the view type is used as the index into the list
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val baseEntity = list[viewType]
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Full width and content height make the prebuilt view span the row whatever params it had
        // before.
        baseEntity.view.layoutParams = layoutParams
        return StoreDetailsViewholde(baseEntity.view)
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are never reused, so each prebuilt view stays with the holder created for its
        // own position.
        holder.setIsRecyclable(false)
    }

    override fun getItemCount(): Int {
        return defaultInt(list?.size)
    }
}
