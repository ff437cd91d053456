/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Only what UVIndexChartActivity and SunChartActivity use, under the library's own names.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** What every part of a chart has. */
public abstract class ComponentBase {
    /** Whether the part is drawn. */
    protected boolean mEnabled = true;
    /** The colour of the part's text. */
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
