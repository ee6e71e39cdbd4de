/*
 * Callbacks for a store detail screen covering loaded details, navigation buttons, release,
 * collect, check and cancel flows, plus message and confirm dialogs.
 */
package com.syvinia.mvp.view

import com.garrarix.baselib.entity.StoreCancelDetailCasesEntity
import com.garrarix.baselib.entity.StoreDetailsBean
import com.garrarix.baselib.entity.StoreDetailsCheckResponse
import com.garrarix.baselib.entity.StoreRawButtonsResp
import com.garrarix.baselib.mvp.BaseView

interface StoreDetailV2ViewMvp : BaseView {

    fun getDataSuc(data : StoreDetailsBean)
    fun getNavSuc(list : ArrayList<StoreRawButtonsResp.SchemaBean>)

    fun releaseStoreSuc()

    fun collectSuc(isCollected : Boolean)

    /**
     * Both the check result and the cancel cases may arrive as null, so implementations must
     * handle an absent payload.
     */
    fun checkResult(result : StoreDetailsCheckResponse?)
    fun storeCancelDetailCases(entity: StoreCancelDetailCasesEntity?)
    fun storeCancelStores()

    fun showMessageDialog(msg : String)
    /**
     * Takes only the message, unlike the store-list view's showConfirmDialog, which also takes a
     * store id.
     */
    fun showConfirmDialog(msg : String)
}
