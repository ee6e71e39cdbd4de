/*
 * Relation-user row click callback that hands the user's uuid to the owning view's listener.
 */
package com.syvinia.fragment

import com.garrarix.baselib.entity.RelationUser

internal class SwitchUserViewLambda(private val owner: MineFragment.SwitchUserView, private val data: RelationUser) :
        Function0<Unit> {

    override fun invoke() {
        owner.listener(data.uuid)
    }
}
