/*
 * Runs the supplied callback on each click, whatever view was clicked.
 */
package com.renvodex.fragment

import android.view.View

/**
 * 网格筛选点击监听器
 */
class GridFilterClickListener(private val gridFilterClickListener: () -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        gridFilterClickListener.invoke()
    }
}
