/*
 * A full-screen overlay for picking up to maxGridCount grid entries from a searchable list, with
 * the picks shown in a wrapping strip above it. Both adapters share lists owned by this view: the
 * main list shows gridDatas, the strip shows selectedDatas, and each adapter reports its changes
 * through a callback so the other list and the strip's group stay in step. The ticked state lives
 * on each Grids item's isSelect flag, so rebuilding gridDatas from allGridDatas during a search
 * keeps ticks. Confirm passes selectedDatas to onConfirmListener and hides the overlay.
 */
package com.renvodex.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.R
import com.renvodex.R.id as ViewIds
import com.renvodex.flexbox.FlexboxLayoutManager
import com.garrarix.baselib.dp2Px
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.entity.TodoStoreIdsResponse.Grids
import com.garrarix.baselib.tools.JMToast

class TodoMapGridFilterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * The limit on picks checked when ticking; at 0 the test selectedDatas.size >= maxGridCount
     * refuses every tick.
     */
    var maxGridCount = 0
    /**
     * Holds the last search result and is used only to refill gridDatas.
     */
    private var searchGridDatas: List<Grids> = ArrayList()
    /**
     * This same list object is handed to both adapters, so a change made by either adapter is seen
     * by the other.
     */
    private var selectedDatas: MutableList<Grids> = ArrayList()
    /**
     * GridAdapter keeps a reference to this list, so it is always changed in place and never
     * reassigned.
     */
    private var gridDatas: MutableList<Grids> = ArrayList()
    var onConfirmListener:((List<Grids>) -> Unit)? = null
    private var queryText = ""
    /**
     * Set by reset so the text change caused by clearing the search box is skipped, because reset
     * rebuilds the list itself.
     */
    private var isReset = false
    private lateinit var gridAdapter: GridAdapter
    private lateinit var selectedGridAdapter: SelectedGridAdapter
    var allGridDatas: List<Grids> = ArrayList()
        set(value) {
            // The setter copies into gridDatas instead of replacing it, so the adapter's reference
            // stays valid.
            field = value
            gridDatas.clear()
            gridDatas.addAll(allGridDatas)
        }
    init {
        // A half-transparent black backdrop; a tap that reaches it hides the overlay.
        setBackgroundColor(Color.parseColor("#80000000"))
        setOnClickListener { this.setVisible(false, true) }
        inflate(context, R.layout.layout_todo_map_grid_option, this)
        selectedGridAdapter = SelectedGridAdapter(selectedDatas)
        // Receives a position in selectedDatas and whether an item was added. Additions are
        // appended, so with two picks already the new row is at 2. When a removal leaves the strip
        // empty, the whole strip is refreshed and its group hidden; otherwise only that row is
        // removed.
        gridAdapter = GridAdapter(gridDatas, selectedDatas) { position, isSelect ->
            if(isSelect) {
                selectedGridAdapter.notifyItemInserted(position)
                findViewById<Group>(ViewIds.selected_group).setVisible(true)
            } else {
                if(selectedDatas.size == 0) {
                    selectedGridAdapter.notifyDataSetChanged()
                    findViewById<Group>(ViewIds.selected_group).setVisible(false, true)
                } else {
                    selectedGridAdapter.notifyItemRemoved(position)
                }
            }
        }
        // Runs after the strip has taken an item out of selectedDatas. The flag is cleared by id
        // across allGridDatas, and the row is redrawn only if the item is in the current, possibly
        // filtered, list.
        selectedGridAdapter.notify = {
            allGridDatas.forEach { grids ->
                if(grids.id == it.id) {
                    grids.isSelect = false
                }
            }
            if(gridDatas.contains(it)) {
                gridDatas[gridDatas.indexOf(it)].isSelect = false
                gridAdapter.notifyItemChanged(gridDatas.indexOf(it))
            }
            if(selectedDatas.size == 0) {
                selectedGridAdapter.notifyDataSetChanged()
                findViewById<Group>(ViewIds.selected_group).setVisible(false, true)
            }
        }
        findViewById<RecyclerView>(ViewIds.list_recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = gridAdapter
        }
        findViewById<RecyclerView>(ViewIds.selected_recycler).apply {
            layoutManager = object : FlexboxLayoutManager(context, 0, 1) {
                // caps the height of the selected list at 102dp
                override fun setMeasuredDimension(childrenBounds: Rect?, widthSpec: Int, heightSpec: Int) {
                    // The parent's height spec is discarded, so the strip grows with its rows but
                    // never past the cap.
                    super.setMeasuredDimension(childrenBounds, widthSpec, View.MeasureSpec.makeMeasureSpec(102f.dp2Px().toInt(), MeasureSpec.AT_MOST))
                }
            }
            adapter = selectedGridAdapter
        }
        findViewById<TextView>(ViewIds.reset).setOnClickListener {
            isReset = true
            queryText = ""
            if(findViewById<EditText>(ViewIds.search_grid).text.isNotEmpty())
                findViewById<EditText>(ViewIds.search_grid).setText("")

            gridAdapter.apply {
                // Flags are cleared on allGridDatas so that items come back unticked in any later
                // search.
                allGridDatas.forEach { grids -> grids.isSelect = false }
                gridDatas.clear()
                gridDatas.addAll(allGridDatas)
                notifyDataSetChanged()
            }
            selectedGridAdapter.apply {
                // datas is the selectedDatas list, so this empties the selection used by confirm.
                datas.clear()
                notifyDataSetChanged()
            }
            findViewById<Group>(ViewIds.selected_group).setVisible(false, true)
        }
        findViewById<Button>(ViewIds.back).setOnClickListener {
            this.setVisible(false, true)
        }
        findViewById<Button>(ViewIds.confirm_option).setOnClickListener {
            // The listener gets the live selection list, not a copy.
            onConfirmListener?.invoke(selectedDatas)
            this.setVisible(false, true)
        }

        findViewById<EditText>(ViewIds.search_grid).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(isReset) {
                    isReset = false
                    return
                }
                queryText = s.toString().trim()
                if(queryText.isEmpty()) {
                    gridDatas.apply {
                        val size = gridDatas.size
                        clear()
                        // The old range is removed and the new one inserted. For example, with 10
                        // rows shown and a new list of 3, rows 0 to 9 are removed and rows 0 to 2
                        // are inserted.
                        gridAdapter.notifyItemRangeRemoved(0, size)
                        addAll(allGridDatas)
                        gridAdapter.notifyItemRangeInserted(0, gridDatas.size)
                    }
                } else {
                    // A case-sensitive substring match on show_name, always run over the full list
                    // and not over the previous result.
                    searchGridDatas = allGridDatas.filter { grids -> grids.show_name.contains(queryText) }.toMutableList()
                    gridDatas.apply {
                        val size = gridDatas.size
                        clear()
                        gridAdapter.notifyItemRangeRemoved(0, size)
                        addAll(searchGridDatas)
                        gridAdapter.notifyItemRangeInserted(0, gridDatas.size)
                    }
                }
            }
        })
    }

    inner class SelectedGridAdapter(val datas: MutableList<Grids>) : RecyclerView.Adapter<SelectedGridAdapter.SelectedGridViewHolder>() {
        /**
         * Called after the item has been removed from datas, with that item.
         */
        var notify:((Grids) -> Unit)? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedGridViewHolder {
            return SelectedGridViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_selected_grid, parent, false))
        }

        override fun onBindViewHolder(viewHolder: SelectedGridViewHolder, position: Int) {
            viewHolder.bind(datas, position)
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        inner class SelectedGridViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            fun bind(datas: MutableList<Grids>, position: Int) {
                itemView.findViewById<TextView>(ViewIds.text).text = datas[position].show_name
                itemView.findViewById<ImageView>(ViewIds.delete_grid).setOnClickListener {
                    // The position is read from the holder at click time, so removals reported
                    // elsewhere since the row was bound do not leave it stale.
                    val position = adapterPosition
                    // NO_POSITION means the holder is no longer tied to a row, for example while
                    // it animates out.
                    if(position == RecyclerView.NO_POSITION) return@setOnClickListener
                    val data = datas[position]
                    datas.remove(data)
                    notify?.invoke(data)

                    // When the last item goes, no row change is sent here; the notify callback's
                    // empty branch refreshes the whole strip instead. Otherwise, the range change
                    // rebinds the rows that moved up.
                    if(datas.size != 0) {
                        notifyItemRemoved(position)
                        notifyItemRangeChanged(position, itemCount - position)
                    }
                }
            }
        }
    }

    inner class GridAdapter(var datas: List<Grids>, var selectedDatas: MutableList<Grids>, val notify: (Int, Boolean) -> Unit) : RecyclerView.Adapter<GridAdapter.GridViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
            return GridViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_grid_list, parent, false))
        }

        override fun onBindViewHolder(viewHolder: GridViewHolder, position: Int) {
            viewHolder.bind(datas[position], position)
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        inner class GridViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            fun bind(data: Grids, position: Int) {
                // The divider is hidden on the first row only.
                itemView.findViewById<View>(ViewIds.top_line).setVisible(position != 0, true)
                if(queryText.isEmpty())
                    itemView.findViewById<TextView>(ViewIds.item_name).text = datas[position].show_name
                else
                    itemView.findViewById<TextView>(ViewIds.item_name).text = Html.fromHtml(datas[position].show_name.replace(queryText, "<font color='#19CD82'>$queryText</font>"))
                itemView.findViewById<ImageView>(ViewIds.check).setImageResource(if(data.isSelect) R.drawable.item_grid_checked else R.drawable.item_grid_uncheck)
                itemView.findViewById<ImageView>(ViewIds.check).setOnClickListener {
                    // The flag is flipped first and then reverted if the limit is hit. For
                    // example, with maxGridCount 5 and 5 picks, a sixth tick sees 5 >= 5, resets
                    // the flag and shows a toast with the limit.
                    data.isSelect = !data.isSelect
                    if(data.isSelect) {
                        if(selectedDatas.size >= maxGridCount) {
                            data.isSelect = false
                            JMToast.show("已选网格不得超过${maxGridCount}个")
                            return@setOnClickListener
                        }
                        selectedDatas.add(data)
                        notify(selectedDatas.size - 1, true)
                    } else {
                        if(selectedDatas.contains(data)) {
                            // The index is read before removal so the strip can be told which row
                            // went.
                            val position = selectedDatas.indexOf(data)
                            selectedDatas.remove(data)
                            notify(position, false)
                        }
                    }
                    // Redraws this row's tick icon, using the position captured at bind time.
                    notifyItemChanged(position)
                }
            }
        }
    }
}
