/*
 * Adapter for the key-data grid; each list row is built as a fresh AchievementKeyDataGridView.
 */
package com.syvinia.fragment.achievement.view.keydata

import android.content.Context

import com.garrarix.baselib.recyclerview.BaseListAdapter

class AchievementKeyDataAdapter : BaseListAdapter() {
    override fun createItemView(context: Context): AchievementKeyDataGridView {
        return AchievementKeyDataGridView(context)
    }
}
