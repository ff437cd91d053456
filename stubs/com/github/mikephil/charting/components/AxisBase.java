/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Only what UVIndexChartActivity and SunChartActivity use, under the names they call (the
 * library's shrunk member names); each member says which library member it stands for.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** What both kinds of axis have. */
public abstract class AxisBase extends ComponentBase {
    /** mAxisValueFormatter: makes the labels of the axis values (null: the numbers themselves). */
    public ValueFormatter f;
    /** mAxisLineColor: the colour of the axis line. */
    public int i = Color.GRAY;
    /** mDrawGridLines: whether grid lines are drawn across the chart at the axis labels. */
    public boolean p = true;

    /** The label of the axis value. */
    public String label(float value) {
        if (f != null) {
            return f.getFormattedValue(value);
        }
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
