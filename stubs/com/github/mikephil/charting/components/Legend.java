/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Only what UVIndexChartActivity and SunChartActivity use, under the library's own names.
 */
package com.github.mikephil.charting.components;

/** The legend: a colour key with the label of each data set. */
public class Legend extends ComponentBase {
}
