/*
 * A FrameLayout host for tabs. Its inner NewTabView places an icon over a label and redraws both
 * whenever its selected state changes. Each state has its own icon URL, local drawable and text
 * colour. URL icons load through Glide, with the local drawable as placeholder and error image. As
 * an inner class, a tab can only be created from a TabView instance, and it uses that TabView's
 * context.
 */
package com.garrarix.baselib.view

import android.content.Context
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 底部/快捷入口的 tab 容器；单个 tab 由 [NewTabView] 表示
 */
class TabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * 一个 tab：上面图标，下面文字。
     *
     * The icon comes from the URL for the current state when it is not empty, with the local
     * drawable as placeholder; otherwise the local drawable is shown. Selecting the tab switches
     * icon and text colour.
     */
    inner class NewTabView(
        @DrawableRes private val defaultIcon: Int,
        @DrawableRes private val selectedIcon: Int,
        private val defaultIconUrl: String?,
        private val selectedIconUrl: String?,
        name: String?,
        @ColorInt private val textColor: Int,
        @ColorInt private val selectedTextColor: Int
    ) : LinearLayout(this@TabView.context) {

        private val iconView = ImageView(context)
        private val nameView = TextView(context)

        init {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            // At density 3 the icon is 72px square and the gap above the label is 12px.
            val iconSize = dp(24f)
            addView(iconView, LayoutParams(iconSize, iconSize))
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            nameView.gravity = Gravity.CENTER
            nameView.text = name ?: ""
            addView(nameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp(4f)
            })
            // The tab starts unselected, so the default icon and colour show before any
            // setSelected call.
            showState(false)
        }

        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            // super runs first, so isSelected already holds the new value. showState runs even
            // when the state is unchanged, which reloads the icon.
            showState(selected)
        }

        private fun showState(selected: Boolean) {
            val icon = if (selected) selectedIcon else defaultIcon
            val url = if (selected) selectedIconUrl else defaultIconUrl
            // An empty URL falls back to the local drawable, and a 0 resource clears the icon.
            if (url.isNullOrEmpty()) {
                if (icon != 0) iconView.setImageResource(icon) else iconView.setImageDrawable(null)
            } else {
                var options = RequestOptions()
                if (icon != 0) options = options.placeholder(icon).error(icon)
                // A new into() on the same ImageView replaces Glide's earlier request for it, so
                // quick toggling ends on the latest state.
                Glide.with(context).load(url).apply(options).into(iconView)
            }
            nameView.setTextColor(if (selected) selectedTextColor else textColor)
        }

        private fun dp(value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
    }
}
