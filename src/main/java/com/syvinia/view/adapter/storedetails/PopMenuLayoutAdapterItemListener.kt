/*
 * Callbacks from PopMenuLayoutAdapter: click after every tap, storeCancel for that value.
 */
package com.syvinia.view.adapter.storedetails

interface PopMenuLayoutAdapterItemListener{

    fun click() 

    fun storeCancel()
}
