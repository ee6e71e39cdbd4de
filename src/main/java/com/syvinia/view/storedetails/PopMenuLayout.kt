/*
 * Hosts a popup menu panel. It inflates pop_menu_layout into itself, shows menu entries in a
 * vertical list, and relays the list adapter's storeCancel and click events to an outside
 * listener. The entries live in one list that the adapter is built from, and setData refills that
 * same list and then notifies the adapter. A separate cancel-cooperation popup is built lazily by
 * storeCancelMethod and shown at the bottom of the view given through setAnchor. That popup also
 * receives photo results through onActivityPhotoResult, so setAnchor should be called before
 * storeCancelMethod.
 */
package com.syvinia.view.storedetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.renvodex.R
import com.garrarix.baselib.entity.StoreCancelDetailCasesEntity
import com.garrarix.baselib.entity.StoreDetailsMenuBean
import com.syvinia.custom.TriangleView
import com.syvinia.pop.storedetails.CancelCooperationPop
import com.syvinia.pop.storedetails.CancelCooperationPopListener
import com.syvinia.view.adapter.storedetails.PictureSelectorListener
import com.syvinia.view.adapter.storedetails.PopMenuLayoutAdapter
import com.syvinia.view.adapter.storedetails.PopMenuLayoutAdapterItemListener

import kotlin.jvm.JvmOverloads

class PopMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var llConroller: LinearLayout
    lateinit var rlPhysical: RecyclerView
    lateinit var vStatusBarHeight: View
    lateinit var tvContent: TextView
    lateinit var ivUp: TriangleView
    lateinit var ivDown: TriangleView
    var view: View? = null
    /**
     * This popup is created at most once per layout, on the first storeCancelMethod call made
     * while the context is an Activity, and later calls reuse it.
     */
    var cancelCooperationPop: CancelCooperationPop? = null
    /**
     * Receives the menu events relayed from the adapter; while it is null, those events are
     * dropped.
     */
    var listener: PopMenuLayoutAdapterItemListener? = null

    /**
     * The adapter is constructed from this object, so setData changes it in place instead of
     * assigning a new list.
     */
    var lists: ArrayList<StoreDetailsMenuBean> = ArrayList()

    /**
     * PopMenu adapter
     */
    private var popMenuLayoutAdapter: PopMenuLayoutAdapter? = null


    /**
     * initView must run first because initWidget uses rlPhysical, which initView looks up.
     */
    init {
        initView()
        initWidget()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.pop_menu_layout, this, true)
        llConroller = findViewById(R.id.ll_conroller)
        rlPhysical = findViewById(R.id.rl_physical)

        vStatusBarHeight= findViewById(R.id.v_status_bar_height)
        ivUp = findViewById(R.id.iv_up)
        ivDown = findViewById(R.id.iv_down)
    }

    private fun initWidget() {

        popMenuLayoutAdapter = PopMenuLayoutAdapter(lists)
        rlPhysical.layoutManager = LinearLayoutManager(context)
        rlPhysical.adapter = popMenuLayoutAdapter
        popMenuLayoutAdapter?.setPopMenuLayoutAdapterItemListener(object : PopMenuLayoutAdapterItemListener{
            // The elvis to Unit makes the override return Unit when no listener is set, so a
            // missing listener does nothing.
            override fun storeCancel() =  listener?.storeCancel() ?: Unit

            override fun click() =  listener?.click() ?: Unit
        })
    }

    /**
     * 门店撤场提单
     */
    fun storeCancelMethod(storeCancelDetailCasesEntity: StoreCancelDetailCasesEntity?, confirmListener: CancelCooperationPopListener?) {

        // The entity and confirmListener are applied only when the popup is first built; on later
        // calls both arguments are ignored and the existing popup is shown again.
        if (cancelCooperationPop == null) {
            if (context is Activity) {
                cancelCooperationPop = CancelCooperationPop(context)
                cancelCooperationPop?.setData(storeCancelDetailCasesEntity)
                cancelCooperationPop?.setCancelCooperationPopListener(confirmListener)
                cancelCooperationPop?.setPictureSelector(object : PictureSelectorListener {
                    // The position argument is not used here; any tap opens the image pick dialog.
                    override fun click(position: Int) {
                        if (context is Activity) {
                            cancelCooperationPop?.showImagePickDialog()
                        }
                    }

                    override fun remote(position: Int) {
                        cancelCooperationPop?.albumBackListRemote(position)
                    }

                })
            }

        }
        // The safe call skips this when the context was not an Activity and no popup exists.
        cancelCooperationPop?.showAtLocation(view, Gravity.BOTTOM, 0, 0)

    }

    fun setAnchor(view: View) {
        this.view = view
    }

    fun onActivityPhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Does nothing until storeCancelMethod has created the popup.
        cancelCooperationPop?.onActivityPhotoResult(requestCode, resultCode, data)
    }

    fun setData(menuBeans: List<StoreDetailsMenuBean>?) {
        lists.clear()
        if (menuBeans != null) {
            lists.addAll(menuBeans)
        }
        popMenuLayoutAdapter?.notifyDataSetChanged()
    }

    fun setPopMenuLayoutAdapterItemListener(listener: PopMenuLayoutAdapterItemListener?) {
        this.listener = listener
    }

}
