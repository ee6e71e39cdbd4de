/*
 * Fills a popup menu from StoreDetailsMenuBean rows. Each row is bound with a label, a tap handler
 * and a divider. A tap routes a non-empty schema for "jump". It calls the listener's storeCancel
 * for a "custom" row whose value is "storeCancel". Every tap then calls click().
 */
package com.syvinia.view.adapter.storedetails

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrarix.baselib.entity.StoreDetailsMenuBean
import com.garrarix.baselib.ext.defaultInt
import com.garrarix.baselib.ext.defaultString
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.intoImage

class PopMenuLayoutAdapter(list: List<StoreDetailsMenuBean>) : BaseQuickAdapter<StoreDetailsMenuBean, BaseViewHolder>(R.layout.item_menu_pop_down_up_view, list) {

    var listener: PopMenuLayoutAdapterItemListener? = null

    override fun convert(helper: BaseViewHolder?, item: StoreDetailsMenuBean?) {
        val iv_icon = helper?.getView<ImageView>(R.id.iv_icon)
        val tv_name = helper?.getView<TextView>(R.id.tv_name)
        val view_line = helper?.getView<View>(R.id.view_line)
        tv_name?.text = item?.label
        iv_icon?.intoImage(mContext, item?.icon)
        // The icon is loaded but its view is hidden at once, so rows show text only.
        iv_icon?.visibility = View.GONE
        helper?.itemView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                when (item?.action) {
                    "jump" -> {
                        item?.schema?.let {
                            // Routing needs a schema that is both non-null and non-empty;
                            // otherwise a "jump" tap only reaches click().
                            if (!TextUtils.isEmpty(item?.schema)) {
                                JMRouter.create(item?.schema)
                                        .open(mContext)
                            }
                        }
                    }
                    "custom" -> {

                        // Only the value "storeCancel" is handled; other custom values fall
                        // through to click() alone.
                        when (defaultString(item?.value)) {
                            "storeCancel" -> {
                                listener?.storeCancel()
                            }
                        }
                    }
                }
                // Called after every branch, so with storeCancel it comes second.
                listener?.click()
            }
        })

        // The divider shows only on the last row: with 3 items, position 2 shows it and positions
        // 0 and 1 hide it.
        if (defaultInt(helper?.layoutPosition) == defaultInt(mData.size - 1)) {
            view_line?.visibility = View.VISIBLE
        } else {
            view_line?.visibility = View.GONE
        }
    }

    fun setPopMenuLayoutAdapterItemListener(listener: PopMenuLayoutAdapterItemListener?) {
        this.listener = listener
    }


}
