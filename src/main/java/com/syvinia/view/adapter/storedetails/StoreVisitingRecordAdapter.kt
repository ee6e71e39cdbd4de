/*
 * Binds one visit record into a list row. Date, visitor, visit type and offset distance are copied
 * into text views, and the feedback entries are joined into the reason text. Text and background
 * colours are parsed from the record's hex values. Tapping the row opens the record's detail URL
 * through the router, but only when that URL is non-empty.
 */
package com.syvinia.view.adapter.storedetails

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvinia.view.adapter.BaseHowMuchAdapter
import com.garrarix.baselib.entity.StoreGetstorevisitrecordv2Entity
import com.garrarix.baselib.ext.defaultInt
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.ShapeUtils

class StoreVisitingRecordAdapter(list: List<StoreGetstorevisitrecordv2Entity.ListBean>) : BaseHowMuchAdapter<StoreGetstorevisitrecordv2Entity.ListBean, BaseViewHolder>(R.layout.item_visiting_record_layout, list) {
    override fun convert(helper: BaseViewHolder?, item: StoreGetstorevisitrecordv2Entity.ListBean?) {
        val tvVisitingType = helper?.getView<TextView>(R.id.tv_store_visiting_type)
        helper?.getView<TextView>(R.id.tv_store_visit_time)?.text = item?.date

        helper?.getView<TextView>(R.id.tv_store_visiting_people)?.text = item?.visitor

        val tvOffsetDistance = helper?.getView<TextView>(R.id.tv_store_offset_distance)

        tvVisitingType?.text = item?.visit_type
        tvOffsetDistance?.text = item?.visit_distance

        // Each pass appends one feedback entry to the reason text;
        // entries before the last get a trailing comma. The text is cleared first so a recycled
        // holder never keeps the previous row's reasons.
        helper?.getView<TextView>(R.id.tv_store_visiting_reason)?.text = null
        item?.feedback?.forEachIndexed { index, s ->
            if (index < (defaultInt(item.feedback?.size) - 1)) {
                helper?.getView<TextView>(R.id.tv_store_visiting_reason)?.append("$s,")
            } else {
                helper?.getView<TextView>(R.id.tv_store_visiting_reason)?.append(s ?: "")
            }
        }

        // Color.parseColor throws IllegalArgumentException on a malformed or missing value, and a
        // null becomes "#null". The catch keeps the row bound, but any colour steps after the
        // failing one are skipped.
        try {
            // For a six-digit colour, the "10" prefix makes an #AARRGGBB string, so the background
            // is the text colour at alpha 0x10.
            tvVisitingType?.background = ShapeUtils.shap_color_radius(mContext, "#10${item?.visit_type_color}", 4f)
            tvVisitingType?.setTextColor(Color.parseColor("#${item?.visit_type_color}"))
            tvOffsetDistance?.setTextColor(Color.parseColor("#${item?.distance_label_color}"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A new listener is set on every bind, so a tap on a recycled row always uses the record
        // bound last.
        helper?.itemView?.setOnClickListener {
            if (!TextUtils.isEmpty(item?.visit_detail_url)) {
                JMRouter.create(item?.visit_detail_url).open(mContext)
            }
        }
    }
}
