/*
 * Lists merchant action buttons. Each row shows its label, and a tap runs the row's action before
 * telling the optional ClickListener. The "jump" action opens the schema through JMRouter. The
 * "customCall" action dials the label. Any other action only reaches the listener.
 */
package com.syvinia.view.adapter.storedetails

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView

import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrarix.baselib.entity.StoresDetailInfoEntity
import com.garrarix.baselib.ext.defaultInt
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.PhoneUtils
import com.garrarix.baselib.tools.ShapeUtils
import com.syvinia.pop.storedetails.ClickListener

class PopAssociateNewStorePopAdapter(list: MutableList<StoresDetailInfoEntity.MerchantInfoBean.ActionBtnBean>?) : BaseQuickAdapter<StoresDetailInfoEntity.MerchantInfoBean.ActionBtnBean, BaseViewHolder>(R.layout.item_store_create_store, list) {

    /**
     * Public, and also assignable through setClickListener; it stays null until one of them is
     * used.
     */
    var click: ClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: StoresDetailInfoEntity.MerchantInfoBean.ActionBtnBean?) {
        val tv_name = helper?.getView<TextView>(R.id.tv_name)
        val cl_content = helper?.getView<ConstraintLayout>(R.id.cl_content)

        tv_name?.text = item?.label

        // The first row gets a shape with 16f passed for its last two corner values. Every later
        // row passes all zeros.
        when (defaultInt(helper?.layoutPosition)) {
            0 -> {
                cl_content?.background = ShapeUtils.shape_color_C3C3C4_ripple_radius(mContext, 0f, 0f, 16f, 16f)

            }

            else -> {
                cl_content?.background = ShapeUtils.shape_color_C3C3C4_ripple_radius(mContext, 0f, 0f, 0f, 0f)
            }
        }

        cl_content?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                when(item?.action){
                    "jump" -> {
                        JMRouter.create(item?.schema)
                                .open(mContext)
                    }
                    "customCall" -> {
                        // The label itself is the dialled number. A null label becomes the text
                        // "null" through toString().
                        PhoneUtils.callPhone(mContext,item?.label.toString())
                    }
                }
                // Runs after any action, including unknown ones, so the owner can close its popup
                // on every tap.
                click?.onClick()
            }

        })
    }

    fun setClickListener(click: ClickListener?){
        this.click = click
    }
}
