/*
 * Fills the inherited pager with the to-do list page, and adds the rank board page only when
 * isBDOrKA is false.
 */
package com.syvinia.fragment.todo

import android.support.v4.app.Fragment
import com.garrarix.baselib.manager.DataManager
import com.syvinia.fragment.visit.VisitFragment

class TodoHomeFragment : VisitFragment() {

    override fun addFragments(listFragments: ArrayList<Fragment>) {
        listFragments.clear()
        listFragments.add(ToDoFragment())
        if (!DataManager.getInstance().isBDOrKA) {
            listFragments.add(TodoRankFragment())
        }
    }

}
