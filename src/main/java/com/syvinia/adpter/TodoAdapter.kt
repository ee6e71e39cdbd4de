/*
 * Fills a RecyclerView with a mixed list of to-do beans, choosing one of four row layouts from the
 * number each bean returns from getType. getItemViewType reads that number, onCreateViewHolder
 * inflates the matching data-bound row and gives it its click callback, and onBindViewHolder casts
 * the holder and bean back to their concrete types to bind them.
 */
package com.syvinia.adpter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.renvodex.R
import com.renvodex.databinding.ItemTodoHeaderBinding
import com.renvodex.databinding.ItemTodoStoreBinding
import com.renvodex.databinding.ItemTodoTypeBinding
import com.renvodex.databinding.ItemTodoWorkOrderBinding
import com.garrarix.baselib.entity.BaseTodoBean
import com.garrarix.baselib.entity.TodoStoreBean
import com.garrarix.baselib.entity.TodoTypeBean
import com.garrarix.baselib.entity.TodoWorkOrderBean

class TodoAdapter(
    private val context: Context,
    private val headerClickListener: () -> Unit,
    private val typeClickListener: (serviceFunctionCode: Int) -> Unit,
    private val storeClickListener: (storeId: String, storeName: String) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order; replacing or changing this list does not notify the adapter, so its
     * owner must call a notify method afterwards.
     */
    var data = arrayListOf<BaseTodoBean>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Type 0 is the header, 1 a work order and 3 a store; every other number, 2 included,
        // falls to the type row.
        return when (viewType) {
            0 -> TodoHeaderViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_todo_header, parent, false),
                parent.context,
                headerClickListener
            )
            1 -> TodoWorkOrderViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_todo_work_order, parent, false))
            3 -> TodoStoreViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_todo_store, parent, false), storeClickListener)
            else -> TodoTypeViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_todo_type, parent, false), typeClickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's view type picks the cast, so each bean's getType must match its class, or
        // the cast throws ClassCastException.
        when (holder.itemViewType) {
            0 -> {
                (holder as TodoHeaderViewHolder).bind(
                    data[position] as TodoHeaderBean
                )
            }
            1 -> {
                (holder as TodoWorkOrderViewHolder).bind(data[position] as TodoWorkOrderBean, context)
            }
            3 -> {
                (holder as TodoStoreViewHolder).bind(data[position] as TodoStoreBean, context)
            }
            else -> {
                (holder as TodoTypeViewHolder).bind(data[position] as TodoTypeBean, position)
            }
        }
    }

    override fun getItemCount() = data.size

    /**
     * Delegates to the bean, so one number drives both the layout choice and the cast in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int) = data[position].getType()
}
