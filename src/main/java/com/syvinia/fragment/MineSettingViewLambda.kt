/*
 * Setting-row click callback that first stores false under the entry's key in the "settings"
 * preferences, then opens the entry's scheme through the router using the view's context.
 */
package com.syvinia.fragment

import com.garrarix.baselib.entity.MySettingEntity
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.SharedPreferencesHelper

internal class MineSettingViewLambda(private val owner: MineFragment.MineSettingView,
                                     private val data: MySettingEntity, private val pos: Int, private val size: Int) : Function0<Unit> {

    override fun invoke() {
        SharedPreferencesHelper.getInstance().put("settings", data.key, false)
        JMRouter.create(data.scheme).open(owner.context)
    }
}
