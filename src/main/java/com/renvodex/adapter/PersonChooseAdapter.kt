/*
 * Shows a checkable list of users, with each row showing a name, a job name and a check icon.
 * Tapping a row flips that user's isCheck flag in place and redraws the whole list. setDataList
 * must run before the list is counted or items are added, because the backing list is lateinit.
 * That list is the caller's own instance.
 */
package com.renvodex.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.UserBean
import com.garrarix.baselib.inflate

class PersonChooseAdapter : RecyclerView.Adapter<PersonChooseAdapter.ViewHolder>() {

    private lateinit var mDataList: MutableList<UserBean>


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_person_choose, parent, false))
    }

    fun setDataList(data: MutableList<UserBean>) {
        mDataList = data
        notifyDataSetChanged()
    }

    /**
     * The return at the first matching uuid leaves the whole function, so a user already listed is
     * neither added nor rechecked.
     */
    fun addSingeItem(item: UserBean) {
        mDataList.forEach {
            if (it.uuid == item.uuid) return
        }
        // A newly added user shows as already checked.
        item.isCheck = true
        mDataList.add(item)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mDataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mDataList[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: UserBean?) {
            itemView.findViewById<TextView>(R.id.tv_name).text = data?.name
            itemView.findViewById<TextView>(R.id.tv_role).text = data?.job_name
            itemView.findViewById<ImageView>(R.id.cb_check).setImageResource(
                if (data != null && data.isCheck) R.drawable.choose_country_icon_check
                else R.drawable.choose_country_icon_uncheck
            )
            // Because the toggle changes the bound UserBean itself, the caller's list shows which
            // users are selected.
            itemView.setOnClickListener {
                data?.let { it.isCheck = !it.isCheck }
                notifyDataSetChanged()
            }
        }
    }

}
