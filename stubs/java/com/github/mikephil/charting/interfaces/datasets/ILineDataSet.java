// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a plain line-chart renderer with the API the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    String getLabel();
    int getEntryCount();
    Entry getEntryForIndex(int index);
    int getColor();
    float getLineWidth();
    /**
     * No index here; the library's getCircleColor(int) picks one of several circle colors.
     */
    int getCircleColor();
    float getCircleRadius();
    boolean isDrawCircleHoleEnabled();
    boolean isDrawFilledEnabled();
    int getFillColor();
    int getFillAlpha();
    int getHighLightColor();
    float getHighlightLineWidth();
    boolean isVerticalHighlightIndicatorEnabled();
    boolean isHorizontalHighlightIndicatorEnabled();
    boolean isDrawValuesEnabled();
    YAxis.AxisDependency getAxisDependency();
    void calcMinMax();
    float getXMin();
    float getXMax();
    float getYMin();
    float getYMax();
}
