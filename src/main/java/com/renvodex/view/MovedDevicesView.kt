/*
 * Shows a scrollable list of device move records with one row marked as selected, and reports row
 * taps to an outside listener. Both constructors inflate the layout and attach the inner adapter
 * to the RecyclerView, so setData can be called right after creation. The adapter copies each new
 * list into its own storage. Each holder keeps the record and position it was last bound to, so
 * click handlers set once at creation act on the current row. The selected index lives in the
 * adapter and is shared by all holders.
 */
package com.renvodex.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.renvodex.R
import com.garrarix.baselib.entity.TodoDeviceMoveResponse
import com.garrarix.baselib.inflate
import kotlinx.android.synthetic.main.item_moved_device.view.*
import kotlinx.android.synthetic.main.view_moved_device.view.*

class MovedDevicesView: FrameLayout {

    // Assigned in init, which both constructors run, so it is set before setData can be reached.
    private lateinit var _listAdapter: MovedDeviceAdapter
    var listener: ViewClickListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_moved_device, this, true)

        rv_list.layoutManager = LinearLayoutManager(context)
        _listAdapter = MovedDeviceAdapter()
        rv_list.adapter = _listAdapter
    }

    fun setData(data: ArrayList<TodoDeviceMoveResponse>) {
        _listAdapter.setDataList(data)
    }

    interface ViewClickListener {
        fun onSelected(bean: TodoDeviceMoveResponse)
        fun onStartClick(bean: TodoDeviceMoveResponse)
        fun onNavigationClick(bean: TodoDeviceMoveResponse)
    }

    inner class MovedDeviceAdapter: RecyclerView.Adapter<MovedDeviceAdapter.MovedDeviceHolder>() {
        private val _dataList = ArrayList<TodoDeviceMoveResponse>()
        /**
         * Starts at 0, so the first row shows as selected until a check box is tapped, and loading
         * a new data list keeps this index.
         */
        var _checkedPos = 0

        fun setDataList(dataList: ArrayList<TodoDeviceMoveResponse>?) {
            // A null list is ignored and leaves the current rows in place.
            dataList?.let {
                _dataList.clear()
                _dataList.addAll(dataList)
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovedDeviceHolder {
            return MovedDeviceHolder(parent.inflate(R.layout.item_moved_device, parent, false))
        }

        override fun getItemCount(): Int {
            return _dataList.size
        }

        override fun onBindViewHolder(holder: MovedDeviceHolder, position: Int) {
            holder.bind(_dataList[position], position)
        }

        inner class MovedDeviceHolder(view: View): RecyclerView.ViewHolder(view) {
            private var _pos = -1
            private var _data: TodoDeviceMoveResponse? = null

            init {
                itemView.fl_cb.setOnClickListener {
                    _data?.let {
                        listener?.onSelected(it)
                    }
                    // The listener is told first, then every row is rebound, so only the row at
                    // the new index has isSelected set.
                    _checkedPos = _pos
                    notifyDataSetChanged()
                }
                itemView.setOnClickListener {
                    _data?.let {
                        listener?.onStartClick(it)
                    }
                }
                itemView.fl_navi.setOnClickListener {
                    _data?.let {
                        listener?.onNavigationClick(it)
                    }
                }
            }

            fun bind(data: TodoDeviceMoveResponse, position: Int) {
                itemView.isSelected = (_checkedPos == position)
                itemView.tv_sn.text = data.device_sn
                itemView.tv_type.text = data.device_type
                itemView.tv_detail.text = data.desc
                itemView.tv_distance.text = data.distance

                // Stored here so the listeners set in init act on the row last bound; until the
                // first bind, _data is null and those listeners skip the callback.
                _pos = position
                _data = data
            }
        }
    }
}
