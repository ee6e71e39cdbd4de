package com.syvinia.adpter

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.dortaren.camera_lib.kt.extend.click
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.databinding.ItemTodoWorkOrderBinding
import com.garrarix.baselib.getColorIntByString
import com.garrarix.baselib.load
import com.garrarix.baselib.entity.TodoTag
import com.garrarix.baselib.entity.TodoWorkOrderBean
import com.garrarix.baselib.navigation.NavigateChain
import com.garrarix.baselib.router.JMRouter

/**
 * 我的工单item
 */
class TodoWorkOrderViewHolder(
    private val dataBind: ItemTodoWorkOrderBinding
) : RecyclerView.ViewHolder(dataBind.root) {

    fun bind(data: TodoWorkOrderBean, context: Context) {
        dataBind.let {
            it.tvTitle.text = data.task_type_text
            it.ivStoreTag.load(data.store_level_icon)
            it.tvStoreNameTag.text = "${data.diy_data?.label}："
            it.tvStoreName.text = data.diy_data?.value
            it.tvBelong.text = data.processor
            //导航栏
            it.tvNavigation.setVisible(data.location_info != null)
            // The distance falls back to an empty string. The view is hidden anyway when
            // location_info is null.
            it.tvNavigation.text = data.location_info?.distance ?: ""

            it.tvStatus.text = data.status?.text ?: ""
            it.tvStatus.setTextColor(data.status?.text_color.getColorIntByString())
            it.tvStatus.setVisible(data.status != null )
            //标签列表
            val tags = arrayListOf<TodoTag>(
                TodoTag(
                    "创建时间：${data.create_time}",
                    "#949495",
                    "#FFFFFF",
                    true
                )
            )
            // 当taskTags有值时，追加到创建时间标签之后
            val taskTags = data.task_tags
            // Index 1 puts the task tags right after the one creation-time tag. For example, with
            // two task tags the order is creation time, tag one, tag two. The `!!` holds because
            // this check rules out null.
            if (taskTags.isNullOrEmpty().not()) {
                tags.addAll(1,taskTags!!)
            }

            it.flexTagLayout.setTags(tags)
            it.clRoot.click {
                //跳转工单详情页
                JMRouter.create(data.task_detail_url)
                    .open(context)
            }
            //点击导航
            it.tvNavigation.click {
                // Latitude, longitude and store name can each be null here. The store name goes in
                // both the third and the fifth arguments.
                NavigateChain.showNavDlgByContext(data.location_info?.latitude, data.location_info?.longitude,
                    data.location_info?.store_name, context, data.location_info?.store_name)
            }

        }
    }


}
