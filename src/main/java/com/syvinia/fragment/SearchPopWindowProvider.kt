/*
 * Builds a fresh store-search dialog for a StoreFragment on each invoke. It wires a
 * StoreSearchView's events to the fragment's presenter and to the search text view above the list.
 * Name searches and picks made without tips store the keyword in the presenter and reload the
 * store list. Picks made with tips pass the store to the map view and to a store-info lookup
 * instead.
 */
package com.syvinia.fragment

import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.StoreSearchResp
import com.syvinia.mvp.presenter.StorePresenter
import com.syvinia.mvp.view.StoreViewMvp
import com.syvinia.view.StoreSearchView
import com.syvinia.view.store.StoreMapFilterMvpView
import com.syvinia.view.store.StoreMapView

internal class SearchPopWindowProvider(private val fragment: StoreFragment) : () -> SearchShopDialog {
    override fun invoke(): SearchShopDialog {
        val ctx = fragment.context
        val popContent = StoreSearchView(ctx)
        // view!! throws if this runs before the fragment's view exists or after it is destroyed.
        val tvSearchTopText = fragment.view!!.findViewById<TextView>(R.id.tv_search_top_text)
        val storeMapView = fragment.view!!.findViewById<StoreMapView>(R.id.storeMapView)
        val dialog = SearchShopDialog(fragment.requireActivity(), popContent, fragment.screenHeight)
        popContent.eventListener = (object : StoreSearchView.EventListener {
            override fun onCancel(lastInputIsEmpty: Boolean) {
                dialog.dismiss()
                if (lastInputIsEmpty) {
                    fragment.clearInput()
                }
            }

            override fun doSearch(keyword: String) {
                fragment.presenter.getStoreByKeyword(keyword, popContent.isScan)
                // The scan flag is spent on one search, so later keyword searches go out unscanned
                // unless it is set again.
                popContent.isScan = false
            }

            override fun searchStores(storeName: String?) {
                dialog.dismiss()
                tvSearchTopText.text = storeName
                // A null name still blanks the top text and reloads the list, but keeps the
                // previous keyword.
                if (storeName != null) {
                    fragment.presenter.mSearchKeyword = storeName
                }
                fragment.presenter.getStoreList(true)
            }

            override fun onItemClick(item: StoreSearchResp.ListBean, showTips: Boolean) {
                dialog.dismiss()
                // With showTips the list's keyword is left untouched; without it, the item's name
                // and id become the presenter's search criteria.
                if (showTips) {
                    if (storeMapView != null) {
                        storeMapView.getMapStoreListByStoreId(item.store_id, item.store_name)
                    }
                    (fragment.presenter as StorePresenter<StoreViewMvp>).searchStoreInfo(item.store_id, null,
                            if (storeMapView != null) {
                                storeMapView.findViewById<StoreMapFilterMvpView>(R.id.storeMapFilterView)?.presenter
                            } else null)
                } else {
                    tvSearchTopText.text = item.store_name.apply {
                        (fragment.presenter as StorePresenter<StoreViewMvp>).mSearchKeyword = this
                    }
                    (fragment.presenter as StorePresenter<StoreViewMvp>).mSearchStoreId = item.store_id
                    fragment.presenter.getStoreList(true)
                }
            }
        })

        dialog.setOnDismissListener {
            val keyword = tvSearchTopText.text
            // For example, if the top text shows a store name and the dialog closes with an empty
            // box, the keyword resets and the list reloads. A non-empty box changes nothing.
            if (keyword.isNotEmpty() && popContent.getKeyword().isNullOrEmpty()) {
                tvSearchTopText.text = ""
                fragment.presenter.mSearchKeyword = ""
                fragment.presenter.getStoreList(true)
            }
        }
        return dialog
    }
}
