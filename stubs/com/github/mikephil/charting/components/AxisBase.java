/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Only what UVIndexChartActivity and SunChartActivity use, under the library's own names.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** What both kinds of axis have. */
public abstract class AxisBase extends ComponentBase {
    /** Makes the labels of the axis values (null: the numbers themselves). */
    protected ValueFormatter mAxisValueFormatter;
    /** The colour of the axis line. */
    protected int mAxisLineColor = Color.GRAY;
    /** Whether grid lines are drawn across the chart at the axis labels. */
    protected boolean mDrawGridLines = true;

    public void setValueFormatter(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /** The label of the axis value. */
    public String label(float value) {
        if (mAxisValueFormatter != null) {
            return mAxisValueFormatter.getFormattedValue(value);
        }
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
