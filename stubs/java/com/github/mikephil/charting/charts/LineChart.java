// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a plain line-chart renderer with the API the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;

/** Draws the data sets as lines over a left axis and a bottom x axis; a touch highlights the nearest point. */
public class LineChart extends Chart {
    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private Highlight mHighlight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLeft, mTop, mRight, mBottom;

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public LineData getData() { return mData; }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null || mData.getDataSetCount() == 0) {
            invalidate();
            return;
        }
        mData.notifyDataChanged();
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        if (xMin == Float.MAX_VALUE) { xMin = 0f; xMax = 0f; yMin = 0f; yMax = 0f; }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(yMin, yMax);
        // The right axis gets a range but is never drawn here, while the library draws it unless
        // it is disabled.
        mAxisRight.calculate(yMin, yMax);
        invalidate();
    }

    @Override
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    /** Highlights the value (null clears it) and, if asked, tells the selection listener. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high != null && mData != null) {
            ILineDataSet set = mData.getDataSetByIndex(high.getDataSetIndex());
            if (set != null) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry candidate = set.getEntryForIndex(i);
                    if (candidate.getX() == high.getX()) { e = candidate; break; }
                }
            }
            if (e == null) high = null;
        }
        mHighlight = high;
        if (callListener && mSelectionListener != null) {
            if (high == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, high);
        }
        invalidate();
    }

    private float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    private float px(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mLeft + (range == 0f ? 0f : (x - mXAxis.getAxisMinimum()) / range * (mRight - mLeft));
    }

    private float py(float y) {
        float range = mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
        return mBottom - (range == 0f ? 0f : (y - mAxisLeft.getAxisMinimum()) / range * (mBottom - mTop));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        mLeft = getPaddingLeft() + (mAxisLeft.isEnabled() ? dp(36) : dp(8));
        mTop = getPaddingTop() + dp(8);
        mRight = getWidth() - getPaddingRight() - dp(8);
        mBottom = getHeight() - getPaddingBottom() - (mXAxis.isEnabled() ? dp(20) : dp(8));

        // left axis labels and grid
        int count = mAxisLeft.getLabelCount();
        float min = mAxisLeft.getAxisMinimum(), max = mAxisLeft.getAxisMaximum();
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setColor(mAxisLeft.getTextColor());
        for (int i = 0; i < count && mAxisLeft.isEnabled(); i++) {
            float v = min + (max - min) * i / (count - 1);
            float y = py(v);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mAxisLeft.getGridColor());
                mPaint.setStrokeWidth(mAxisLeft.getGridLineWidth());
                canvas.drawLine(mLeft, y, mRight, y, mPaint);
            }
            canvas.drawText(mAxisLeft.getFormattedLabel(v), mLeft - dp(4), y + dp(4), mTextPaint);
        }
        // x axis line and labels
        if (mXAxis.isEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            int xCount = mXAxis.getLabelCount();
            float xMin = mXAxis.getAxisMinimum(), xMax = mXAxis.getAxisMaximum();
            for (int i = 0; i < xCount; i++) {
                float v = xMin + (xMax - xMin) * i / (xCount - 1);
                canvas.drawText(mXAxis.getFormattedLabel(v), px(v), mBottom + dp(14), mTextPaint);
            }
        }
        // lines
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(px(e.getX()), py(e.getY()));
                else path.lineTo(px(e.getX()), py(e.getY()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), mBottom);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), mBottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            // This strokes half the dp line width, while the library strokes the full setLineWidth
            // value converted from dp.
            mPaint.setStrokeWidth(dp(set.getLineWidth()) / 2f);
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawCircle(px(e.getX()), py(e.getY()), dp(set.getCircleRadius()), mPaint);
            }
        }
        // highlight and marker
        if (mHighlight != null) {
            ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
            if (set != null) {
                float x = px(mHighlight.getX()), y = py(mHighlight.getY());
                mHighlight.setDraw(x, y);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.getHighLightColor());
                mPaint.setStrokeWidth(dp(set.getHighlightLineWidth()));
                if (set.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(x, mTop, x, mBottom, mPaint);
                if (set.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(mLeft, y, mRight, y, mPaint);
                if (mMarker != null) {
                    Entry e = null;
                    for (int i = 0; i < set.getEntryCount(); i++) {
                        if (set.getEntryForIndex(i).getX() == mHighlight.getX()) e = set.getEntryForIndex(i);
                    }
                    mMarker.refreshContent(e, mHighlight);
                    mMarker.draw(canvas, x, y);
                }
            }
        }
    }

    /** The nearest point (over all data sets) to the touched x position. */
    private Highlight highlightAt(float touchX) {
        if (mData == null) return null;
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(px(e.getX()) - touchX);
                if (d < bestDist) {
                    bestDist = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mGestureListener != null) mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag only moves the highlight here, while the library also pans a zoomed
                // chart.
                if (mDragEnabled && mHighlightPerDrag) highlightValue(highlightAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
                // Every release highlights the nearest point, even after a drag, and tapping the
                // highlighted point again keeps it. The library's tap clears a highlight that is
                // tapped again.
                highlightValue(highlightAt(event.getX()), true);
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(event);
                    mGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
