/*
 * Builds location-and-time watermarks and applies them in three ways: drawn onto photos, overlaid
 * on videos through ffmpeg command strings, and laid faintly over activity screens. The watermark
 * is a layout filled with the current address (or a fixed fallback text) and a formatted
 * timestamp. That layout is measured against the screen size, drawn into a bitmap and saved as a
 * PNG in the external cache. The saved path is what the ffmpeg commands take, while photos get the
 * bitmap drawn onto them directly. One shared dialog field links showProgressDialog to
 * closeProgressDialog.
 */
package com.garrarix.baselib.recording

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.location.LocationManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import com.garrarix.baselib.R
import com.garrarix.baselib.UserLocation
import com.garrarix.baselib.tools.DensityUtils
import com.garrarix.baselib.tools.ImageUtils
import com.garrarix.baselib.tools.SharedPreferencesHelper
import com.garrarix.baselib.tools.SingleContainer
import com.garrarix.baselib.view.WatermarkView

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlin.jvm.JvmStatic

object MediaWatermarkUtil {

    /**
     * Holds the last dialog shown so closeProgressDialog can dismiss it; showing another replaces
     * this reference.
     */
    private var progressDialog: AlertDialog? = null


    private fun createWatermarkBitmap(): Bitmap? {
        val view: View = LayoutInflater.from(SingleContainer.getApplicationContext())
            .inflate(R.layout.view_appeal_watermark, null)
        var address = ""
        // The stored address is used only when GPS or network location is on; otherwise, or when
        // that address is null or empty, the fixed failure text is shown.
        if (isLocationServiceEnabled()) {
            address = if (UserLocation.getInstance().watermarkAddress.isNullOrEmpty()) {
                "获取地理位置失败"
            } else {
                UserLocation.getInstance().watermarkAddress
            }
        } else {
            address = "获取地理位置失败"
        }

        val time: String = getTimeString(
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
            System.currentTimeMillis()
        )
        val tv_watermark_info_address = view.findViewById<TextView>(R.id.tv_watermark_info_address)
        val tv_watermark_info_time = view.findViewById<TextView>(R.id.tv_watermark_info_time)
        tv_watermark_info_address.text = address
        tv_watermark_info_time.text = time

        return layout2Bitmap(view)
    }

    fun createWatermarkImage(): String {
        return saveBitmap(createWatermarkBitmap())
    }

    /**
     * Writes the bitmap as a PNG at quality 100 to a timestamp-named file in the external cache
     * and returns the path; a null bitmap still leaves an empty file at that path.
     */
    fun saveBitmap(bitmap: Bitmap?): String {
        val tmpPath = (SingleContainer.getApplicationContext())
            .externalCacheDir?.absolutePath + File.separator + "watermark_" + System.currentTimeMillis() + ".png"
        val os: OutputStream = FileOutputStream(File(tmpPath))
        os.use { bitmap?.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return tmpPath
    }

    private fun layout2Bitmap(v: View): Bitmap? {
        val dm = DisplayMetrics()
        val wm = SingleContainer.getApplicationContext()
            ?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        wm?.getDefaultDisplay()?.getMetrics(dm)
        val screenWidth = dm.widthPixels //屏幕宽
        val screenHeight = dm.heightPixels //屏幕高
        // AT_MOST lets the layout size itself to its content but caps it at the screen size;
        // measure and layout must run before drawing, or the view's width and height stay zero.
        v.measure(
            View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
        )
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        return drawMeasureView(v)
    }

    /**
     * Draws an already laid-out view into a new ARGB bitmap; a zero width or height makes
     * createBitmap throw, which is caught and turned into null.
     */
    fun drawMeasureView(view: View): Bitmap? {
        return try {
            val bitmap = Bitmap.createBitmap(
                view.width,
                view.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getTimeString(sDateFormat: SimpleDateFormat, dataTime: Long): String {
        val c = Calendar.getInstance()
        c.timeInMillis = dataTime
        return sDateFormat.format(c.time)
    }


    /**
     * Both commands overwrite the output (-y) and place the second input 10 px from the left and
     * bottom edges; this one starts with the ffmpeg program name, the next does not.
     */
    fun getFfmpegWaterMarkCommand(
        sourcePath: String,
        watermarkImagePath: String,
        watermarkVideoPath: String
    ): String {
        return "ffmpeg -y -i $sourcePath " +
                "-i $watermarkImagePath " +
                "-filter_complex [0:v]scale=iw:ih[outv0];[1:0]scale=0.0:0.0[outv1];[outv0][outv1]overlay=10:main_h-overlay_h-10 " +
                "-preset superfast $watermarkVideoPath"
    }

    fun getFfmpegWaterMarkCommand1(
        sourcePath: String,
        watermarkImagePath: String,
        watermarkVideoPath: String
    ): String {
        return "-y -i $sourcePath -i $watermarkImagePath -filter_complex [0:v][1:v]overlay=10:main_h-overlay_h-10 -preset superfast $watermarkVideoPath"
    }

    /**
     * 拍照添加水印.
     */
    fun createPhotoWatermark(srcPath: String?): String? {
        if (srcPath == null || srcPath.isEmpty()) return null
        try {
            // The photo is scaled by ImageUtils.compressBySize against the screen width and
            // height, and the scaled size sets the output canvas.
            val compressBySize =
                ImageUtils.compressBySize(srcPath, DensityUtils.getWidth(),DensityUtils.getHeight())

            if (compressBySize != null) {
                val width: Int = compressBySize.width
                val height: Int = compressBySize.height
                val mNewBitmap: Bitmap = createWatermarkBitmap() ?: return null
                val paint = Paint()
                paint.isFilterBitmap = true
                val newb: Bitmap = Bitmap.createBitmap(
                    width,  // 创建一个新的和SRC长度宽度一样的位图
                    height, Bitmap.Config.ARGB_8888
                )
                // The watermark sits 8 dp from the left and bottom edges; for a 1600 px tall
                // photo, a 200 px watermark and a 24 px margin, its top lands at 1600 - 24 - 200 =
                // 1376.
                val cv: Canvas = Canvas(newb)
                // draw src into
                cv.drawBitmap(compressBySize, 0f, 0f, paint)
                // draw watermark into
                cv.drawBitmap(
                    mNewBitmap,
                    DensityUtils.dip2px(8f).toFloat(),
                    (height - DensityUtils.dip2px(8f) - mNewBitmap.height).toFloat(),
                    paint
                )

                cv.save(Canvas.ALL_SAVE_FLAG) // 保存
                cv.restore()

                return saveBitmap(newb)
            } else {
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any exception while scaling, drawing or saving is printed and yields null, as do an
        // empty path and a failed scale or watermark.
        return null
    }

    /**
     * Shows a non-cancelable dialog and returns its hint TextView so the caller can update the
     * text; the dialog stays up until closeProgressDialog runs.
     */
    fun showProgressDialog(context: Context): TextView? {
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        alertDialogBuilder.setCancelable(false)
        val v: View = View.inflate(context, R.layout.dialog_video_loading, null)
        alertDialogBuilder.setView(v)
        val tv_hint_text: TextView? = v.findViewById(R.id.tv_hint_text)
        progressDialog = alertDialogBuilder.create()
        progressDialog!!.show()
        return tv_hint_text
    }

    /**
     * Does nothing when no dialog was shown, and prints rather than throws any dismissal
     * exception.
     */
    fun closeProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True when either the GPS or the network provider is enabled.
     */
    fun isLocationServiceEnabled(): Boolean {
        val locationManager: LocationManager =
            SingleContainer.getApplicationContext()?.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val gps: Boolean = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network: Boolean = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        return gps || network;
    }

    /**
     * Divides to three decimals, rounding halves down: div(2, 3) gives 0.667, div(1, 16) gives
     * 0.062, and a zero divisor throws ArithmeticException.
     */
    fun div(d1: Int, d2: Int): Float {
        val b1 = BigDecimal(d1)
        val b2 = BigDecimal(d2)
        return b1.divide(b2, 3, BigDecimal.ROUND_HALF_DOWN).toFloat()
    }

    @JvmStatic
    fun showWatermarkView(activity: Activity){
        // The text comes from the "watermark" key in the "react-native" preferences; a missing,
        // non-string or empty value means no overlay is added.
        val userID = SharedPreferencesHelper.getInstance().get("react-native", "watermark", "")
        val userIdStr = userID as? String
        if (userIdStr == null || userIdStr.isEmpty()){
            return
        }
        val window = activity.window
        val rootView: ViewGroup? = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup?

        if (rootView?.findViewWithTag<View>("water_view") == null) {
            // The tag lookup stops a second overlay from being added once one is present; the
            // overlay covers the whole content area in black at 10% opacity.
            val waterMarkView = WatermarkView(activity)
            waterMarkView.tag = "water_view"
            waterMarkView.setWatermark(userIdStr)
            waterMarkView.setFullScreen(true)
            waterMarkView.setPaintColor(Color.BLACK)
            waterMarkView.alpha = 0.1f
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Adding the view waits 200 ms on the root view's queue; if the content view is
            // missing, nothing is posted.
            rootView?.postDelayed( {
                rootView.addView(waterMarkView, layoutParams)
            }, 200L)
        }
    }
}
