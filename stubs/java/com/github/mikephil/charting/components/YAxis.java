// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a plain line-chart renderer with the API the app calls.
package com.github.mikephil.charting.components;

/**
 * Unlike the library's YAxis, calculate adds no 10% top and bottom space.
 */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }
}
