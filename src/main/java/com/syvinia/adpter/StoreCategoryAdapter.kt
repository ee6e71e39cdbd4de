/*
 * Shows category items in a RecyclerView with single- or multi-choice selection, storing the
 * choice in each item's isSelect flag and reporting taps to one registered callback. setData fills
 * the list, the click listener set in onBindViewHolder changes flags and refreshes rows, and
 * getChooseData reads the result back. mLastClickItem is shared state: binding tells the holder
 * whether a row is the last tapped one, and setMultiSupport clears it. In multi-choice,
 * first-level adapters only record the tap, while second-level ones toggle items.
 */
package com.syvinia.adpter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.renvodex.R

open class StoreCategoryAdapter(val adapterType: Int, private var isMultiChoose: Boolean = false) : RecyclerView.Adapter<CategoryHolder>() {

    private var mItemClickAction: ((CategoryItem) -> Unit)? = null
    val mDataList: MutableList<CategoryItem> = mutableListOf()
    /**
     * Compared by identity, so an equal but distinct object supplied by a later setData never
     * matches it.
     */
    var mLastClickItem: CategoryItem? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        return CategoryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_store_category_item, parent, false))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val item = mDataList[position]
        holder.bindView(item, adapterType, isMultiChoose, mLastClickItem === item)
        holder.itemView.setOnClickListener {
            mLastClickItem = item
            if (isMultiChoose) {
                if (adapterType == FIRST_CATEGORY) {
                    // First-level multi-choice taps leave isSelect unchanged here; they only
                    // record the tap and rebind every row.
                    notifyDataSetChanged()
                } else {
                    item.isSelect = !item.isSelect
                    // Keeps top and non-top items from being selected together: with two non-top
                    // items selected, tapping a top item selects it and clears both.
                    mDataList.filter { it.isSelect }.forEach {
                        if (item.isTopItem && item.isSelect && !it.isTopItem) {
                            it.isSelect = false
                        }
                        if (!item.isTopItem && item.isSelect && it.isTopItem) {
                            it.isSelect = false
                        }
                    }
                    notifyDataSetChanged()
                }
            } else {
                // Tapping an already selected item leaves the selection as it is, and the early
                // return keeps the callback from firing a second time below.
                if (item.isSelect) {
                    mItemClickAction?.invoke(item)
                    return@setOnClickListener
                } else {
                    item.isSelect = !item.isSelect
                    notifyItemChanged(position)
                    // Clears every other selected item and refreshes its row, so at most one item
                    // stays selected in single-choice mode.
                    mDataList.forEachIndexed { index, categoryItem ->
                        if (categoryItem !== item && categoryItem.isSelect) {
                            categoryItem.isSelect = false
                            notifyItemChanged(index)
                        }
                    }
                }
            }
            // Reached on every path except the early return above.
            mItemClickAction?.invoke(item)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<CategoryItem>?) {
        mDataList.clear()
        // A null list leaves the adapter empty.
        list?.let { mDataList.addAll(it) }
        notifyDataSetChanged()
    }

    fun getChooseData(): List<CategoryItem>? {
        if (isMultiChoose) {
            return if (adapterType == FIRST_CATEGORY) {
                // Returns the top-level items that have at least one selected child; items whose
                // children are null are left out.
                mDataList.filter {
                    it.children?.filter { secondItem ->
                        secondItem.isSelect
                    }?.isNotEmpty() ?: false
                }
            } else {
                mDataList.filter { it.isSelect }
            }
        } else {
            return mDataList.filter { it.isSelect }
        }
    }

    fun setItemClickAction(action: (CategoryItem) -> Unit) {
        mItemClickAction = action
    }

    fun setMultiSupport(isSupport: Boolean) {
        // Existing isSelect flags are kept, and rows are not rebound here.
        isMultiChoose = isSupport
        mLastClickItem = null
    }

    companion object {
        const val FIRST_CATEGORY: Int = 1
        const val SECOND_CATEGORY: Int = 2
    }

}
