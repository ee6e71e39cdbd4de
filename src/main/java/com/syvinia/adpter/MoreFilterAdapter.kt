/*
 * Shows a list of filter groups and picks a view holder for each from the type code the group
 * reports: 1 is time, 2 is range, 3 is duration, and any other code uses the custom tag holder.
 * Creation and binding use the same mapping, so each cast in onBindViewHolder matches the holder
 * onCreateViewHolder built. Only the duration holder receives the computed column width and the
 * optional event callback.
 */
package com.syvinia.adpter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.renvodex.R
import com.renvodex.databinding.ItemDurationFilterBinding
import com.renvodex.databinding.ItemMoreCustomFilterBinding
import com.renvodex.databinding.ItemRangeFilterBinding
import com.renvodex.databinding.ItemTimeFilterBinding
import com.garrarix.baselib.dpInt
import com.garrarix.baselib.entity.TodoFilterType
import com.luck.picture.lib.tools.ScreenUtils
import kotlin.math.roundToInt

class MoreFilterAdapter(
    private val context: Context,
    private val adapterListener: ((eventName: String) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 0 自定义
    // 1 时间
    // 2 范围
    // 3 时长

    var data = arrayListOf<TodoFilterType>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // This is the width of one of four columns: the screen width minus 53.dpInt, divided by
        // four and rounded. For example, on a 1080 px screen where 53.dpInt is 159, this gives 921
        // / 4 = 230.25, which rounds to 230. It is computed on every creation call, although only
        // type 3 uses it.
        val columnLineWidth = ScreenUtils.getScreenWidth(context) - 53.dpInt
        val columnWidth = (columnLineWidth / 4f).roundToInt()

        val layoutInflater = parent.context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        when (viewType) {
            1 -> {
                // attachToRoot is false because RecyclerView attaches the item view itself. The
                // parent is still passed so the layout params resolve.
                val binding = DataBindingUtil.inflate<ItemTimeFilterBinding>(
                    layoutInflater,
                    R.layout.item_time_filter,
                    parent,
                    false
                )
                return TimeFilterViewHolder(binding, context)
            }

            2 -> {
                val binding = DataBindingUtil.inflate<ItemRangeFilterBinding>(
                    layoutInflater,
                    R.layout.item_range_filter,
                    parent,
                    false
                )
                return RangeFilterViewHolder(binding, context)
            }

            3 -> {
                val binding = DataBindingUtil.inflate<ItemDurationFilterBinding>(
                    layoutInflater,
                    R.layout.item_duration_filter,
                    parent,
                    false
                )
                return DurationFilterViewHolder(
                    binding, context, columnWidth,
                    adapterListener
                )
            }

            else -> {
                val binding = DataBindingUtil.inflate<ItemMoreCustomFilterBinding>(
                    layoutInflater,
                    R.layout.item_more_custom_filter,
                    parent,
                    false
                )
                return MoreCustomFilterViewHolder(binding, context)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> {
                val viewHolder = holder as TimeFilterViewHolder
                viewHolder.bind(data[position])
            }

            2 -> {
                val viewHolder = holder as RangeFilterViewHolder
                viewHolder.bind(data[position])
            }

            3 -> {
                val viewHolder = holder as DurationFilterViewHolder
                viewHolder.bind(data[position])
            }

            else -> {
                val viewHolder = holder as MoreCustomFilterViewHolder
                viewHolder.bind(data[position])
            }
        }
    }

    override fun getItemCount() = data.size

    /**
     * The type comes from the group itself, and both when blocks switch on this value.
     */
    override fun getItemViewType(position: Int) = data[position].getItemType()

}
