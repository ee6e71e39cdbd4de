// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a plain line-chart renderer with the API the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** The entries of one line and how it is drawn. */
public class LineDataSet implements ILineDataSet {
    private List<Entry> mValues;
    private String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private float mLineWidth = 2.5f;
    private int mCircleColor = Color.rgb(140, 234, 255);
    /**
     * 4 here; the library's LineDataSet defaults to 8 dp, converts a set radius to pixels and
     * ignores radii below 1.
     */
    private float mCircleRadius = 4f;
    private boolean mDrawCircleHole = true;
    private boolean mDrawFilled = false;
    private int mFillColor = Color.rgb(140, 234, 255);
    private int mFillAlpha = 85;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private float mHighlightLineWidth = 0.5f;
    private boolean mDrawVerticalHighlight = true;
    private boolean mDrawHorizontalHighlight = true;
    private boolean mDrawValues = true;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private float mXMin, mXMax, mYMin, mYMax;

    public LineDataSet(List<Entry> yVals, String label) {
        mValues = yVals == null ? new ArrayList<Entry>() : yVals;
        mLabel = label;
        calcMinMax();
    }

    public List<Entry> getValues() { return mValues; }

    public void setValues(List<Entry> values) {
        mValues = values == null ? new ArrayList<Entry>() : values;
        calcMinMax();
    }

    @Override public String getLabel() { return mLabel; }
    @Override public int getEntryCount() { return mValues.size(); }
    @Override public Entry getEntryForIndex(int index) { return mValues.get(index); }

    @Override
    public void calcMinMax() {
        mXMin = Float.MAX_VALUE; mXMax = -Float.MAX_VALUE; mYMin = Float.MAX_VALUE; mYMax = -Float.MAX_VALUE;
        for (Entry e : mValues) {
            if (e == null) continue;
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
        }
    }

    @Override public float getXMin() { return mXMin; }
    @Override public float getXMax() { return mXMax; }
    @Override public float getYMin() { return mYMin; }
    @Override public float getYMax() { return mYMax; }

    public void setColor(int color) { mColor = color; }
    @Override public int getColor() { return mColor; }
    /**
     * Stored as given; the library clamps the width to 0–10 and converts dp to pixels.
     */
    public void setLineWidth(float width) { mLineWidth = width; }
    @Override public float getLineWidth() { return mLineWidth; }
    public void setCircleColor(int color) { mCircleColor = color; }
    @Override public int getCircleColor() { return mCircleColor; }
    public void setCircleRadius(float radius) { mCircleRadius = radius; }
    @Override public float getCircleRadius() { return mCircleRadius; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    @Override public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    @Override public boolean isDrawFilledEnabled() { return mDrawFilled; }
    public void setFillColor(int color) { mFillColor = color; }
    @Override public int getFillColor() { return mFillColor; }
    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }
    @Override public int getFillAlpha() { return mFillAlpha; }
    public void setHighLightColor(int color) { mHighLightColor = color; }
    @Override public int getHighLightColor() { return mHighLightColor; }
    /**
     * Stored as given; the library converts the width from dp to pixels.
     */
    public void setHighlightLineWidth(float width) { mHighlightLineWidth = width; }
    @Override public float getHighlightLineWidth() { return mHighlightLineWidth; }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { mDrawVerticalHighlight = enabled; }
    @Override public boolean isVerticalHighlightIndicatorEnabled() { return mDrawVerticalHighlight; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlight = enabled; }
    @Override public boolean isHorizontalHighlightIndicatorEnabled() { return mDrawHorizontalHighlight; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    @Override public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }
    @Override public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }
}
