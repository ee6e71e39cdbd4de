/*
 * Menu bar click callback that opens the asset's scheme through the router with the fragment's
 * context.
 */
package com.syvinia.fragment

import com.garrarix.baselib.entity.MyAssets
import com.garrarix.baselib.router.JMRouter

internal class MineMenuBarLambda(private val assets: MyAssets, private val owner: MineFragment) : Function0<Unit> {

    override fun invoke() {
        JMRouter.create(assets.scheme).open(owner.context)
    }
}
