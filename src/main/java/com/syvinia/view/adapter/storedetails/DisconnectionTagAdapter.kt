/*
 * Builds one TextView tag per string for a FlowLayout, using a caller-given color resource and
 * background drawable.
 */
package com.syvinia.view.adapter.storedetails

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.renvodex.R
import com.luck.picture.lib.tools.ScreenUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * textColor is a color resource id resolved through ContextCompat; backDrawable defaults to 0, and
 * passing 0 to setBackgroundResource leaves the tag with no background.
 */
class DisconnectionTagAdapter(private val context: Context,
                              list: List<String>?,
                              var textColor:Int,
                              var backDrawable:Int = 0) : TagAdapter<String>(list) {

    override fun getView(parent: FlowLayout?, position: Int, o: String?): View? {
        //解析成view
        val view = LayoutInflater.from(context).inflate(R.layout.item_disconnerction_tag, null) as View
        val tv_name = view.findViewById(R.id.tv_name) as TextView
        tv_name.setBackgroundResource(backDrawable)
        tv_name.setTextColor(ContextCompat.getColor(context, textColor))
        tv_name.text = o
        val params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        params.topMargin = 0
        params.bottomMargin = 0
        // Only a 4dp right margin, converted to pixels, separates neighbouring tags; top and
        // bottom margins are zero.
        params.rightMargin = ScreenUtils.dip2px(context, 4f)
        view?.layoutParams = params
        return view
    }
}
