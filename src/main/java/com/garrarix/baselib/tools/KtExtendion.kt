/*
 * Kotlin helpers for tags, typed view lookup and running one block on several receivers.
 */
package com.garrarix.baselib.tools

import android.view.View

/**
 * 以类名作为 TAG
 */
inline fun <reified T : Any> T.getTAG() =
    T::class.java.simpleName

/**
 *找到具体的控件
 */
fun <V : View> View.findView(id: Int): V? {
    // Gives null when no view has that id.
    return findViewById<View>(id) as? V
}

/**
 * 对多个非空对象依次执行同一代码块
 */
inline fun <T> multipleWith(vararg receivers: T, block: T.() -> Unit) = receivers.forEach {
    if (it != null) {
        block(it)
    }
}
