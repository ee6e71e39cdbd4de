/*
 * Draws a line graph of labelled points with a dashed grid, axis labels, a filled area under the
 * line and a value bubble for a tapped point. setGraphData stores the raw points, measureOriData
 * derives a y range padded by mGraphYRatio, and convertOriData2RealCoordinate maps each point to
 * pixels using the measured view size. The range is cached behind mYRatioHasCalculate, while the
 * pixel points are rebuilt on every measure because they depend on width and height. onDraw paints
 * the grid and labels first, then the line, dots and fill on top.
 */
package com.renvodex.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import java.text.DecimalFormat
import kotlin.math.ceil
import kotlin.math.floor

/**
 * The 0.5 rounding term is kept as a Float here, so 4dp at density 3 gives 12.5; the Context
 * overload truncates the same sum to the Int 12.
 */
fun dp2px(resources: Resources, dp: Float): Float {
    val scale: Float = resources.displayMetrics.density
    return dp * scale + 0.5f
}

fun sp2px(resources: Resources, sp: Float): Float {
    val scale: Float = resources.displayMetrics.scaledDensity
    return sp * scale
}

fun dp2px(context: Context, dpValue: Float): Int {
    val scale: Float = context.resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * One formatter serves every call and DecimalFormat is not synchronized; "#.#" keeps at most one
 * decimal and drops a trailing zero, so 3.0 prints as 3.
 */
private val mFormat = DecimalFormat("#.#")

fun Float.toStringWith1(): String {
    return mFormat.format(this)
}

class GraphView : View {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attributeSet: AttributeSet) : super(context, attributeSet)

    private val mLogTag = "GraphView"
    private var mTotalWith = 0 //控件总宽度
    private var mTotalHeight = 0 //控件总高度

    private var mSmoothness = 0.36f//图线平滑度

    /**
     * Fraction of the data span added above the maximum, and below the minimum outside model 1; 0
     * adds no margin.
     */
    private var mGraphYRatio = 0f
    private var mGraphModel = 0
    private var mYRatioHasCalculate: Boolean = false //是否已经由原始数据计算完最大,最小值
    private var mGraphUnit: String? = null

    private val mGraphLinePaint: Paint

    private val mGraphLinePath: Path

    private val mGraphPointPaint: Paint

    private val mGraphShadowPaint: Paint

    private val mHorBackLinePaint: Paint

    private var mAxisTextPaint: Paint

    private val mUnitPaint: Paint

    private val mXAxisLinePaint: Paint

    private val mRealXyPointList: MutableList<PointF>
    /**
     * Raw points in input order; the index sets the x position, and mRealXyPointList holds the
     * pixel point for the same index.
     */
    private val mOriDataPointList: MutableList<OriGraphPoint>
    /**
     * Pixel origin of the plot: realStartY is the x axis baseline and realStartX the plot's left
     * edge, both set by convertOriData2RealCoordinate.
     */
    private var realStartX: Float = 0f
    private var realStartY: Float = 0f
    private var mXPixelGap: Float = 0f

    private var mLeftGraphPadding: Float = 0f//以pixel为单位
    private var mRightGraphPadding: Float = 0f
    private var mBottomGraphPadding: Float = 0f
    private var mTopGraphPadding: Float = 0f

    private var mTotalHorLines = 0 //数据显示横线数

    private var mYMaxData = 0f
    private var mYMinData = 0f

    private val mAxisTextRect by lazy {
        Rect()
    }

    /**
     * Pixel point picked by the last tap, with mCurrentIndex as its index; drawGraph labels it
     * while it is non-null.
     */
    private var mCurrentClickPoint: PointF? = null

    private var mCurrentIndex: Int = 0

    init {
        mLeftGraphPadding = dp2px(resources, 34f)
        mRightGraphPadding = dp2px(resources, 18f)
        mBottomGraphPadding = dp2px(resources, 20f)
        mTopGraphPadding = dp2px(resources, 15f)
        mTotalHorLines = 6
        mAxisTextPaint = Paint()
        mAxisTextPaint.color = Color.parseColor("#999999")
        mAxisTextPaint.isAntiAlias = true
        mAxisTextPaint.textSize = sp2px(resources, 14f).toFloat()

        mXAxisLinePaint = Paint()
        mXAxisLinePaint.color = Color.parseColor("#F4F5F6")
        mXAxisLinePaint.isAntiAlias = true
        mXAxisLinePaint.strokeWidth = dp2px(resources, 1f)

        mGraphLinePath = Path()

        mGraphLinePaint = Paint()
        mGraphLinePaint.color = Color.parseColor("#16CD86")
        mGraphLinePaint.strokeWidth = dp2px(context, 3f).toFloat()
        mGraphLinePaint.style = Paint.Style.STROKE
        mGraphLinePaint.strokeCap = Paint.Cap.ROUND

        mGraphPointPaint = Paint()
        mGraphPointPaint.color = Color.parseColor("#16CD86")
        mGraphPointPaint.strokeWidth = dp2px(context, 6f).toFloat()
        mGraphPointPaint.style = Paint.Style.STROKE
        mGraphPointPaint.strokeCap = Paint.Cap.ROUND

        mGraphShadowPaint = Paint()
        mGraphShadowPaint.isAntiAlias = true
        mGraphShadowPaint.color = Color.parseColor("#1416CD86")
        mGraphShadowPaint.style = Paint.Style.FILL

        mHorBackLinePaint = Paint()
        mHorBackLinePaint.color = Color.parseColor("#F4F5F6")
        mHorBackLinePaint.isAntiAlias = true
        mHorBackLinePaint.strokeWidth = dp2px(resources, 1f)
        mHorBackLinePaint.pathEffect = DashPathEffect(floatArrayOf(dp2px(resources, 4f), dp2px(resources, 4f)), 0f)

        mUnitPaint = Paint()
        mUnitPaint.color = Color.parseColor("#CCCCCC")
        mUnitPaint.isAntiAlias = true
        mUnitPaint.textSize = sp2px(resources, 14f).toFloat()

        mRealXyPointList = mutableListOf()
        mOriDataPointList = mutableListOf()
    }

    /**
     * Width and height are only known here, so the pixel points are rebuilt on every measure while
     * the cached y range is reused.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mTotalWith = measuredWidth
        mTotalHeight = measuredHeight

        measureOriData()
        convertOriData2RealCoordinate()
    }

    /**
     * Clears the selection and the cached range before recomputing; before the first measure the
     * size is 0, and onMeasure repeats the conversion with the real size. A null list leaves no
     * data.
     */
    fun setGraphData(oriDataList: List<OriGraphPoint>?, unit: String? = null) {
        mGraphUnit = unit
        mYRatioHasCalculate = false
        mOriDataPointList.clear()
        mCurrentClickPoint = null
        mCurrentIndex = 0
        oriDataList?.let { mOriDataPointList.addAll(it) }
        measureOriData()
        convertOriData2RealCoordinate()
        invalidate()
    }

    fun setGraphUnit(unit: String) {
        mGraphUnit = unit
        invalidate()
    }

    /**
     * Only values strictly between 0 and 1 that differ from the current one are stored.
     */
    fun setGraphCurvature(curvature: Float) {
        if (curvature > 0f && curvature < 1.0f && mSmoothness != curvature) {
            mSmoothness = curvature
            invalidate()
        }
    }

    /**
     * Negative ratios are ignored. The range and the point coordinates are both rebuilt here.
     */
    fun setGraphYSpaceRatio(ratio: Float) {
        if (ratio < 0) {
            return
        }
        mGraphYRatio = ratio
        mYRatioHasCalculate = false
        mYMaxData = 0f
        mYMinData = 0f
        measureOriData()
        convertOriData2RealCoordinate()
        invalidate()
    }

    /**
     * Min and max start at 0, so the range always includes zero. Example: values 20, 50, 80 with
     * ratio 0.1 give span 80 and margin 8, so max ceil(88) = 88 and min floor(-8) = -8; values -5
     * and 10 with ratio 0.5 give margin 7.5, max 18 and min -13. In model 1 the minimum stays 0.
     * The result is cached until setGraphData or setGraphYSpaceRatio clears the flag.
     */
    private fun measureOriData() {
        if (mYRatioHasCalculate) return
        if (mOriDataPointList.isEmpty()) {
            return
        }
        mYMaxData = 0f
        mYMinData = 0f
        for ((_, y) in mOriDataPointList) {
            if (y < mYMinData) mYMinData = y
            if (y > mYMaxData) mYMaxData = y
        }
        val temRatio = (mYMaxData - mYMinData) * mGraphYRatio
        mYMaxData += temRatio
        mYMaxData = ceil(mYMaxData.toDouble()).toFloat()
        if (mGraphModel == GraphView.GRAPH_Y_MODEL_1) {
            mYMinData = 0F
        } else {
            mYMinData -= temRatio
            mYMinData = floor(mYMinData.toDouble()).toFloat()
        }
        mYRatioHasCalculate = true
    }

    private fun convertOriData2RealCoordinate() {
        if (mOriDataPointList.isEmpty()) {
            return
        }
        mRealXyPointList.clear()

        // getTextBounds returns nothing, so let ignores that result and yields the height it wrote
        // into mAxisTextRect; the baseline sits that label height plus the bottom padding above
        // the view's bottom.
        realStartY = mTotalHeight - mAxisTextPaint.getTextBounds(mOriDataPointList[0].xKey, 0, mOriDataPointList[0].xKey.length, mAxisTextRect).let { mAxisTextRect.height() } - mBottomGraphPadding
        realStartX = mLeftGraphPadding
        // With two or more points the gap spreads them edge to edge: width 500 with paddings 100
        // and 40 and four points gives gap 120 and x at 100, 220, 340, 460. A single point gets
        // half the plot width as gap and sits at realStartX plus one gap, the plot's center.
        if (mOriDataPointList.size < 2) {
            mXPixelGap = (mTotalWith - mLeftGraphPadding - mRightGraphPadding) / 2
        } else {
            mXPixelGap = (mTotalWith - mLeftGraphPadding - mRightGraphPadding) / (mOriDataPointList.size - 1)
        }
        // Pixels per data unit; a zero span uses the whole plot height as the factor instead of
        // dividing. Example: baseline 300, top padding 30, range -8..88 gives 270/96 = 2.8125, so
        // y 50 lands at 300 - 2.8125 × 58 ≈ 136.9.
        val realYPixelGap = if (mYMaxData == mYMinData) (realStartY - mTopGraphPadding) else (realStartY - mTopGraphPadding) / (mYMaxData - mYMinData)
        if (mOriDataPointList.size == 1) {//准备画点
            mRealXyPointList.add(PointF().also {
                it.x = realStartX + mXPixelGap
                it.y = realStartY - realYPixelGap * (mOriDataPointList[0].y - mYMinData)
            })
        } else {
            mOriDataPointList.forEachIndexed { index, (_, y) ->
                mRealXyPointList.add(PointF().also {
                    it.x = index * mXPixelGap + realStartX
                    it.y = realStartY - realYPixelGap * (y - mYMinData)
                })
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mOriDataPointList.isEmpty()) {
            return
        }
        drawBaseContent(canvas)
        drawGraph(canvas)
    }

    private fun drawGraph(canvas: Canvas) {
        if (mRealXyPointList.isEmpty()) {
            Log.i(mLogTag, "realXyPointList is empty")
            return
        }
        mGraphLinePath.reset()
        // The point paint is a thick round-capped stroke, so each drawPoint appears as a dot; the
        // path joins the points with straight segments.
        canvas.drawPoint(mRealXyPointList[0].x, mRealXyPointList[0].y, mGraphPointPaint)
        mGraphLinePath.moveTo(mRealXyPointList[0].x, mRealXyPointList[0].y)
        for (i in 1 until mRealXyPointList.size) {
            mGraphLinePath.lineTo(mRealXyPointList[i].x, mRealXyPointList[i].y)
            canvas.drawPoint(mRealXyPointList[i].x, mRealXyPointList[i].y, mGraphPointPaint)
        }
        canvas.drawPath(mGraphLinePath, mGraphLinePaint)
        // After stroking the line, the same path is extended down to the baseline and back to
        // realStartX, then filled with the translucent paint; this closes under the line because
        // the first of several points sits at realStartX.
        if (mRealXyPointList.size > 1) {
            mGraphLinePath.lineTo(mRealXyPointList[mRealXyPointList.lastIndex].x, realStartY)
            mGraphLinePath.lineTo(realStartX, realStartY)
            mGraphLinePath.close()
            canvas.drawPath(mGraphLinePath, mGraphShadowPaint)
        }
        mCurrentClickPoint?.let {
            val data = mOriDataPointList[mCurrentIndex]
            val textX: Float
            val textY: Float
            mAxisTextPaint.getTextBounds(data.y.toString(), 0, data.y.toString().length, mAxisTextRect)
            // The value, printed as the raw Float such as 50.0, goes above the dot by its text
            // height unless it would reach into the top padding, and then below by 3.5 point
            // stroke widths.
            textY = if (it.y - mAxisTextRect.height() < mTopGraphPadding) {
                it.y + mGraphPointPaint.strokeWidth * 3.5f
            } else {
                it.y - mAxisTextRect.height()
            }
            // The first of several points lies on the left edge, so its label starts right of the
            // dot rather than centered on it.
            textX = if (mCurrentIndex == 0 && mOriDataPointList.size > 1) {
                it.x + mGraphPointPaint.strokeWidth
            } else {
                it.x - mAxisTextRect.width() / 2
            }
            canvas.drawText(data.y.toString(), textX, textY, mAxisTextPaint)
        }
    }

    /**
     * On ACTION_DOWN the first point within two point stroke widths in both x and y is selected
     * and the down is consumed without reaching onTouchEvent. The view then receives the rest of
     * the gesture, so onTouchEvent on the following events triggers the redraw that shows the
     * label. A down away from every point keeps the previous selection.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val x = event.x
                    val y = event.y
                    mRealXyPointList.forEachIndexed { index, pointF ->
                        if (Math.abs(x - pointF.x) < mGraphPointPaint.strokeWidth * 2
                                && Math.abs(y - pointF.y) < mGraphPointPaint.strokeWidth * 2) {
                            mCurrentClickPoint = pointF
                            mCurrentIndex = index
                            return true
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Always consumes so the gesture keeps coming here; a redraw is requested only while a point
     * is selected.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        mCurrentClickPoint?.let {
            invalidate()
        }
        return true
    }

    private fun drawBaseContent(canvas: Canvas) {
        canvas.drawLine(realStartX, realStartY, mTotalWith - mRightGraphPadding, realStartY, mXAxisLinePaint)

        mGraphUnit?.let {
            canvas.drawText(it, 0F, realStartY + mBottomGraphPadding, mUnitPaint)
        }

        if (mOriDataPointList.size < 1) {
            return
        }

        //画x坐标文字
        if (mOriDataPointList.size == 1) {
            mAxisTextPaint.getTextBounds(mOriDataPointList[0].xKey, 0, mOriDataPointList[0].xKey.length, mAxisTextRect)
            // Each x label is centered under its point's x, 25dp below the axis.
            canvas.drawText(mOriDataPointList[0].xKey,
                    realStartX + 1 * mXPixelGap - mAxisTextRect.width() / 2, realStartY + dp2px(context, 25f),
                    mAxisTextPaint)
        } else {
            for (i in mOriDataPointList.indices) {
                mAxisTextPaint.getTextBounds(mOriDataPointList[i].xKey, 0, mOriDataPointList[i].xKey.length, mAxisTextRect)
                canvas.drawText(mOriDataPointList[i].xKey,
                        realStartX + i * mXPixelGap - mAxisTextRect.width() / 2, realStartY + dp2px(context, 25f),
                        mAxisTextPaint)
            }
        }

        //画y坐标网格线,数据标线
        val currentMaxData: Float
        val currentMinData: Float
        currentMaxData = mYMaxData
        currentMinData = mYMinData
        // The span is divided over mTotalHorLines rows; the range -8..88 over 6 rows gives 16 per
        // row.
        val yInterval = (currentMaxData - currentMinData) / mTotalHorLines //每行代表的数值
        val heightInterval: Float
        val heightRatio: Float
        if (currentMaxData == currentMinData) {
            heightInterval = 1f
        } else {
            heightInterval = currentMaxData - currentMinData
        }
        //y轴上1代表总共跨过多少像素
        heightRatio = (realStartY - mTopGraphPadding) / heightInterval
        if (yInterval > 0f) {//这里限制为正整数
            if (yInterval < 10) {
                ceil(yInterval.toDouble())
            }
            //展示数值为:min, min + interval, min + interval * 2
            val intYInterval = ceil(yInterval.toDouble()).toFloat()
            for (i in 0..mTotalHorLines) {
                val hourLineY = realStartY - heightRatio * intYInterval * i
                if (i > 0 && hourLineY > 0) {
                    canvas.drawLine(mLeftGraphPadding, hourLineY, mTotalWith - mRightGraphPadding, hourLineY, mHorBackLinePaint)
                }
                if (mYMinData + i * intYInterval < 0) {
                    continue
                }
                val value = (mYMinData + i * intYInterval).toInt().toString()
                mAxisTextPaint.getTextBounds(value, 0, value.length, mAxisTextRect)
                if (hourLineY - mAxisTextRect.height() / 2 > 0) {
                    canvas.drawText(value, mLeftGraphPadding - mAxisTextRect.width() - dp2px(context, 5f), hourLineY + mAxisTextRect.height() / 2, mAxisTextPaint)
                }
            }
        } else {
            // Reached when the span is zero, which with a range that includes 0 means every value
            // is 0; lines are spaced evenly over the plot height and every label repeats the
            // minimum at the view's left edge.
            val intYInterval = (realStartY - mTopGraphPadding) / mTotalHorLines
            for (i in 0..mTotalHorLines) {
                if (i > 0) {
                    canvas.drawLine(mLeftGraphPadding, realStartY - intYInterval * i, mTotalWith - mRightGraphPadding, realStartY - intYInterval * i, mHorBackLinePaint)
                }
                if (mYMinData + i * yInterval < 0) {
                    continue
                }
                canvas.drawText((mYMinData + i * yInterval).toStringWith1(), 0f, realStartY + mAxisTextRect.height() / 2 - i * intYInterval, mAxisTextPaint)
            }
        }
    }

    companion object {
        const val GRAPH_Y_MODEL_0 = 0
        const val GRAPH_Y_MODEL_1 = 1
    }

}
