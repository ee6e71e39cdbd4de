/*
 * Passes a chosen uuid to the presenter's switchUser via the owner, returning Unit.
 */
package com.syvinia.fragment

internal class MineSwitchUserAdapterLambda(private val owner: MineFragmentOnUpdateSwitchUser1) : Function1<String, Any> {

    override fun invoke(uuid: String): Any {
        owner.owner.presenter.switchUser(uuid)
        return Unit
    }
}
