/*
 * Binds one task-type row: it shows the title and count, and clicking the root passes the row's
 * task_type to the supplied listener.
 */
package com.syvinia.adpter

import android.support.v7.widget.RecyclerView
import com.dortaren.camera_lib.kt.extend.click
import com.renvodex.databinding.ItemTodoTypeBinding
import com.garrarix.baselib.entity.TodoTypeBean

class TodoTypeViewHolder(
    private val dataBind: ItemTodoTypeBinding,
    private val typeClickListener: (type: Int) -> Unit
) : RecyclerView.ViewHolder(dataBind.root) {

    fun bind(data: TodoTypeBean, position: Int) {
        dataBind.let {
            it.tvTitle.text = data.task_type_text
            it.tvCount.text = "${data.num}个"
            // The listener gets the bean's type code, not the adapter position.
            it.clRoot.click { typeClickListener(data.task_type) }
        }
    }

}
