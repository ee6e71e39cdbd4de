/*
 * Supplies an AchievementTargetGridView as the item view for every entry the base list adapter
 * shows.
 */
package com.syvinia.fragment.achievement.view.target

import android.content.Context

import com.garrarix.baselib.recyclerview.BaseListAdapter

class AchievementTargetAdapter : BaseListAdapter() {

    override fun createItemView(context: Context): AchievementTargetGridView {
        return AchievementTargetGridView(context)
    }

}
