// Stand-in for Anko 0.10 recyclerview-v7 (org.jetbrains.anko.recyclerview.v7): the RecyclerView DSL entry.
@file:Suppress("ClassName")

package org.jetbrains.anko.recyclerview.v7

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.ankoViewInternal
import org.jetbrains.anko.wrapContent

open class _RecyclerView(ctx: Context) : RecyclerView(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: RecyclerView.LayoutParams.() -> Unit = {}): T {
        val lp = RecyclerView.LayoutParams(width, height)
        lp.init()
        this.layoutParams = lp
        return this
    }
}

inline fun ViewManager.recyclerView(init: _RecyclerView.() -> Unit = {}): RecyclerView =
        ankoViewInternal({ _RecyclerView(it) }, init)
