package com.syvinia.view.adapter.storedetails

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Plain holder that wraps a prebuilt row view, with no fields or binding of its own.
 */
class StoreDetailsViewholde(view: View) : RecyclerView.ViewHolder(view)
