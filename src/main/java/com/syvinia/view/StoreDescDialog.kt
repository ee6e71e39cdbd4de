/*
 * Shows a full-screen, two-page description dialog whose two image buttons step between pages or
 * close it. `currentBgResId` is the only page state. Both click handlers read it to choose a
 * transition, and each transition swaps the background and both button icons together, so the
 * icons always match the page.
 */
package com.syvinia.view

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.renvodex.R

class StoreDescDialog(context: Context) : Dialog(context, R.style.Theme_dialog) {

    /**
     * Marks the page being shown. It starts at page one, which is why the first tap on btnA closes
     * the dialog.
     */
    private var currentBgResId = R.drawable.icon_store_desc_1

    /**
     * Lollipop is needed because `statusBarColor` exists only from API 21.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.layout_store_desc)
        window!!.run {
            // The window is stretched to the full screen so the content can fill the area under
            // the status bar.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val decorView = decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 布局全屏
            decorView.systemUiVisibility = option
            // The status bar colour only applies when this flag is set, so the flag comes before
            // the colour.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            @Suppress("DEPRECATION")
            statusBarColor = context.resources.getColor(R.color.transparent)
        }


        // This runs after `setContentView`, because `findViewById` needs the inflated layout.
        initDialog()
    }


    fun initDialog() {
        val rootView = findViewById<LinearLayout>(R.id.llContent)

        rootView.findViewById<ImageView>(R.id.btnA).setOnClickListener {
            // On page one btnA closes the dialog; on page two it goes back to page one and
            // restores the close and next icons.
            when (currentBgResId) {
                R.drawable.icon_store_desc_1 -> dismiss()
                else -> {
                    currentBgResId = R.drawable.icon_store_desc_1
                    rootView.setBackgroundResource(currentBgResId)
                    rootView.findViewById<ImageView>(R.id.btnA).setImageResource(R.drawable.icon_btn_close)
                    rootView.findViewById<ImageView>(R.id.btnB).setImageResource(R.drawable.icon_btn_next_page)
                }
            }
        }

        rootView.findViewById<ImageView>(R.id.btnB).setOnClickListener {
            // On page one btnB moves to page two and shows the previous and OK icons; on page two
            // it closes the dialog.
            when (currentBgResId) {
                R.drawable.icon_store_desc_1 -> {
                    currentBgResId = R.drawable.icon_store_desc_2
                    rootView.setBackgroundResource(currentBgResId)
                    rootView.findViewById<ImageView>(R.id.btnA).setImageResource(R.drawable.icon_btn_prev_page)
                    rootView.findViewById<ImageView>(R.id.btnB).setImageResource(R.drawable.icon_btn_ok)
                }
                else -> dismiss()
            }
        }
    }
}
