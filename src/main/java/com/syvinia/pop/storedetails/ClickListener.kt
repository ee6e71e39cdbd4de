/*
 * No-argument callback; AssociateNewStorePop dismisses itself from it.
 */
package com.syvinia.pop.storedetails

/**
 * 弹窗点击事件监听
 */
interface ClickListener {
    fun onClick()
}
