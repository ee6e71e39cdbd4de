package com.syvinia.avtivity.achievement

import com.renvodex.R
import com.garrarix.baselib.mvp.BaseActivity
import com.garrotra.nonview.router.anno.RouterRule
import com.syvinia.fragment.AchievementFragment

@RouterRule("renvodex://page/achievement")
class AchievementActivity : BaseActivity<Nothing>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_achievement
    }

    override fun createPresenter(): Nothing? {
        return null
    }

    override fun hideToolbar(): Boolean {
        return false
    }

    override fun initPages() {
        setTitle("业绩数据")
        setToolbarAndStatusTheme(false, true)
        // A new fragment replaces whatever the container held each time initPages runs.
        supportFragmentManager.beginTransaction().replace(R.id.achievementContainer, AchievementFragment.newInstance(true)).commit()
    }

}
