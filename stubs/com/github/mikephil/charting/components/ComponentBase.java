/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Only what UVIndexChartActivity and SunChartActivity use, under the names they call (the
 * library's shrunk member names); each member says which library member it stands for.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** What every part of a chart has. */
public abstract class ComponentBase {
    /** mEnabled: whether the part is drawn. */
    public boolean a = true;
    /** mTextColor: the colour of the part's text. */
    public int e = Color.BLACK;
}
