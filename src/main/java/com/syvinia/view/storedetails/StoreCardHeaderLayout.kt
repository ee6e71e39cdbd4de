/*
 * Fills a store detail header card from up to three separately delivered data objects and wires up
 * its tap actions. Construction inflates the layout, then binds the tag adapters to backing lists
 * that are later cleared and refilled in place. setData, storesDetailBusiness and
 * storesDetailPriceRule each store or copy their input and refresh the matching views. Click
 * listeners read the most recently stored entities at tap time, so a tap before data arrives
 * either does nothing or passes null values. The shop name taps and the UUID dialog share one
 * clipboard helper.
 */
package com.syvinia.view.storedetails

import android.app.Activity
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.renvodex.R
import com.blankj.utilcode.util.ToastUtils
import com.garrarix.baselib.dialog.ConfirmDialog
import com.garrarix.baselib.dialog.DialogHelper
import com.garrarix.baselib.entity.StoresDetailBusinessEntity
import com.garrarix.baselib.entity.StoresDetailInfoEntity
import com.garrarix.baselib.entity.StoresDetailPriceRuleEntity
import com.garrarix.baselib.ext.defaultBoolean
import com.garrarix.baselib.navigation.NavigateChain
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.ClipboardManagerUtils
import com.garrarix.baselib.tools.intoImage
import com.luck.picture.lib.tools.ScreenUtils
import com.syvinia.pop.storedetails.AssociateNewStorePop
import com.syvinia.view.adapter.storedetails.DisconnectionTagAdapter
import com.syvinia.view.adapter.storedetails.StoreDividedIntoTagAdapter
import kotlinx.android.synthetic.main.store_card_header_layout.view.*

class StoreCardHeaderLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Each adapter is created once in initWidget and refreshed with notifyDataChanged whenever its
    // backing list changes.
    private var disconnectionTagAdapter: DisconnectionTagAdapter? = null
    private var operationTagAdapter: DisconnectionTagAdapter? = null
    private var storeDividedIntoTagAdapter: StoreDividedIntoTagAdapter? = null
    // Kept so that click listeners can read the latest store info when tapped, not when bound.
    private var storesDetailInfoEntity: StoresDetailInfoEntity? = null
    private var storesDetailPriceRuleEntity: StoresDetailPriceRuleEntity? = null
    // The adapters receive these lists at construction. Because the lists are val, they are only
    // cleared and refilled, never replaced, so the adapters always see the current content.
    private val disconnectionTags: ArrayList<String> = ArrayList()
    private val operationTags: ArrayList<String> = ArrayList()
    private val dividedIntoTags: ArrayList<String> = ArrayList()
    // Holds a working copy of special_tags that is passed to addLogo.
    private val logos: ArrayList<String> = ArrayList()

    // Inflation must come first, because initWidget reaches the inflated child views to attach
    // adapters and listeners.
    init {
        initView()
        initWidget()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.store_card_header_layout, this)
        // Looks up the header views once after inflating
        tv_shop_name
        iv_copy
        ll_logo
        tv_address
        iv_address
        tv_distance
        tv_company
        tv_uuid
        tv_store_contract
        tv_store_operation_maintenance
        tv_store_billing_rules
        iv_billing_edit
        rv_divided_into
        tag_layout
        tag_layout2
    }

    fun addLogo(list: List<String>) {
        // Removing the old icons first means repeated calls replace the icons instead of adding to
        // them. An empty list leaves the row empty.
        ll_logo.removeAllViews()
        for (i in list.indices) {
            val imageView = ImageView(context)
            // Each icon is a 16dp by 16dp square, converted to pixels for the current screen
            // density.
            imageView.layoutParams = ViewGroup.LayoutParams(
                ScreenUtils.dip2px(context, 16f), ScreenUtils.dip2px(context, 16f)
            )
            imageView.intoImage(context, list[i])
            ll_logo.addView(imageView)
            // The margin is set after addView because a LinearLayout parent converts the plain
            // params to its own type while adding the child. The 4dp gap is applied only when that
            // conversion happened.
            if (imageView.layoutParams is LinearLayout.LayoutParams) {
                (imageView.layoutParams as LinearLayout.LayoutParams).rightMargin =
                    ScreenUtils.dip2px(context, 4f)
            }
        }
    }

    fun initWidget() {
        // Shows anomaly_tag_texts, while disconnectionTagAdapter shows store_tag_texts. The two
        // differ only in their colour and background resources.
        operationTagAdapter = DisconnectionTagAdapter(
            context, operationTags,
            R.color.color_FA4D59, R.drawable.bg_radius_4_solid_10fa4d59
        )
        disconnectionTagAdapter = DisconnectionTagAdapter(
            context, disconnectionTags,
            R.color.color_FC9700, R.drawable.bg_radius_4_store_30fc9700
        )
        storeDividedIntoTagAdapter = StoreDividedIntoTagAdapter(context, dividedIntoTags)
        tag_layout.adapter = operationTagAdapter
        tag_layout2.adapter = disconnectionTagAdapter
        rv_divided_into.adapter = storeDividedIntoTagAdapter
        tv_company.setOnClickListener {
            // Does nothing until setData has stored a non-null entity. With auth, a bound merchant
            // opens its detail URL and an unbound one gets the associate popup. Without auth, a
            // long toast is shown.
            storesDetailInfoEntity?.also { entity ->
                if (entity.merchant_info.isIs_have_auth) {

                    if (defaultBoolean(entity.merchant_info?.isIs_bind_merchant)) {
                        JMRouter.create(entity.merchant_info?.merchant_detail_url)
                            .open(context)
                    } else {
                        AssociateNewStorePop(
                            context,
                            entity.merchant_info?.action_btn
                        ).showAtLocation(tv_company, Gravity.BOTTOM, 0, 0)
                    }

                } else {
                    ToastUtils.showLong("无查看权限")
                }
            }
        }
        ll_address_click.setOnClickListener {
            // Only an Activity context opens the navigation dialog; any other context ignores the
            // tap. Missing coordinates are passed as null strings.
            if (context is Activity) {
                NavigateChain.showNavDlg(
                    storesDetailInfoEntity?.latitude?.toString(),
                    storesDetailInfoEntity?.longitude?.toString(),
                    storesDetailInfoEntity?.store_name, context as Activity ,storesDetailInfoEntity?.store_name
                )
            }
        }
        iv_billing_edit.setOnClickListener {
            // Stays a no-op until storesDetailPriceRule has received a non-null entity.
            storesDetailPriceRuleEntity?.also {
                JMRouter.create(it.adjust_price_url).open(context)
            }

        }
        // The three copy actions below share this lambda and differ only in the isJump flag and
        // the text they pass.
        val copyName = { isJump: Boolean, content: String? ->
            ClipboardManagerUtils.instance().copyClipboard(context, isJump, content)
        }
        tv_uuid.setOnClickListener {
            DialogHelper.showAlertDialog(
                context,
                "UUID复制成功",
                storesDetailInfoEntity?.store_id,
                "我知道了",
                "",
                ConfirmDialog.IClickListener {
                    // The store id is copied only when the dialog's confirm button is pressed, and
                    // it is passed with isJump false.
                    copyName.invoke(
                        false,
                        storesDetailInfoEntity?.store_id
                    )
                },
                null
            )
        }
        tv_shop_name.setOnClickListener {
            copyName.invoke(true, tv_shop_name.text.toString())
        }
        iv_copy.setOnClickListener {
            // Copies the same displayed shop name as tapping the name itself.
            copyName.invoke(true, tv_shop_name.text.toString())
        }
    }

    fun storesDetailBusiness(storesDetailBusinessEntity: StoresDetailBusinessEntity?) {
        // The list is cleared before the null checks, so a null entity or null business list
        // leaves the tag row empty.
        dividedIntoTags.clear()
        if (storesDetailBusinessEntity != null && storesDetailBusinessEntity.bussiness != null) {
            dividedIntoTags.addAll(storesDetailBusinessEntity.bussiness!!)
        }
        storeDividedIntoTagAdapter?.notifyDataChanged()
    }

    fun setData(storesDetailInfoEntity: StoresDetailInfoEntity?) {

        this.storesDetailInfoEntity = storesDetailInfoEntity
        tv_shop_name.text = storesDetailInfoEntity?.store_name
        tv_address.text = storesDetailInfoEntity?.full_address
        // The literal ">100km" is displayed as "-km", while any other value such as "3.2km" is
        // shown unchanged.
        tv_distance.text =
            if (storesDetailInfoEntity?.distance == ">100km") "-km" else storesDetailInfoEntity?.distance
        iv_store_top_grade.intoImage(
            context,
            storesDetailInfoEntity?.store_level_icon
        )
        // When the input is null, the texts above become null, but the logos, tags and the labels
        // below keep their earlier values.
        storesDetailInfoEntity?.also {
            logos.clear()
            for (tag in storesDetailInfoEntity.special_tags) {
                logos.add(tag)
            }
            addLogo(logos)

            // Each tag list is cleared and then refilled only when its source is non-null, so a
            // null source empties that row.
            disconnectionTags.clear()
            if (it.store_tag_texts != null) {
                disconnectionTags.addAll(it.store_tag_texts!!)
            }

            operationTags.clear()
            if (it.anomaly_tag_texts != null) {
                operationTags.addAll(it.anomaly_tag_texts!!)
            }
            disconnectionTagAdapter?.notifyDataChanged()
            operationTagAdapter?.notifyDataChanged()

            tv_store_type.text = it.classfiy
            // Inserts the maintainer name into the resource template. Text for the contract and
            // billing labels is built the same way.
            tv_store_operation_maintenance.text = String.format(
                resources.getString(R.string.store_operation_maintenance),
                it.maintain_user_name
            )
            tv_store_contract.text = String.format(
                resources.getString(R.string.store_contract),
                it.sign_user_name
            )
            tv_company.text = it.merchant_info?.name
        }
    }

    fun storesDetailPriceRule(storesDetailPriceRuleEntity: StoresDetailPriceRuleEntity?) {
        this.storesDetailPriceRuleEntity = storesDetailPriceRuleEntity
        // A null entity or an empty price_text hides the billing rules text.
        if (TextUtils.isEmpty(storesDetailPriceRuleEntity?.price_text)) {
            tv_store_billing_rules.visibility = View.GONE
        } else {
            tv_store_billing_rules?.let {
                it.text = String.format(
                    resources.getString(
                        R.string.store_billing_rules,
                        storesDetailPriceRuleEntity?.price_text
                    )
                )
            }
            tv_store_billing_rules.visibility = View.VISIBLE
        }
        // When the entity is null, the edit icon keeps whatever visibility it had before.
        storesDetailPriceRuleEntity?.let {

            if (storesDetailPriceRuleEntity.isIs_show_adjust_price) {
                iv_billing_edit.visibility = View.VISIBLE
            } else {
                iv_billing_edit.visibility = View.GONE
            }
        }
    }
}
