/*
 * Renewal item click callback that records a "home_popclick" tracking event, then opens the item's
 * schema URL with the view's context.
 */
package com.syvinia.fragment

import com.garrarix.baselib.entity.RenewalEntity
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.statistics.SAStatistics

internal class RenewalItemViewLambda(private val owner: MineFragment.RenewalItemView, private val data: RenewalEntity) :
        Function0<Unit> {

    override fun invoke() {
        // With a null or empty URL, nothing is tracked and no navigation happens.
        if (data.schema_url.isNullOrEmpty()) {
            return
        }

        val map = HashMap<String, String>()
        map["button"] = "1"
        SAStatistics.onTrack("home_popclick", map)

        JMRouter.create(data.schema_url).open(owner.context)
    }
}
