/*
 * Callbacks from PopStoreUploadAdapter: click on the add tile, remote after a delete.
 */
package com.syvinia.view.adapter.storedetails

interface PictureSelectorListener{
    fun click(position:Int)
    fun remote(position: Int)
}
