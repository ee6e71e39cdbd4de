/*
 * Builds home zone sections, each row showing a title above a nested RecyclerView. The nested list
 * shows the section's children through HomeZoneMenuItemAdapter in a five-column grid. Because rows
 * are recycled, each bind replaces the nested adapter and layout manager and drops an existing
 * item decoration. Taps on the row root do nothing.
 */
package com.syvinia.adpter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.renvodex.R
import com.garrarix.baselib.customview.BaseCustomView
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.MenuBean
import com.garrarix.baselib.recyclerview.BaseListAdapter

/**
 * 首页专区菜单
 */
class HomeZoneMenuAdapter() : BaseListAdapter() {

    /**
     * Column count of each nested grid.
     */
    private val columnNum = 5

    override fun createItemView(context: Context): ZoneMenuView {
        return ZoneMenuView(context)
    }

    inner class ZoneMenuView(mContext: Context) : BaseCustomView<ViewDataBinding, BaseRsp>(mContext) {

        override fun setDataToView(data: BaseRsp?) {
            if (data is MenuBean.ChildMenuBean) {
                findViewById<TextView>(R.id.menuTitle)?.text = data.title
                findViewById<RecyclerView>(R.id.menuRv)?.let { itemImg ->
                    //item复用时先移除已有的分割线
                    if (itemImg.itemDecorationCount > 0) {
                        itemImg.removeItemDecorationAt(0)//最多只允许有一个分割线
                    }
                    with(data) {
                        // The title is passed along with the child list to the nested adapter.
                        itemImg.adapter = HomeZoneMenuItemAdapter(list, title)

                        // With both scroll directions disabled, the nested grid never scrolls by
                        // itself.
                        itemImg.layoutManager = object : GridLayoutManager(itemImg.context, columnNum) {
                            override fun canScrollVertically() = false

                            override fun canScrollHorizontally() = false

                        }
                    }
                }
            }
        }

        override fun getViewLayoutId(): Int {
            return R.layout.item_home_zone_menu
        }

        override fun onRootClick(v: View?) {

        }
    }
}
