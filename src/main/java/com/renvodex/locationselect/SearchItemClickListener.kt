/*
 * Handles a tap on a search result: it moves the map camera to the chosen place and loads that
 * place. It then hides both the search layout and the create button.
 */
package com.renvodex.locationselect

import android.view.View
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal class SearchItemClickListener(
  private val recyclerView: _RecyclerView,
  private val layout: LocationSelectLayout,
  private val ui: AnkoContext<*>
) : BaseQuickAdapter.OnItemClickListener {
  override fun onItemClick(
    adapter: BaseQuickAdapter<*, *>,
    view: View?,
    position: Int
  ) {
    // Items that are not a LocationSelectPositionItem skip the camera move and the load, but the
    // search layout and the create button are still hidden below.
    val item = adapter.getItem(position)
    (item as? LocationSelectPositionItem)?.let { item ->
      // 设置当前位置
      layout.aMap?.run {
        // Zoom comes from the bridge parameters and falls back to 16 when the presenter, its
        // params or zoom is null.
        val zoom = layout.mPresenter?.getJsBridgeParams()?.zoom ?: 16F
        animateCamera(
          CameraUpdateFactory.newLatLngZoom(LatLng(item.latitude, item.longitude), zoom)
        )
      }

      // API mode passes the item's name to loadPosition; otherwise the whole item goes in as
      // source.
      if (layout.isApiMode()) {
        layout.loadPosition(item.latitude, item.longitude, item.name)
      } else {
        layout.loadPosition(item.latitude, item.longitude, source = item)
      }
    }

    layout.showSearchLayout(false)

    layout.createBtn.visibility = View.GONE
  }
}
