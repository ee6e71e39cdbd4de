package com.renvodex.view.home2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renvodex.R

/**
 * Caches the child views of one time filter button, looked up once per inflated view. Each ID must
 * exist in that layout; otherwise assigning the null result to these non-null properties throws.
 */
class TimeFilterHolder(item: View) {
    /**
     * 容器
     */
    val linearLayout: LinearLayout = item.findViewById(R.id.ll_root_bg)

    /**
     * 左侧icon
     */
    val leftImage: ImageView = item.findViewById(R.id.iv_item_left_icon)

    /**
     * stub占位
     */
    val viewStub: View = item.findViewById(R.id.v_stub)

    val textView: TextView = item.findViewById(R.id.tv_text0)

    val bottomView: ImageView = item.findViewById(R.id.icon0)

}
