/*
 * Builds one tag view per string for a FlowLayout. Each view gets the string as its text and shows
 * a separator that appears between tags but not after the last one. Every tag also gets a 4dp
 * right margin and no vertical margin.
 */
package com.syvinia.view.adapter.storedetails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvodex.R
import com.luck.picture.lib.tools.ScreenUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class StoreDividedIntoTagAdapter(private var context: Context, list: List<String>?) : TagAdapter<String>(list) {

    override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
        // With a null parent the layout root's own params are dropped, which is why params are set
        // explicitly below.
        val view = LayoutInflater.from(context).inflate(R.layout.item_divided_layout, null)
        val tv_share_ratio = view.findViewById<TextView>(R.id.tv_share_ratio)
        val v_share_ratio = view.findViewById<View>(R.id.v_share_ratio)

        // The separator is hidden after the last tag
        if (count - 1 == position) {
            v_share_ratio.visibility = View.GONE
        } else {
            v_share_ratio.visibility = View.VISIBLE
        }
        tv_share_ratio.text = s
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = 0
        params.bottomMargin = 0
        // dip2px turns 4dp into pixels for the screen's density.
        params.rightMargin = ScreenUtils.dip2px(context, 4f)
        view.layoutParams = params
        return view
    }
}
