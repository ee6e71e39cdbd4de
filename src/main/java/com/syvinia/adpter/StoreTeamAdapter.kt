/*
 * Shows a chain of TeamItem levels, drawn with lines above and below a dot on each row. Levels are
 * appended with addData, replaced with setData, and trimmed with removeData back to lastPosition.
 * lastPosition is shared by holder clicks and the mutation methods. getSelectedData and
 * getSelectedDataParent read the selected sub-entry of the last level and the one before it.
 */
package com.syvinia.adpter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.StoreUserDepartmentResp

class StoreTeamAdapter(
    private val callback: ((teamItem: TeamItem, position: Int) -> Unit)? = null
) : RecyclerView.Adapter<StoreTeamAdapter.TeamHolder>() {

    /**
     * List order is display order, so index i is level i of the chain.
     */
    val mDataList: MutableList<TeamItem> = mutableListOf()

    /**
     * -1 means no position is recorded; bindView and row clicks overwrite it.
     */
    private var lastPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamHolder {
        return TeamHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_store_team_top_item, parent, false)
        )
    }

    fun getSelectedData(): StoreUserDepartmentResp.ListBean? {
        // At least two levels are needed; for example, with three levels it returns the first
        // entry with select set in level 2, or null if none.
        return if (mDataList.isEmpty() || mDataList.size < 2) null
        else mDataList[(itemCount - 1).coerceAtLeast(0)].list?.firstOrNull { it.select }
    }

    fun getSelectedDataParent(): StoreUserDepartmentResp.ListBean? {
        return if (mDataList.isEmpty() || mDataList.size < 2) null
        else mDataList[itemCount - 2].list?.firstOrNull { it.select }
    }

    override fun onBindViewHolder(holder: TeamHolder, position: Int) {
        holder.bindView(mDataList[position], position, itemCount, callback)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<TeamItem>?) {
        // Replaces the whole chain; a null list leaves it empty.
        mDataList.clear()
        if (list != null) mDataList.addAll(list)
        this.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addData(data: TeamItem, selectFirst: Boolean = true) {
        data.list?.let {
            // Marks the first sub-entry according to selectFirst, so a non-null list must not be
            // empty, or index 0 throws.
            it[0].select = selectFirst
        }
        mDataList.add(data)
        this.notifyDataSetChanged()
    }

    inner class TeamHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleText: TextView = view.findViewById(R.id.tv_item_text)
        val vLine1: View = view.findViewById(R.id.v_line_1)
        val vDot: View = view.findViewById(R.id.v_middle_dot)
        val vLine2: View = view.findViewById(R.id.v_line_2)

        fun bindView(
            item: TeamItem,
            position: Int,
            itemCount: Int,
            callback: ((teamItem: TeamItem, position: Int) -> Unit)?
        ) {
            // Position 0 hides the upper line, and the last index hides the lower line and uses a
            // ring. With a single item, position 0 matches first, so that row gets the filled
            // circle and a visible lower line.
            when (position) {
                0 -> {
                    vLine1.visibility = View.INVISIBLE
                    vLine2.visibility = View.VISIBLE
                    vDot.background =
                        itemView.resources.getDrawable(R.drawable.bg_store_team_full_circle)
                }
                itemCount - 1 -> {
                    vLine1.visibility = View.VISIBLE
                    vLine2.visibility = View.INVISIBLE
                    vDot.background =
                        itemView.resources.getDrawable(R.drawable.bg_store_team_full_ring)
                }
                else -> {
                    vLine1.visibility = View.VISIBLE
                    vLine2.visibility = View.VISIBLE
                    vDot.background =
                        itemView.resources.getDrawable(R.drawable.bg_store_team_full_circle)
                }
            }
            titleText.text = item.text
            itemView.setOnClickListener {
                // The position is recorded before the callback runs, so removeData or
                // updateLastItem called from the callback work from the clicked row.
                lastPosition = position
                callback?.invoke(item, position)
            }
            // Every bind also overwrites lastPosition, so without a click it holds the most
            // recently bound position.
            lastPosition = position
        }
    }

    /**
     * Falls back to the final index when nothing is recorded.
     */
    private fun getLastPosition() = if (lastPosition == -1) itemCount - 1 else lastPosition

    fun updateLastItem(title: String) {
        mDataList[getLastPosition()].text = title
        notifyItemChanged(getLastPosition())
    }

    fun removeData() {
        // Nothing to trim when the recorded position is already the last level.
        if (getLastPosition() == itemCount - 1) {
            return
        }
        val lastPosition = getLastPosition()
        // Removes from the end downward so the remaining indices stay valid; for example, with 5
        // items and lastPosition 2, indices 4 and 3 are removed.
        for (index in itemCount - 1 downTo lastPosition + 1) {
            mDataList.removeAt(index)
        }
        notifyDataSetChanged()
    }

    fun updateFootItem(item: StoreUserDepartmentResp.ListBean) {
        // Relabels the final level with item.label and marks only the sub-entries whose value
        // equals item.value as selected.
        mDataList[itemCount - 1].text = item.label
        mDataList[itemCount - 1].list?.forEach {
            it.select = it.value.equals(item.value)
        }
        notifyItemChanged(itemCount - 1)
    }
}
