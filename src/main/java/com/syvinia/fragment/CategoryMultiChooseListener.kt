/*
 * Click handler that switches the category helper between single and multi selection. It swaps the
 * button label, shows the bottom multi-choose bar only in multi mode, and then clears the
 * presenter's category data and the position adapter.
 */
package com.syvinia.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renvodex.R

class CategoryMultiChooseListener(private val textView: TextView, private val fragment: StoreFragment, private val bottomMultiLayout: LinearLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        // switchModel's boolean picks the label: true shows the cancel text, false shows the
        // multi-choose text.
        textView.text = if (fragment.mCategoryDataHelper.switchModel())
            textView.context.resources.getText(R.string.cancle_multi_choose)
        else {
            textView.context.resources.getText(R.string.multi_choose)
        }
        bottomMultiLayout.visibility = if (fragment.mCategoryDataHelper.isMultiMode) View.VISIBLE else View.GONE
        //在多选和多选切换的时候要重置品类的逻辑,重置选中和刷新的内容
        fragment.presenter.resetCategoryData()
        fragment.mPositionAdapter.reset()
    }
}
