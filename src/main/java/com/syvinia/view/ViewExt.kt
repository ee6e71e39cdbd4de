/*
 * Builds an empty-state view and sets its message text for the no-data and no-permission cases.
 */
package com.syvinia.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

fun View.empty(): View {
    // Inflated without a parent, so layout params are set here for full width and wrapped height.
    val view = LayoutInflater.from(context).inflate(com.renvodex.R.layout.item_empty_layout, null)
    view.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    return view
}

fun View?.emptyData() {
    // Does nothing on a null receiver or on a view that lacks tv_empty_data.
    this?.findViewById<TextView>(com.renvodex.R.id.tv_empty_data)?.text = "当前暂无数据"
}

fun View?.emptyPermissionData() {
    this?.findViewById<TextView>(com.renvodex.R.id.tv_empty_data)?.text = "无权限"
}
