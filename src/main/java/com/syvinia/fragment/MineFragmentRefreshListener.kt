/*
 * Adapts a plain function into a swipe-refresh listener, running it on each refresh.
 */
package com.syvinia.fragment

import android.support.v4.widget.SwipeRefreshLayout

internal class MineFragmentRefreshListener(private val function: () -> Unit) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        function()
    }

}
