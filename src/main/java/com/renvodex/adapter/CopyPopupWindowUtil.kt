/*
 * Shows a small popup above an anchor view that copies a given text to the system clipboard when
 * tapped, shows a short toast, then closes itself.
 */
package com.renvodex.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast

import com.renvodex.R
import com.garrarix.baselib.dp2Px
import com.garrarix.baselib.inflate

object CopyPopupWindowUtil {

    fun show(anchor: View, value: CharSequence) {
        val window = PopupWindow(anchor.inflate(R.layout.item_copy_content), 66f.dp2Px().toInt(),
                32f.dp2Px().toInt(), true)
        window.contentView.setOnClickListener {
            val clipboard = anchor.context.getSystemService(
                    Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("copylabel", value)
            clipboard.primaryClip = clip
            Toast.makeText(anchor.context, "已复制", Toast.LENGTH_SHORT).show()
            window.dismiss()
        }
        // The popup is 66dp wide and 32dp tall, so x = width/2 − 33dp centres it on the anchor,
        // and y = −height − 32dp lifts it above the anchor. For a 200px anchor at density 1, x =
        // 100 − 33 = 67.
        window.showAsDropDown(anchor, (anchor.width / 2f - 33f.dp2Px()).toInt(),
                (-anchor.height - 32f.dp2Px()).toInt())
    }
}
