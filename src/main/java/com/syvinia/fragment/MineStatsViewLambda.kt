/*
 * Stats item click callback that opens the item's scheme through the router, using the owning
 * view's context.
 */
package com.syvinia.fragment

import com.garrarix.baselib.entity.MyStats
import com.garrarix.baselib.router.JMRouter

internal class MineStatsViewLambda(private val owner: MineFragment.MineStatsView, private val data: MyStats) :
        Function0<Unit> {

    override fun invoke() {
        JMRouter.create(data.scheme).open(owner.context)
    }
}
