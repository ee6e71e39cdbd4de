/*
 * Callback that receives the code of the tapped point position item.
 */
package com.syvinia.view.store

interface OnChangePointClickListener {
    fun onChangePointClick(typeCode: String)
}
