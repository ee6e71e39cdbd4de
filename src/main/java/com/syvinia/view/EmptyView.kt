package com.syvinia.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvodex.R

/**
 * 列表空态：无数据时显示“暂无数据”，加载失败时显示“加载失败，点击重试”并可点击重试，正常时隐藏。
 */
class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val ivIcon: ImageView
    private val tvMsg: TextView
    private var mRetryListener: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        View.inflate(context, R.layout.view_empty, this)
        ivIcon = findViewById(R.id.ivEmptyIcon)
        tvMsg = findViewById(R.id.tvEmptyMsg)
        visibility = View.GONE
    }

    fun setRetryListener(listener: () -> Unit) {
        mRetryListener = listener
    }

    /** 有数据：隐藏空态 */
    fun setNormal() {
        visibility = View.GONE
        setOnClickListener(null)
    }

    fun setEmpty() {
        visibility = View.VISIBLE
        ivIcon.setImageResource(R.drawable.icon_empty_data)
        tvMsg.text = "暂无数据"
        setOnClickListener(null)
    }

    fun setError() {
        visibility = View.VISIBLE
        ivIcon.setImageResource(R.drawable.icon_empty_error)
        tvMsg.text = "加载失败，点击重试"
        setOnClickListener { mRetryListener?.invoke() }
    }
}
