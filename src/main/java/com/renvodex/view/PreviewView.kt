/*
 * Photo preview view that can stamp a tiled, slightly rotated text watermark onto a copy of a
 * bitmap. The shared paint is set up once in init. createWaterMaskBitmap measures the text with
 * that paint, works out how many rows and columns fit the image, then draws the grid onto a new
 * bitmap over the source. setWatermark only stores the text and asks for a redraw.
 */
package com.renvodex.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue

import com.wingsofts.dragphotoview.DragPhotoView

class PreviewView : DragPhotoView {
    val TAG = "PreviewView"

    private val _paint: TextPaint = TextPaint()

    private var _watermarkText = ""

    private val _degree = -10.0f

    private var _textWidth = 0f
    /**
     * Gaps between watermark copies, converted from dp to pixels with the screen density, just as
     * the text size in init is converted from sp.
     */
    private val _textHorizontalSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f, context!!.resources.displayMetrics)

    private var _textHeight = 0f
    private val _textVerticalSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65.0f, context!!.resources.displayMetrics)

    private var _textBaseLineY = 0f

    private var _rowCount = 0

    private var _colCount = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)

    init {
        with(_paint) {
            isAntiAlias = true
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context!!.resources.displayMetrics)
            color = Color.parseColor("#E6878B94")
        }
    }

    fun setWatermark(text: String) {
        if (_watermarkText != text) {
            _watermarkText = text

            // invalidate must run on the main thread, so calls from other threads go through
            // postInvalidate instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                invalidate()
            } else {
                postInvalidate()
            }
        }
    }

    /**
     * Returns null when src is null, when the text is empty, or when the text measures under one
     * pixel in width or height; src itself is only read.
     */
    fun createWaterMaskBitmap(src: Bitmap?, text: String): Bitmap? {
        _watermarkText = text
        if (src != null && _watermarkText.isNotEmpty()) {
            val imageWidth = src.width
            val imageHeight = src.height

            // 获取baseline
            _textBaseLineY = Math.abs(_paint.fontMetrics.top) - (_paint.fontMetrics.bottom - _paint.fontMetrics.top) / 2f

            _textWidth = _paint.measureText(_watermarkText)
            _textHeight = _paint.fontMetrics.bottom - _paint.fontMetrics.top
            // 文字的宽高是0也没法绘制
            if (_textWidth < 1 || _textHeight < 1) return null

            // Counts the whole cells that fit. With an image 1000 px wide, text 100 px wide and a
            // 210 px gap, 1000/310 = 3.2 gives 3, and the loop below draws columns 0 to 3, one
            // more than fit, so the tiling reaches the edge.
            _rowCount = (imageHeight / (_textHeight + _textVerticalSpacing)).toInt()
            _colCount = (imageWidth / (_textWidth + _textHorizontalSpacing)).toInt()

            Log.d(TAG, "row = $_rowCount")
            Log.d(TAG, "col = $_colCount")

            val dest = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)

            val mCanvas = Canvas(dest)
            mCanvas.drawBitmap(src, 0f, 0f, null)

            // Drawing is skipped when either count is above 100, which leaves a plain copy of the
            // source.
            if (_rowCount in 0..100 && _colCount in 0..100) {
                mCanvas.save()
                // The whole grid is turned about the image center, and the save and restore pair
                // around it limits the rotation to the text.
                mCanvas.rotate(_degree, mCanvas.width / 2f, mCanvas.height / 2f)
                var row = 0
                while (row <= _rowCount) {
                    var col = 0
                    while (col <= _colCount) {
                        mCanvas.drawText(_watermarkText, col * (_textWidth + _textHorizontalSpacing),
                                row * (_textHeight + _textVerticalSpacing), _paint)
                        col++
                    }
                    row += 1
                }
                mCanvas.restore()
            }

            mCanvas.save(Canvas.ALL_SAVE_FLAG)

            mCanvas.restore()

            return dest
        }

        return null
    }

}
