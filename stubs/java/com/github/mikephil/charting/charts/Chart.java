// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a plain line-chart renderer with the API the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** Common chart settings: description, legend, marker, listeners and touch switches. */
public abstract class Chart extends View {
    /**
     * The description and legend are only stored: LineChart here never draws them, while the
     * library draws both unless they are disabled.
     */
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected IMarker mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected String mNoDataText = "No chart data available.";
    protected boolean mLogEnabled = false;
    protected boolean mTouchEnabled = true;
    protected boolean mDragEnabled = true;
    /**
     * The scale and pinch-zoom flags are only stored; no zoom exists here, while the library zooms
     * with them.
     */
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoom = false;
    protected boolean mHighlightPerDrag = true;

    public Chart(Context context) { super(context); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }
    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public IMarker getMarker() { return mMarker; }
    public void setMarker(IMarker marker) { mMarker = marker; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public OnChartGestureListener getOnChartGestureListener() { return mGestureListener; }
    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }
    public void setNoDataText(String text) { mNoDataText = text; }
    public boolean isLogEnabled() { return mLogEnabled; }
    public void setLogEnabled(boolean enabled) { mLogEnabled = enabled; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public boolean isDragEnabled() { return mDragEnabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDrag = enabled; }
    public boolean isHighlightPerDragEnabled() { return mHighlightPerDrag; }

    public abstract void notifyDataSetChanged();

    public abstract void clear();
}
