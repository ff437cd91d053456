/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Only what UVIndexChartActivity and SunChartActivity use, under the names they call (the
 * library's shrunk member names); each member says which library member it stands for.
 */
package com.github.mikephil.charting.components;

/** The horizontal axis. */
public class XAxis extends AxisBase {
    /** XAxisPosition values (the library's enum, numbered from 1). */
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int BOTH_SIDED = 3;
    public static final int TOP_INSIDE = 4;
    public static final int BOTTOM_INSIDE = 5;

    /** mPosition: where the axis and its labels are drawn (TOP .. BOTTOM_INSIDE). */
    public int A = TOP;
}
