/*
 * Inflates the team filter layout and, in initPages, places a TeamPopupWindow's content into its
 * frame. The window's callback stores the chosen department JSON and title in public fields and
 * then notifies the owner.
 */
package com.syvinia.view.filter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import com.alibaba.fastjson.JSONObject
import com.renvodex.R
import com.syvinia.pop.TeamPopupWindow
import kotlin.jvm.JvmOverloads

class TeamView@JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr){


    /**
     * Both of these fields stay null until the first confirmation from the window.
     */
    var mDepartmentJSONObject: JSONObject? = null
    var mTitle: String? = null
    private var mConfirmCallback : (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_team_filter_new, this)
    }

    /**
     * Each call builds a new window and adds its content view to the frame.
     */
    fun initPages() {
        val pw = TeamPopupWindow(context, true) { jsonObject, title ->
            mDepartmentJSONObject = jsonObject
            mTitle = title
            mConfirmCallback?.invoke()
        }
        findViewById<ConstraintLayout>(R.id.frameLayout)?.addView(pw.getContentView(), -1, -2)
    }

    fun setOnConfirm(callback: (() -> Unit)?) {
        this.mConfirmCallback = callback
    }

}
