/*
 * Shows a two-page notes popup in a ViewPager, with a dimmed background and no clipping. Page one
 * offers close and next; page two offers previous and understood. Close and understood dismiss the
 * popup, while next and previous scroll with animation to page index 1 or 0.
 */
package com.syvinia.pop.storedetails

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.R
import com.garrarix.baselib.tools.intoImage
import com.syvinia.pop.base.BasePop
import com.syvinia.pop.base.CustomPopWindow

class StoreNotesPop(context: Context):BasePop(context) {
    /**
     * Declared above init, so its null initializer runs before initView assigns it; placed below
     * init, it would overwrite the pager.
     */
    var vpNotes: ViewPager?=null
    init {
        setClippingEnabled(false)
        initView()
    }
    override fun popContentView(): View {
        return LayoutInflater.from(context).inflate(R.layout.store_notes_pop, null)
    }

    override fun enableBackgroundDark(): Boolean {
        return true
    }

    override fun initPopWindowWidget(popupWindowBuilder: CustomPopWindow.PopupWindowBuilder?) {

    }
    private fun initView(){
        vpNotes = popContentView?.findViewById<ViewPager>(R.id.vp_notes)

        // Pages are inflated without a parent, since MyViewPager adds them to the container and
        // removes them itself.
        val page1 = LayoutInflater.from(context).inflate(R.layout.store_notes_item1, null)
        val ivPage1 = page1.findViewById<ImageView>(R.id.iv1)
        val tvClose = page1.findViewById<TextView>(R.id.tv_close)
        val tvStoreNext = page1.findViewById<TextView>(R.id.tv_store_next)
        ivPage1.intoImage(context, ContextCompat.getDrawable(context,R.drawable.icon_store_notes1))

        val page2 = LayoutInflater.from(context).inflate(R.layout.store_notes_item2, null)
        val ivPage2 = page2.findViewById<ImageView>(R.id.iv2)
        val tvPreviousPage = page2.findViewById<TextView>(R.id.tv_previous_page)
        val tvUnderstood = page2.findViewById<TextView>(R.id.tv_understood)
        ivPage2.intoImage(context, ContextCompat.getDrawable(context,R.drawable.icon_store_notes2))

        // List order sets the page indices: page1 is 0 and page2 is 1, matching the setCurrentItem
        // targets below.
        val views = arrayListOf(page1, page2)
        vpNotes?.adapter = MyViewPager(views)
        tvClose.setOnClickListener { dismiss() }
        tvUnderstood.setOnClickListener { dismiss() }
        tvStoreNext.setOnClickListener { vpNotes?.setCurrentItem(1,true) }
        tvPreviousPage.setOnClickListener { vpNotes?.setCurrentItem(0,true) }
    }
}
