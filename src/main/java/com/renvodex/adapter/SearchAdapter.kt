/*
 * Lists users by name and job, and calls a callback with the tapped user. The adapter keeps a
 * reference to the caller's list, so clearing it empties that same list.
 */
package com.renvodex.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.renvodex.R
import com.garrarix.baselib.entity.UserBean
import com.garrarix.baselib.inflate
import kotlinx.android.synthetic.main.item_person_search.view.*

class SearchAdapter : RecyclerView.Adapter<SearchAdapter.ViewHolder>() {


    private var mDataList: MutableList<UserBean>? = null
    private var onItemClick: ((UserBean) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_person_search, parent, false))
    }

    fun updateData(data: List<UserBean>?) {
        // The cast does not copy, so later changes to the caller's list show up here, and
        // clearData clears that list.
        mDataList = data as MutableList<UserBean>?
        notifyDataSetChanged()
    }

    fun clearData() {
        mDataList?.let {
            it.clear()
            notifyDataSetChanged()
        }
    }

    fun setItemOnclickListener(listener: (UserBean) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount(): Int {
        // A null list means no rows.
        return mDataList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mDataList?.get(position))
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: UserBean?) {
            itemView.apply {
                tv_name.text = data?.name
                tv_job.text = data?.job_name

                // The listener is read when clicked, so a callback set after binding still takes
                // effect.
                setOnClickListener {
                    onItemClick?.invoke(data!!)
                }
            }
        }
    }
}
