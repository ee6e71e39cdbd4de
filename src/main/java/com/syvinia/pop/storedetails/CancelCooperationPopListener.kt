/*
 * Single callback that passes compensate, cause, comments and storeUploads together, each
 * nullable.
 */
package com.syvinia.pop.storedetails

import com.garrarix.baselib.entity.StoreUploadBean

import java.util.ArrayList

interface CancelCooperationPopListener {
    fun onClick(compensate:String?,cause:String?,comments:String?,storeUploads:ArrayList<StoreUploadBean>?)
}
