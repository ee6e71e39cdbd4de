/*
 * Binds each bottom-bar button's icon and label, and on a tap branches on the item's action
 * string. "toast" shows an alert with the item's message, "actionsheet" opens an
 * AssociateNewStorePop at the bottom of the screen anchored to the label, and "jump" opens the
 * item's url through JMRouter. Any other action, or a null one, does nothing. Popup entries come
 * from menus(), which turns a bean's schema list into ActionBtnBean items.
 */
package com.syvinia.view.adapter.storedetails

import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrarix.baselib.dialog.ConfirmDialog
import com.garrarix.baselib.dialog.DialogHelper
import com.garrarix.baselib.entity.StoresDetailInfoEntity
import com.garrarix.baselib.entity.StoresDetailStoreButtonEntity
import com.garrarix.baselib.ext.defaultInt
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.intoImage
import com.syvinia.pop.storedetails.AssociateNewStorePop
import java.util.ArrayList

class StoreDetailsBottomButtonAdapter(list: List<StoresDetailStoreButtonEntity.BottomBarsBean>) : BaseQuickAdapter<StoresDetailStoreButtonEntity.BottomBarsBean, BaseViewHolder>(R.layout.store_details_menu_bottom_layout, list) {
    override fun convert(helper: BaseViewHolder?, item: StoresDetailStoreButtonEntity.BottomBarsBean?) {
        val iv_img = helper?.getView<ImageView>(R.id.iv_img)
        val tv_value = helper?.getView<TextView>(R.id.tv_value)
        iv_img?.intoImage(mContext, item?.icon)
        tv_value?.text = item?.label
        helper?.itemView?.setOnClickListener {
            when (item?.action
            ) {
                "toast" -> {
                    // The alert has an empty title and a confirm handler with an empty body.
                    DialogHelper.showAlertDialog(mContext,
                            "", item.message, "我知道了", "", object : ConfirmDialog.IClickListener {
                        override fun click(dialog: Dialog?) {

                        }
                    }, null)
                }
                "actionsheet" -> {
                    // When is_phone is 1, the menu is built from the comma-separated value rather
                    // than from the item's own schema.
                    if (defaultInt(item.is_phone) == 1) {
                        // Build one call entry per comma-separated value
                        val bottomBarsBean = StoresDetailStoreButtonEntity.BottomBarsBean()
                        val list = ArrayList<StoresDetailStoreButtonEntity.BottomBarsBean.SchemaBean>()
                        // For example, "111,222" gives two entries labelled "111" and "222", each
                        // with action "customCall" and no url. An empty value still gives one
                        // entry with an empty label, because split always returns at least one
                        // piece.
                        val split = item.value.split(",")
                        for (txt in split) {
                            val schemaBean = StoresDetailStoreButtonEntity.BottomBarsBean.SchemaBean()
                            schemaBean.label = txt
                            schemaBean.action = "customCall"
                            list.add(schemaBean)
                            // The same list is reassigned on every pass, so once the loop ends
                            // schema holds every entry.
                            bottomBarsBean.schema = list
                        }
                        AssociateNewStorePop(mContext, menus(bottomBarsBean)).showAtLocation(tv_value, Gravity.BOTTOM, 0, 0)
                    } else {
                        // Without the phone flag, the item's own schema entries become the menu as
                        // they are.
                        AssociateNewStorePop(mContext, menus(item)).showAtLocation(tv_value, Gravity.BOTTOM, 0, 0)
                    }
                }

                "jump" -> {
                    // A null or empty url makes the tap do nothing.
                    if (!TextUtils.isEmpty(item.url)) {
                        JMRouter.create(item.url).open(mContext)
                    }
                }
            }
        }
    }

    /**
     * Returns an empty list when the item or its schema is null. Otherwise it returns one menu
     * button per schema entry, in the same order.
     */
    private fun menus(item: StoresDetailStoreButtonEntity.BottomBarsBean?): ArrayList<StoresDetailInfoEntity.MerchantInfoBean.ActionBtnBean> {
        val menuslist = ArrayList<StoresDetailInfoEntity.MerchantInfoBean.ActionBtnBean>()
        item?.schema?.let { schemaBeans ->
            for (schemaBean in schemaBeans) {
                val actionBtnBean = StoresDetailInfoEntity.MerchantInfoBean.ActionBtnBean()
                actionBtnBean.label = schemaBean.label
                // The entry's url is copied into the button's schema field.
                actionBtnBean.schema = schemaBean.url
                actionBtnBean.action = schemaBean.action
                menuslist.add(actionBtnBean)
            }
        }
        return menuslist
    }
}
