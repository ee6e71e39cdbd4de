/*
 * Shows a list of VIP contract entries in a two-column grid. It inflates store_member_layout into
 * itself and sets up a grid adapter over a list that setData refills in place before notifying the
 * adapter.
 */
package com.syvinia.view.storedetails

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater

import com.renvodex.R
import com.garrarix.baselib.entity.StoresDetailVipContractEntity
import com.garrarix.baselib.ext.defaultInt
import com.syvinia.view.adapter.storedetails.StoreMemberLayoutAdapter

import kotlin.jvm.JvmOverloads

class StoreMemberLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * This object is passed to the adapter at construction, and setData clears and refills it
     * rather than replacing it.
     */
    private var list: ArrayList<StoresDetailVipContractEntity> = ArrayList()
    /**
     * StoreMember adapter
     */
    private var storeMemberLayoutAdapter: StoreMemberLayoutAdapter? = null


    init {
        initView()
        initWidget()
    }

    /**
     * With a non-null root, the two-argument inflate attaches the inflated layout to this view.
     */
    private fun initView() = LayoutInflater.from(context).inflate(R.layout.store_member_layout, this)

    private fun initWidget() {
        // The span count of 2 is what the odd-count padding in setData matches.
        findViewById<RecyclerView>(R.id.rv_member).layoutManager = GridLayoutManager(context, 2)
        storeMemberLayoutAdapter = StoreMemberLayoutAdapter(list)
        findViewById<RecyclerView>(R.id.rv_member).adapter = storeMemberLayoutAdapter
    }

    /**
     * Replaces the grid's contents; a null argument empties it. The adapter is refreshed once the
     * padding entry is added.
     */
    fun setData(storesDetailVipContracts: List<StoresDetailVipContractEntity>?) {
        list.clear()
        if (storesDetailVipContracts != null) {
            list.addAll(storesDetailVipContracts)
        }
        // Pad an odd item count with an empty entry so the two-column grid stays even
        if (defaultInt(list.size) > 0) {
            // For example, 5 entries give 5 % 2 = 1, so one blank entity is appended and 6 cells
            // render, filling three rows.
            if (defaultInt(list.size) % 2 != 0) {
                list.add(StoresDetailVipContractEntity())
            }
        }
        storeMemberLayoutAdapter?.notifyDataSetChanged()
    }

}
