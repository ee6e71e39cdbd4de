/*
 * Forwards each click to the supplied callback and ignores the clicked view.
 */
package com.renvodex.fragment

import android.view.View

/**
 * 列表视图点击监听器
 */
class ListClickListener(private val listClickListener: () -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        listClickListener.invoke()
    }
}
