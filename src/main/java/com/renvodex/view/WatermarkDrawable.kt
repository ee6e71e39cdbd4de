/*
 * Tiles one watermark string across the drawable as a grid tilted -10 degrees about the canvas
 * centre. Text changes and bounds changes both run calCount, which refreshes the text metrics and
 * the row and column counts, and then request a redraw. draw only reads those cached values.
 */
package com.renvodex.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.TextPaint
import android.util.TypedValue
import kotlin.math.abs

class WatermarkDrawable(val context: Context, var _watermarkText: String = "") :
    GradientDrawable() {

    private val _paint: TextPaint

    // 水印旋转角度
    private val _degree = -10F

    // 水印区域宽高
    private var mWidth = 0
    private var mHeight = 0

    // 水印文字高度
    private var _textHeight = 0F

    // 画笔画出的文字的宽度
    private var _textWidth = 0F

    // 文字画笔Y坐标
    private var _textBaseLineY = 0F

    // 行数/列数
    private var _rowCount = 0
    private var _colCount = 0

    // 字体横向/纵向间距
    private val _textHorizontalSpacing =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            120F,
            context.resources.displayMetrics
        )

    private val _textVerticalSpacing =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            30F,
            context.resources.displayMetrics
        )

    init {
        _paint = TextPaint().also {
            it.isAntiAlias = true
            it.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12F,
                context.resources.displayMetrics
            )
            it.color = Color.parseColor("#EEEEEE")
        }
    }

    /**
     * 设置水印文本
     */
    fun setWatermark(str: String) {
        // Repeating the current text is ignored, so no recount or redraw happens.
        if (_watermarkText == str) {
            return
        }
        _watermarkText = str
        calCount()
        invalidateSelf()
    }

    /**
     * 计算水印占行数列数
     */
    fun calCount() {
        // Empty text leaves the metrics and counts from the previous call unchanged.
        if (_watermarkText.isEmpty()) {
            return
        }
        // 获取文本基线与宽高
        _textBaseLineY = abs(_paint.fontMetrics.top) -
                ((_paint.fontMetrics.bottom - _paint.fontMetrics.top) / 2)
        // The baseline offset above is abs(top) minus half the line height. With top -40 and
        // bottom 10 that gives 40 - 25 = 15.
        _textWidth = _paint.measureText(_watermarkText)
        _textHeight = _paint.fontMetrics.bottom - _paint.fontMetrics.top
        // 文本过小时，返回
        if (_textWidth < 1 || _textHeight < 1) {
            return
        }
        // The counts use only the text size and not the spacings, so they overshoot. A 1080x1920
        // area with 200x40 text gives 48 rows and 5 columns.
        _rowCount = (mHeight / _textHeight).toInt()
        _colCount = (mWidth / _textWidth).toInt()
    }

    override fun onBoundsChange(r: Rect) {
        super.onBoundsChange(r)
        mHeight = r.height()
        mWidth = r.width()
        calCount()
        invalidateSelf()
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        if (null != canvas) {
            // Counts above 100, such as from tiny text on a large area, skip drawing entirely.
            if (_rowCount in 0..100 && _colCount in 0..100) {
                canvas.save()
                canvas.rotate(_degree, canvas.width / 2F, canvas.height / 2F)
                for (pos_y in 0.._rowCount) {
                    for (pos_x in 0.._colCount) {
                        // The loops are inclusive, so the example above draws 49 x 6 copies. Each
                        // row is shifted left by one horizontal spacing per row index to stagger
                        // the grid.
                        canvas.drawText(
                            _watermarkText,
                            (_textWidth + _textHorizontalSpacing) * pos_x - _textHorizontalSpacing * pos_y,
                            _textBaseLineY + (_textHeight + _textVerticalSpacing) * pos_y,
                            _paint
                        )
                    }
                }
                canvas.restore()
            }
        }
    }
}
