/*
 * Shows a centered, fixed-width dialog listing help entries, each with a title and summary. The
 * list travels as a parcelable array under the "data" argument key. newInstance stores it,
 * onCreate copies it into the fragment's own list, and onActivityCreated hands that list to a
 * HelpAdapter on the inflated RecyclerView. The adapter therefore only sees entries that onCreate
 * copied.
 */
package com.renvodex.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.renvodex.R
import com.renvodex.view.MaxHeightRecyclerView
import com.garrarix.baselib.entity.DashboardResponse

class DataDashBoardQuestionDialog : DialogFragment() {
    /**
     * Filled only in onCreate; it stays empty when no list was passed.
     */
    private val _dataList = ArrayList<DashboardResponse.DayDataBean.HelpListBean>()
    override fun onStart() {
        super.onStart()
        dialog.window?.let {
            with(it) {
                setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_data_dashboard))
                attributes = attributes.apply {
                    gravity = Gravity.CENTER
                    // Converts 300 dp to pixels for the screen density, e.g. 900 px at density 3.
                    width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300F, context.resources.displayMetrics).toInt()
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getParcelableArrayList<DashboardResponse.DayDataBean.HelpListBean>("data")?.let {
            // Clearing before adding replaces any earlier contents instead of appending to them.
            _dataList.clear()
            _dataList.addAll(it)
        }
    }

    /**
     * Uses a fixed tag, so the shown dialog can be found under that tag in the FragmentManager.
     */
    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, "data_dashboard")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_data_dashboard_question, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener { dismiss() }
        view!!.findViewById<MaxHeightRecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<MaxHeightRecyclerView>(R.id.rv_content).adapter = HelpAdapter(_dataList)
    }

    companion object {
        fun newInstance(dataList: ArrayList<DashboardResponse.DayDataBean.HelpListBean>? = null): DataDashBoardQuestionDialog {
            return DataDashBoardQuestionDialog().apply {
                arguments = Bundle().apply {
                    // A null list is stored as null, which onCreate's safe call skips, so the
                    // dialog then shows no entries.
                    putParcelableArrayList("data",dataList)
                }
            }
        }
    }
}
