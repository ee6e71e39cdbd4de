/*
 * Shows a camera view that takes a photo, writes it to the path given in the launching intent's
 * "filePath" extra and hands that same path back to the caller as a RESULT_OK result. initPages
 * configures the view and wires its error, capture and left-button callbacks. onResume then
 * re-applies the fullscreen system-bar flags each time the screen comes to the foreground.
 */
package com.syvinia.avtivity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.dortaren.camera_lib.listener.ClickListener
import com.dortaren.camera_lib.listener.ErrorListener
import com.dortaren.camera_lib.listener.JCameraListener
import com.renvodex.R
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.tools.ImageUtils
import kotlinx.android.synthetic.main.activity_capture.*
import java.io.File

class CaptureActivity : BaseActivity<Nothing>() {
    /**
     * Passed to setFeatures and also used to pick the matching prompt text shown by the camera
     * view.
     */
    private var featuresType = 257
    override fun createPresenter() = null

    override fun getLayoutId() = R.layout.activity_capture

    override fun initPages() {
        val filePath = intent.getStringExtra("filePath")
        jCameraView?.setFeatures(featuresType)
        jCameraView?.setMediaQuality(1600000)
        when (featuresType) {
            257 -> jCameraView?.setTip("单击拍照")

            258 -> jCameraView?.setTip("长按录制")

            else -> jCameraView?.setTip("单击拍照,长按录制")
        }
        jCameraView?.setErrorLisenter(object : ErrorListener {
            override fun onError() {
                Log.i("CaptureActivity", "camera error")
                // Closes without calling setResult, so the caller receives the activity's default
                // RESULT_CANCELED and no path.
                finish()
            }

            override fun AudioPermissionError() {
                // Only warns; the screen stays open and capture can continue.
                Toast.makeText(this@CaptureActivity, "录音未授权！", Toast.LENGTH_LONG).show()
            }
        })
        jCameraView?.setJCameraLisenter(object : JCameraListener {
            override fun captureSuccess(bitmap: Bitmap?) {
                // The filePath read from the launching intent is both the write target and the
                // value returned, so the caller reads the image from the path it supplied.
                ImageUtils.saveBitmapFile(bitmap, File(filePath))
                val intent = Intent()
                intent.putExtra("filePath", filePath)
                setResult(RESULT_OK, intent)
                finish()
            }

            override fun recordSuccess(url: String?, firstFrame: Bitmap?) {
            }
        })
        jCameraView?.setLeftClickListener(object : ClickListener {
            override fun onClick() {
                // The left control cancels the capture; no result is set, so the caller sees
                // RESULT_CANCELED.
                this@CaptureActivity.finish()
            }
        })
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun onResume() {
        super.onResume()
        // Runs on every resume so the immersive flags are restored after returning from another
        // screen or dialog.
        hideSysBar()
    }


    // Immersive fullscreen with a transparent status bar
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    fun hideSysBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flags are ORed onto the current visibility, so bits already set are kept.
            val uiOptions: Int = window.getDecorView().getSystemUiVisibility()
            var newUiOptions: Int = uiOptions
            newUiOptions = newUiOptions or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            newUiOptions = newUiOptions or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            newUiOptions = newUiOptions or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            newUiOptions = newUiOptions or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            newUiOptions = newUiOptions or View.SYSTEM_UI_FLAG_FULLSCREEN
            // The LAYOUT_ flags let content extend under the bars, HIDE_NAVIGATION and FULLSCREEN
            // hide them, and IMMERSIVE_STICKY lets a swipe show them briefly before they hide
            // again.
            newUiOptions = newUiOptions or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            // This flag is needed for setStatusBarColor to take effect, giving the transparent
            // status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)
            window.getDecorView().setSystemUiVisibility(newUiOptions)
        }
    }
}
