/*
 * Shows a popup that opens with a bottom animation and lists the given action buttons in a
 * vertical RecyclerView. Picking a row or tapping cancel closes it. initView reads both the
 * inflated content view and the list, so it is called from init once the constructor property is
 * set.
 */
package com.syvinia.pop.storedetails

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.renvodex.R
import com.garrarix.baselib.entity.StoresDetailInfoEntity
import com.syvinia.pop.base.BasePop
import com.syvinia.pop.base.CustomPopWindow
import com.syvinia.view.adapter.storedetails.PopAssociateNewStorePopAdapter

class AssociateNewStorePop(context: Context, var list: List<StoresDetailInfoEntity.MerchantInfoBean.ActionBtnBean>?) : BasePop(context) {
    init {
        setAnimationStyle(R.style.dialogBottomAnim)
        initView()
    }
    override fun popContentView(): View {
        return LayoutInflater.from(context).inflate(R.layout.associate_new_store_pop, null)
    }

    override fun initPopWindowWidget(popupWindowBuilder: CustomPopWindow.PopupWindowBuilder?) {

    }
    fun initView(){
        val rvStoreCreate = popContentView.findViewById<RecyclerView>(R.id.rv_store_create)
        val tvCancel = popContentView.findViewById<TextView>(R.id.tv_cancel)
        rvStoreCreate.layoutManager = LinearLayoutManager(context)
        // A null list reaches the adapter as null; otherwise the adapter gets its own mutable
        // copy.
        val adapter = PopAssociateNewStorePopAdapter(list?.toMutableList())
        // Closes the popup whenever the adapter reports a row click.
        adapter.setClickListener(object : ClickListener {
            override fun onClick() {
                dismiss()
            }
        })
        rvStoreCreate.adapter = adapter
        tvCancel.setOnClickListener {
            dismiss()
        }
    }
}
