/*
 * Shows the account-switching screen: an activity with a visible toolbar and no presenter, whose
 * whole content is a single SwitchAccountFragment.
 */
package com.syvinia.avtivity.mine

import com.renvodex.R
import com.garrarix.baselib.mvp.BaseActivity
import com.syvinia.fragment.mine.SwitchAccountFragment

/**
 * 切换账号页（renvodex://page/switch_user）
 */
class SwitchAccountActivity : BaseActivity<Nothing>() {

    override fun getLayoutId(): Int = R.layout.activity_switch_account

    override fun createPresenter(): Nothing? = null

    override fun hideToolbar(): Boolean = false

    override fun initPages() {
        setTitle("切换账号")
        setToolbarAndStatusTheme(false, true)
        // replace rather than add, so a repeated initPages swaps the fragment instead of stacking
        // a second one.
        supportFragmentManager.beginTransaction().replace(R.id.switchAccountContainer, SwitchAccountFragment()).commit()
    }
}
