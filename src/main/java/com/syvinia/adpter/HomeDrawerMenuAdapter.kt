/*
 * Fills drawer menu rows from MyMenuBean.SettingsBean data, showing the text and an image loaded
 * through intoImage. A tap on a row first closes the drawer through the supplied function, then
 * opens the item's scheme through JMRouter. Rows whose data is of another type keep their views
 * unchanged and ignore taps.
 */
package com.syvinia.adpter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.renvodex.R
import com.garrarix.baselib.customview.BaseCustomView
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.MyMenuBean
import com.garrarix.baselib.recyclerview.BaseListAdapter
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.intoImage

class HomeDrawerMenuAdapter(private val closeDrawerFunc: () -> Unit) : BaseListAdapter() {

    override fun createItemView(context: Context): DrawerMenuView {
        return DrawerMenuView(context)
    }

    inner class DrawerMenuView(mContext: Context) : BaseCustomView<ViewDataBinding, BaseRsp>(mContext) {

        override fun setDataToView(data: BaseRsp?) {
            if (data is MyMenuBean.SettingsBean) {
                findViewById<TextView>(R.id.menuText)?.text = data.text
                findViewById<ImageView>(R.id.menuIcon)?.let { itemImg ->
                    itemImg.intoImage(context, data.image)
                }
            }
        }

        /**
         * Acts only when viewModel is a SettingsBean.
         */
        override fun onRootClick(v: View?) {
            if (viewModel is MyMenuBean.SettingsBean) {
                closeDrawerFunc.invoke()
                (viewModel as MyMenuBean.SettingsBean).let {
                    JMRouter.create(it.scheme).open(context)
                }
            }
        }

        override fun getViewLayoutId(): Int {
            return R.layout.item_home_drawer_menu
        }
    }
}
