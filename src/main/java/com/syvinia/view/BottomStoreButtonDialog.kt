package com.syvinia.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.StoreRawButtonsResp
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.toast

/**
 * 门店底部按钮的操作面板：每个按钮一行，跳转类打开对应页面，提示类弹出提示，最后一行“取消”。
 */
class BottomStoreButtonDialog(private val schemaList: List<StoreRawButtonsResp.SchemaBean>?, context: Context) :
    Dialog(context, R.style.Theme_dialog) {

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_store_button, null)
        val llButtons = root.findViewById<LinearLayout>(R.id.llButtons)
        schemaList?.forEach { bean ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_bottom_store_button, llButtons, false) as TextView
            item.text = bean.value
            item.setOnClickListener {
                dismiss()
                when (bean.action) {
                    "jump" -> JMRouter.create(bean.jumpUrl ?: bean.schema ?: "").open(context)
                    "toast" -> toast(bean.toast_msg ?: "")
                }
            }
            llButtons.addView(item)
        }
        root.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        setContentView(root)
        setCanceledOnTouchOutside(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.dialogBottomAnim)
        }
    }
}
