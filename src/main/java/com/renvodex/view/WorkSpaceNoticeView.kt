/*
 * Shows a set of notices through ftv_des, plus a detail button for the notice currently displayed.
 * addNotice copies the list into _notices and passes it to ftv_des. Each time ftv_des reports a
 * text change with an index, the button is shown and clickable only if that notice has a url.
 */
package com.renvodex.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.renvodex.R
import com.garrarix.baselib.inflate
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.entity.NoticeResponse
import kotlinx.android.synthetic.main.work_space_notice_view.view.*

class WorkSpaceNoticeView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {

    // The change listener indexes into this list, so it must match what ftv_des was given.
    private val _notices = arrayListOf<NoticeResponse>()

    interface OnNoticeClickListener {
        fun onNoticeClick(position: NoticeResponse)
    }

    var onNoticeClickListener: OnNoticeClickListener? = null


    init {
        inflate(R.layout.work_space_notice_view, this, true)
        ftv_des.setOnTextChangeListener { index ->
            val noticeResponse = _notices[index]
            if (noticeResponse.url.isNullOrEmpty()) {
                detail_bt.setVisible(false)
                detail_bt.isClickable = false
            } else {
                detail_bt.setVisible(true)
                detail_bt.isClickable = true
                // Notify the listener about the notice currently shown
                detail_bt.setOnClickListener {
                    onNoticeClickListener?.onNoticeClick(_notices[index])
                }
            }
        }
    }

    fun addNotice(notices: List<NoticeResponse>) {
        // Clearing first means repeated calls replace the notices instead of appending.
        this._notices.clear()
        this._notices.addAll(notices)
        ftv_des.addNotice(_notices)
    }

    fun startFlipping() {
        ftv_des.startFlipping()
    }

    fun stopFlipping() {
        if (ftv_des.isFlipping()) ftv_des.stopFlipping()
    }


}
