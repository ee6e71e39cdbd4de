package com.syvinia.util

import android.support.v4.app.Fragment
import android.view.View

/**
 * 取 Fragment 已创建的根布局；onCreateView 之前或之后调用会抛出异常
 */
fun Fragment.requireView(): View =
    view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
