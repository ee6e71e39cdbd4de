/*
 * Shows a list of title and subtitle items in a dialog that also has a heading and a close text.
 * initDialog must run first to build the layout and attach it to a dialog. The showDialog variants
 * then fill the shared list adapter and show or hide the dialog. The achievement and store-profit
 * entry points first turn their own data into ItemBean rows.
 */
package com.syvinia.view

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renvodex.R
import com.renvodex.adapter.DialogItemAdapter
import com.renvodex.view.dp2px
import com.garrarix.baselib.entity.AchievementTargetBean
import com.garrarix.baselib.entity.ItemBean
import com.garrarix.baselib.setVisible

/**
 * 名词解释公式弹窗
 */
class ExplainDialog(context: Context) : Dialog(context) {

    /**
     * Created lazily on first use and shared: initDialog attaches it to the list, and showDialog
     * replaces its data.
     */
    private val mDialogListAdapter by lazy { DialogItemAdapter() }

    fun initDialog(dialog: Dialog?, title: String? = null, isShowListTitle: Boolean = true) {
        val view = LinearLayout.inflate(context, R.layout.dialog_data_module_explanation, null)

        val tvTitle: TextView = view.findViewById(R.id.dialog_title)
        val rvContent: RecyclerView = view.findViewById(R.id.rv_content_list)
        val tvCloseTips: TextView = view.findViewById(R.id.dialog_bottom_text)

        rvContent.layoutManager = LinearLayoutManager(context)
        rvContent.adapter = mDialogListAdapter

        mDialogListAdapter.isShowTitle = isShowListTitle
        // Without list titles, the list gets a fixed height converted from dp to pixels, and the
        // v_bg view is hidden.
        if (isShowListTitle.not()) {
            val layoutParams = rvContent.layoutParams
            layoutParams.height = dp2px(context, 120f)
            rvContent.layoutParams = layoutParams
            view.findViewById<View>(R.id.v_bg).setVisible(false, true)
        }

        // A null or empty title falls back to the default heading.
        tvTitle.text = title?.takeIf { it.isNotEmpty() } ?: "名词解释"
        tvCloseTips.text = "我知道了"
        tvCloseTips.setOnClickListener { dialog?.dismiss() }


        // The layout and the close action both act on the passed dialog, which need not be this
        // instance.
        dialog?.setContentView(view); //自定义布局应该在这里添加，要在dialog.show()的前面
        dialog?.window?.setBackgroundDrawable(null)
    }

    fun showDialog(data: List<ItemBean>?) {
        // Acts as a toggle: a call made while the dialog is showing dismisses it and does not load
        // the new data.
        if (this.isShowing) {
            this.dismiss()
        } else {
            mDialogListAdapter.setData(data)
            this.show()
        }
    }

    fun showDialog(view: View?, data: List<ItemBean>?) {
        view?.setOnClickListener {
            showDialog(data)
        }
    }


    fun showDialog4Achievement(data: List<AchievementTargetBean.DescriptionBean>?) {
        val data4Dialog = mutableListOf<ItemBean>()
        data?.forEach {
            val title = it.title
            val subTitle = it.subTitle
            data4Dialog.add(ItemBean(title, subTitle))
        }
        showDialog(data4Dialog)
    }

    fun showStoreProfitDialog(data: List<String>) {
        val data4Dialog = mutableListOf<ItemBean>()
        data.forEach {
            val title = ""
            val subTitle = it
            data4Dialog.add(ItemBean(title, subTitle))
        }
        showDialog(data4Dialog)
    }

}
