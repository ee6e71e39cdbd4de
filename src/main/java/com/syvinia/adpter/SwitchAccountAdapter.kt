/*
 * Lists related user accounts, showing each one's name, job and department, with a badge on the
 * account whose uuid matches the logged-in uid. selectPos holds one selected row shared by all
 * item views: the first row bound while it is -1 takes the selection, and tapping a row moves the
 * selection there and rebinds the whole list.
 */
package com.syvinia.adpter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.renvodex.R
import com.garrarix.baselib.customview.BaseCustomView
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.RelationUser
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.recyclerview.BaseListAdapter
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.view.SimpleCornerTextView

class SwitchAccountAdapter : BaseListAdapter() {
    var selectPos = -1
    override fun createItemView(context: Context): SwitchAccountView = SwitchAccountView(context)

    inner class SwitchAccountView(mContext: Context) : BaseCustomView<ViewDataBinding, BaseRsp>(mContext) {
        override fun setDataToView(data: BaseRsp?) {
            if(data is RelationUser) {
                findViewById<TextView>(R.id.tvName)?.text = data.name
                findViewById<TextView>(R.id.tvJob)?.text = data.job_name
                findViewById<TextView>(R.id.tvTag)?.text = data.department
                // 是否是当前登录用户
                val isNowLogined = DataManager.getInstance().uid == data.uuid
                findViewById<SimpleCornerTextView>(R.id.nowLoginedTv)?.setVisible(isNowLogined)
                // -1 means nothing is chosen yet, so the first bound row becomes selected, whether
                // or not it is the logged-in account.
                if(selectPos == -1) {
                    selectPos = position
                }
                findViewById<View>(R.id.icLoginStatus)?.isSelected = (selectPos == position)
            }
        }

        override fun getViewLayoutId(): Int = R.layout.item_switch_account
        override fun onRootClick(v: View?) {
            selectPos = position
            // A full rebind is needed so the previously selected row also clears its icLoginStatus
            // state.
            notifyDataSetChanged()
        }

    }
}
