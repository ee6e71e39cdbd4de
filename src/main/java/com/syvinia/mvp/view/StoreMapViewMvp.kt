/*
 * Extends the store-list view with map-specific binding, so a map screen must also implement every
 * StoreViewMvp callback.
 */
package com.syvinia.mvp.view

import com.garrarix.baselib.entity.StoreMapListEntity
import com.garrarix.baselib.entity.TodoFilterType

interface StoreMapViewMvp : StoreViewMvp{

    /**
     * A null list is allowed. Callers that omit refresh pass false.
     */
    fun bindStoreMapListData(
        storeData: List<StoreMapListEntity>?,
        refresh: Boolean = false
    )
    fun showMoreFilterPw(list:ArrayList<TodoFilterType>)
}
