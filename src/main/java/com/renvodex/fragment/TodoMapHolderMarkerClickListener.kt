package com.renvodex.fragment

import android.text.TextUtils
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.garrarix.baselib.entity.TodoStoreLocationResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TodoMapHolderMarkerClickListener(private val holder: TodoMapHolder) : AMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker?): Boolean {
        val tempBean = marker?.getObject() as TodoStoreLocationResponse.ListBean
        // Clicking the store that is already selected does nothing
        if (holder.clickBusinessBean != null) {
            if (TextUtils.equals(holder.clickBusinessBean?.store_id, tempBean.store_id)) {
                return true
            }
        }
        holder.coroutineScope.launch {
            withContext(context = Dispatchers.IO, block = holder.markerClickBlock(tempBean))
        }
        // Returning true marks the tap as handled for AMap, so it stays handled whether or not a
        // new load starts.
        return true
    }

}
