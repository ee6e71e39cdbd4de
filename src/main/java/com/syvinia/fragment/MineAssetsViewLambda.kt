/*
 * Click callback that routes to the asset entry's scheme, using the owning view's context to open
 * it.
 */
package com.syvinia.fragment

import com.garrarix.baselib.entity.MineAssetEntity
import com.garrarix.baselib.router.JMRouter

internal class MineAssetsViewLambda(private val owner: MineFragment.MineAssetsView, private val data: MineAssetEntity) :
        Function0<Unit> {

    override fun invoke() {
        JMRouter.create(data.scheme).open(owner.context)
    }
}
