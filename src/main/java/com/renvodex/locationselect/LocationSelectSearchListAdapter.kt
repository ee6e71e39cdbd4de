/*
 * Binds each search result row, showing its name with the first match of the current search text
 * colored green, and its address below it.
 */
package com.renvodex.locationselect

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LocationSelectSearchListAdapter(private val locationSelectLayout: LocationSelectLayout): BaseQuickAdapter<LocationSelectPositionItem, BaseViewHolder>(R.layout.location_search_item) {
    override fun convert(viewHolder: BaseViewHolder?, selectPositionItem: LocationSelectPositionItem?) {
        selectPositionItem?.let {
            // The key is read from the search box each time a row is bound, so rows bound later
            // use the newer text.
            val key = locationSelectLayout.searchKeyEdit.text.toString()

            val nameText: CharSequence = if (it.name.contains(key)) {
                SpannableStringBuilder(it.name).apply {
                    // Only the first match gets the color span. For example, name "Central Park"
                    // with key "Park" gives position 8 and a span from 8 to 12.
                    val keyPosition = it.name.indexOf(key, 0, true)
                    setSpan(ForegroundColorSpan(Color.parseColor("#00BE6B")), keyPosition, keyPosition + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                it.name
            }

            viewHolder?.setText(R.id.name, nameText)?.setText(R.id.address, it.address)
        }
    }
}
