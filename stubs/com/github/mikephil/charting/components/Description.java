/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Only what UVIndexChartActivity and SunChartActivity use, under the library's own names.
 */
package com.github.mikephil.charting.components;

/** The description text drawn in the corner of the chart. */
public class Description extends ComponentBase {
    private final String text = "Description Label";

    public String getText() {
        return text;
    }
}
