/*
 * Shows a full-screen, swipeable preview of one or more files and a "page/total" counter at the
 * top. initPages URL-decodes the `files` argument and splits it on commas into the page list. It
 * builds PreviewFileAdapter with that list and the watermark, then jumps to the page given by
 * `current`. A page-change listener keeps `index` and the counter in step. The adapter's exit
 * callback closes the activity.
 */
package com.renvodex

import android.graphics.Color
import android.os.Build
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.renvodex.adapter.PreviewFileAdapter
import com.renvodex.view.PhotoViewPager
import com.garrarix.baselib.mvp.BaseActivity
import com.garrotra.compiler.parceler.annotation.Arg
import com.garrotra.nonview.router.anno.RouterRule
import com.wingsofts.dragphotoview.DragPhotoView
import java.net.URLDecoder
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_preview_view.*

@RouterRule("dortaren://page/preview_files")
class PreviewFileActivity : BaseActivity<ScanPresenter>() {

    private var mDataList: ArrayList<String>? = arrayListOf()

    private var mAdapter: PreviewFileAdapter? = null

    private var index: Int = 0

    @Arg
    @JvmField
    var current: String? = null

    @Arg
    @JvmField
    var files: String? = null

    @Arg
    @JvmField
    var watermark: String? = null

    override fun getLayoutId(): Int = R.layout.activity_preview_view

    override fun createPresenter(): ScanPresenter = ScanPresenter()

    override fun initPages() {
        transparentStatusBar()
        // A null argument becomes "" first; "%2C" decodes to a comma here, so encoded commas also
        // separate paths in the split below.
        files = URLDecoder.decode(files ?: "")
        Log.d("alex", "alex files files $files")
        // files holds either a single path or a comma-separated list of paths
        if (files?.contains(",") == true) {
            // Empty segments are kept, so "a.jpg,,b.jpg" gives three pages, the middle one "".
            mDataList = files?.split(",") as ArrayList<String>?
        } else {
            // A null or empty argument leaves one "" entry, so the counter reads "1/1".
            mDataList?.add(files ?: "")
        }
        val viewPager = findViewById<PhotoViewPager>(R.id.view_pager_photo)
        viewPager.offscreenPageLimit = 1
        mAdapter = PreviewFileAdapter(this, mDataList, watermark)
        mAdapter?.mCallBack = object : PreviewFileAdapter.Callback {
            override fun onExit(
                view: DragPhotoView?,
                translateX: Float,
                translateY: Float,
                w: Float,
                h: Float,
            ) {
                finish()
            }
        }
        viewPager.adapter = mAdapter
        // `current` is a zero-based page number as text; null means the first page, and
        // non-numeric text makes toInt throw NumberFormatException.
        index = current?.toInt() ?: 0
        // Example: current "2" with files "a,b,c" shows "3/3".
        title_view.text      = "${index + 1}/${mDataList?.size}"
        // false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(index, false)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                index = position
                title_view.text = "${index + 1}/${mDataList?.size}"

            }
        })
    }

    override fun transparentStatusBar() {
        val win = window
        // Clearing the translucent flags lets statusBarColor below take effect, while the layout
        // flags draw content beneath the status bar.
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        win.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        win.statusBarColor = Color.TRANSPARENT
        // From API 23, the light-status-bar flag gives dark icons over the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            win.decorView.systemUiVisibility =
                win.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
