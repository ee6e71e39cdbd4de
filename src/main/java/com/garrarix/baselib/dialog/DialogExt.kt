/*
 * Maps the alert parameters onto ConfirmDialog.Builder: ok becomes the left button and cancel the
 * right, null title and message become empty strings so ConfirmDialog hides them, and a listener
 * is set only alongside a non-empty label. The Context receiver must be able to show a window,
 * such as an Activity.
 */
package com.garrarix.baselib.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity

/**
 * 通用alert对话框，同 DialogHelper.showAlertDialog，但内容可以是带样式的文字（如 Html.fromHtml 的结果），
 * 并可指定内容的对齐方式。
 *
 * A button with an empty label is not shown, and its listener is dropped; empty colour strings
 * keep the default colours. The dialog is shown before it is returned.
 */
fun Context.showAlertDialog(
    title: String?,
    message: CharSequence?,
    okBtnStr: String?,
    cancelBtnStr: String?,
    okBtnColor: String? = null,
    cancelBtnColor: String? = null,
    okListener: ConfirmDialog.IClickListener? = null,
    cancelListener: ConfirmDialog.IClickListener? = null,
    messageGravity: Int = Gravity.CENTER
): Dialog {
    val builder = ConfirmDialog.Builder(this)
        .setTitle(title ?: "")
        .setMessage(message ?: "")
        .setMessageGravity(messageGravity)
    if (!okBtnStr.isNullOrEmpty()) {
        builder.setLeftButtonStr(okBtnStr)
        okListener?.let { builder.setLeftClickListener(it) }
    }
    // The colour is set even when the label is empty, but the hidden button never shows it.
    if (!okBtnColor.isNullOrEmpty()) {
        builder.setLeftButtonColor(okBtnColor)
    }
    if (!cancelBtnStr.isNullOrEmpty()) {
        builder.setRightButtonStr(cancelBtnStr)
        cancelListener?.let { builder.setRightClickListener(it) }
    }
    if (!cancelBtnColor.isNullOrEmpty()) {
        builder.setRightButtonColor(cancelBtnColor)
    }
    val dialog = builder.create()
    dialog.show()
    return dialog
}
