/*
 * Fetches the next page of search results for the current search text when the list asks for more.
 */
package com.renvodex.locationselect

import com.chad.library.adapter.base.BaseQuickAdapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal class SearchLoadMoreListener(
  private val adapter: LocationSelectSearchListAdapter,
  private val recyclerView: _RecyclerView,
  private val layout: LocationSelectLayout,
  private val ui: AnkoContext<*>
) : BaseQuickAdapter.RequestLoadMoreListener {
  override fun onLoadMoreRequested() {
    layout.mPresenter?.querySearchLocation(
      layout.searchKeyEdit.text.toString()
    ) { dataList: List<LocationSelectPositionItem> ->
      if (dataList.isEmpty()) {
        adapter.loadMoreEnd()
      } else {
        adapter.loadMoreComplete()
        layout.searchListAdapter.addData(dataList)
      }
    }
  }
}
