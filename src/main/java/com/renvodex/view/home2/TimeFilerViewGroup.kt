/*
 * Builds one button per filter bean and moves the selection between beans. setViewData resets the
 * buttons and both lookup maps, stores the beans and passes them to the base setData.
 * handleViewDataInternal then inflates a button for each bean in mDataList, records the view-bean
 * pairs and styles each button by its choose flag. A click or setChooseData goes through
 * handleChooseClick, which clears the old bean's choose flag, sets the new one, restyles both
 * buttons and, for clicks only, reports the new bean to the listener set with
 * setFilterChangeListener.
 */
package com.renvodex.view.home2

import android.content.Context
import android.support.v4.content.res.ResourcesCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.renvodex.R
import com.renvodex.view.home2.base.BaseItemView
import com.garrarix.baselib.tools.DensityUtils
import com.garrarix.baselib.tools.JMToast

class TimeFilerViewGroup<T : FilterBean>(context: Context, attr: AttributeSet) : BaseItemView<List<T>>(context, attr) {
    override fun initView() {
    }

    private val mDataList: MutableList<T> = mutableListOf()
    /**
     * view 跟数据的映射
     */
    private val view2DataMap: MutableMap<View, T> = mutableMapOf()
    /**
     * 数据跟view 的映射
     */
    private val data2ViewMap: MutableMap<T, View> = mutableMapOf()

    fun setViewData(_dataList: List<T>?) {
        mDataList.clear()
        removeAllViews()
        view2DataMap.clear()
        data2ViewMap.clear()
        // A null list leaves the group empty and skips setData entirely.
        _dataList ?: return
        mDataList.addAll(_dataList)
        setData(_dataList)
    }

    /**
     * While building, this is set to the last bean whose choose flag is true. handleChooseClick
     * compares against it by identity.
     */
    private var mChooseData: T? = null

    private var mNorColor = ResourcesCompat.getColor(resources, R.color.color_666666, null)

    private var mDisableColor = ResourcesCompat.getColor(resources, R.color.color_26666666, null)

    override fun handleViewDataInternal() {
        mDataList.forEachIndexed { index, bean ->
            val view = View.inflate(context, R.layout.item_time_choose_item_button, null)
            val holder = TimeFilterHolder(view)
            view.tag = holder
            val layoutParam = view.layoutParams ?: LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Any params already on the view must be LinearLayout.LayoutParams, or this cast
            // throws.
            layoutParam as LinearLayout.LayoutParams
            // The first button gets no left margin and later ones get 8dp, so three buttons sit at
            // gaps of 0, 8 and 8dp from their left neighbour.
            layoutParam.setMargins(DensityUtils.dip2px(if (index == 0) 0f else 8f), 0, 0, 0)
            view.layoutParams = layoutParam
            holder.textView.setTextColor(if (bean.isDisable) mDisableColor else mNorColor)
            holder.textView.text = bean.title
            view2DataMap[view] = bean
            data2ViewMap[bean] = view
            if (bean.choose) {
                mChooseData = bean
            }
            handleViewAccordingData(bean, holder)
            view.setOnClickListener {
                // A disabled bean shows a toast with its title and never changes the selection.
                if (bean.isDisable) {
                    JMToast.show("${bean.title}无数据")
                    return@setOnClickListener
                }
                // The inflated layout's root must be a LinearLayout, or this cast throws.
                handleChooseClick(it as LinearLayout, true)
            }
            addView(view)
        }
    }

    private fun handleViewAccordingData(data: T, holder: TimeFilterHolder?) {
        holder ?: return
        if (data.choose) {
            holder.bottomView.visibility = View.VISIBLE
            holder.linearLayout.background = ResourcesCompat.getDrawable(resources, R.drawable.icon_time_choosebg_invoke, null)
            holder.leftImage.visibility = View.VISIBLE
            holder.viewStub.visibility = View.GONE
        } else {
            holder.bottomView.visibility = View.GONE
            holder.linearLayout.background = ResourcesCompat.getDrawable(resources, R.drawable.icon_time_choose_bg_nor, null)
            holder.leftImage.visibility = View.GONE
            holder.viewStub.visibility = View.VISIBLE
        }
    }

    override fun refreshView() {
        data2ViewMap.forEach { (t, view) ->
            val holder = view.tag as? TimeFilterHolder
            holder?.also {
                handleViewAccordingData(t, holder)
            }
        }
    }

    internal fun handleChooseClick(view: View, isInvokeClickAction: Boolean) {
        val data = view2DataMap[view] ?: return
        // Picking the current bean again only re-notifies when the bean sets isHandleRepeatEvent
        // and the call came from a click.
        if (data === mChooseData) {
            if (data.isHandleRepeatEvent && isInvokeClickAction) {
                mAction?.invoke(mChooseData!!)
            }
            return
        }
        // The previous bean's flag is cleared before restyling, so its button takes the unselected
        // look.
        mChooseData?.also {
            it.choose = false
            val chooseV = data2ViewMap[it]
            chooseV?.apply {
                (tag as? TimeFilterHolder)?.also { holder ->
                    handleViewAccordingData(it, holder)
                }
            }
        }
        data.choose = true
        val curV = data2ViewMap[data]
        handleViewAccordingData(data, curV?.tag as? TimeFilterHolder)
        mChooseData = data
        if (isInvokeClickAction) {
            mAction?.invoke(mChooseData!!)
        }

    }

    fun setChooseData(t: T) {
        // The lookup uses T's equals and hashCode, so a bean that is not among the current buttons
        // is ignored. The listener is not called either way.
        val view = data2ViewMap[t]
        if (view != null) {
            handleChooseClick(view, false)
        }
    }

    private var mAction: ((T) -> Unit)? = null

    fun setFilterChangeListener(action: (T) -> Unit) {
        mAction = action
    }

    fun getChooseData() = mChooseData
}
