/*
 * Binds one store row with name, address, distance, level icon and task tags. Tapping the row
 * reports the store's id and name to the adapter's callback, while tapping the navigation text
 * opens a navigation dialog through NavigateChain using the store's location.
 */
package com.syvinia.adpter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dortaren.camera_lib.kt.extend.click
import com.renvodex.R
import com.renvodex.databinding.ItemTodoStoreBinding
import com.garrarix.baselib.entity.TodoStoreBean
import com.garrarix.baselib.inflate
import com.garrarix.baselib.load
import com.garrarix.baselib.navigation.NavigateChain
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class TodoStoreViewHolder(private val dataBind: ItemTodoStoreBinding, private val storeClickListener: (storeId: String, storeName: String) -> Unit) :
    RecyclerView.ViewHolder(dataBind.root) {

    fun bind(data: TodoStoreBean, context: Context) {
        dataBind.name = data.store_name
        dataBind.location = data.full_address
        // Shows an empty distance when location_info is null.
        dataBind.navigationStr = data.location_info?.distance ?: ""
        dataBind.ivTag.load(data.store_level_icon)
        // A new TagAdapter is set on every bind, and each tag string becomes its own inflated
        // TextView in the flow layout.
        dataBind.flowLayout.adapter = object : TagAdapter<String>(data.task_type_tags) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?) =
                (dataBind.flowLayout.inflate(R.layout.item_todo_store_tag, dataBind.flowLayout, false) as TextView).apply {
                    text = t
                }
        }
        dataBind.clRoot click {
            storeClickListener(data.store_id, data.store_name)
        }
        dataBind.tvNavigation click {
            // Location fields are read null-safely, so a null location_info passes nulls for both
            // coordinates and both names.
            NavigateChain.showNavDlgByContext(
                data.location_info?.latitude,
                data.location_info?.longitude,
                data.location_info?.store_name,
                context,
                data.location_info?.store_name
            )
        }
    }
}
