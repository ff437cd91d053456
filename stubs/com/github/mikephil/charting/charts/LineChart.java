/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Only what UVIndexChartActivity and SunChartActivity use, under the library's own names.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.Locale;

/**
 * A line chart view: draws each data set of its LineData as a line through its entries, with
 * circles at the points, the x axis labelled by its formatter, the y axes with five values, and
 * the grid, values, description and legend when they are enabled.
 */
public class LineChart extends View {
    /**
     * The y axes always get these five evenly spread labels over the padded range.
     * MPAndroidChart's axes default to six labels at rounded steps and take a count from
     * setLabelCount, which onDraw here never reads.
     */
    private static final int Y_LABELS = 5;

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(true);
    private final YAxis axisRight = new YAxis(false);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Extra space (dp) around the drawing area: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    public float[] getExtraOffsets() {
        return new float[]{extraLeft, extraTop, extraRight, extraBottom};
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        // A drag across the chart is the chart's own: the scrolling parent does not take it.
        if (dragEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every event reaching this point while touch is enabled is consumed and does nothing
        // more. There is no pinch or double-tap zoom, no viewport drag and no value highlighting,
        // all of which MPAndroidChart's LineChart handles through its touch listener.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * dp);
        textPaint.setStyle(Paint.Style.FILL);
        float textHeight = textPaint.getFontSpacing();

        if (data == null || data.getEntryCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }

        // Ranges of the entries.
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (maxX == minX) {
            minX -= 0.5f;
            maxX += 0.5f;
        }
        float space = maxY == minY ? 1f : (maxY - minY) * 0.1f;
        minY -= space;
        maxY += space;

        // The drawing area, less the offsets and the room the axis labels take.
        float labelWidth = textPaint.measureText(String.format(Locale.ROOT, "%.1f", maxY)) + 6 * dp;
        XAxis.XAxisPosition position = xAxis.getPosition();
        boolean bothSided = position == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xTop = xAxis.isEnabled() && (position == XAxis.XAxisPosition.TOP || bothSided);
        boolean xBottom = xAxis.isEnabled() && (position == XAxis.XAxisPosition.BOTTOM || bothSided);
        float left = getPaddingLeft() + extraLeft * dp + (axisLeft.isEnabled() ? labelWidth : 0);
        float right = getWidth() - getPaddingRight() - extraRight * dp - (axisRight.isEnabled() ? labelWidth : 0);
        float top = getPaddingTop() + extraTop * dp + textHeight + (xTop ? textHeight : 0);
        float bottom = getHeight() - getPaddingBottom() - extraBottom * dp - (xBottom ? textHeight * 1.2f : 0)
                - (legend.isEnabled() || description.isEnabled() ? textHeight * 1.2f : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        float scaleX = (right - left) / (maxX - minX);
        float scaleY = (bottom - top) / (maxY - minY);

        // Grid and axes.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp);
        float firstX = (float) Math.ceil(minX);
        for (float x = firstX; x <= maxX; x++) {
            float px = left + (x - minX) * scaleX;
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                linePaint.setColor(Color.LTGRAY);
                canvas.drawLine(px, top, px, bottom, linePaint);
            }
            if (xAxis.isEnabled()) {
                textPaint.setColor(xAxis.getTextColor());
                textPaint.setTextAlign(Paint.Align.CENTER);
                String label = xAxis.label(x);
                if (xBottom) {
                    canvas.drawText(label, px, bottom + textHeight, textPaint);
                }
                if (xTop) {
                    canvas.drawText(label, px, top - textHeight * 0.3f, textPaint);
                }
            }
        }
        for (int k = 0; k < Y_LABELS; k++) {
            float y = minY + (maxY - minY) * k / (Y_LABELS - 1);
            float py = bottom - (y - minY) * scaleY;
            String label = String.format(Locale.ROOT, "%.1f", y);
            if ((axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) || (axisRight.isEnabled() && axisRight.isDrawGridLinesEnabled())) {
                linePaint.setColor(Color.LTGRAY);
                canvas.drawLine(left, py, right, py, linePaint);
            }
            if (axisLeft.isEnabled()) {
                textPaint.setColor(axisLeft.getTextColor());
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, left - 3 * dp, py + textHeight / 3, textPaint);
            }
            if (axisRight.isEnabled()) {
                textPaint.setColor(axisRight.getTextColor());
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, right + 3 * dp, py + textHeight / 3, textPaint);
            }
        }
        if (xAxis.isEnabled()) {
            linePaint.setColor(xAxis.getAxisLineColor());
            if (xBottom) {
                canvas.drawLine(left, bottom, right, bottom, linePaint);
            }
            if (xTop) {
                canvas.drawLine(left, top, right, top, linePaint);
            }
        }
        if (axisLeft.isEnabled()) {
            linePaint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(left, top, left, bottom, linePaint);
        }
        if (axisRight.isEnabled()) {
            linePaint.setColor(axisRight.getAxisLineColor());
            canvas.drawLine(right, top, right, bottom, linePaint);
        }

        // The lines, their points and their values.
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (int k = 0; k < set.getEntryCount(); k++) {
                Entry e = set.getEntryForIndex(k);
                float px = left + (e.getX() - minX) * scaleX;
                float py = bottom - (e.getY() - minY) * scaleY;
                if (k == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(2.5f * dp);
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
            for (Entry e : set.getEntries()) {
                float px = left + (e.getX() - minX) * scaleX;
                float py = bottom - (e.getY() - minY) * scaleY;
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, 4 * dp, linePaint);
                linePaint.setColor(Color.WHITE);
                canvas.drawCircle(px, py, 2 * dp, linePaint);
                if (set.isDrawValuesEnabled()) {
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.format(Locale.ROOT, "%.1f", e.getY()), px, py - 6 * dp, textPaint);
                }
            }
        }

        // Legend (bottom left) and description (bottom right).
        float baseline = getHeight() - getPaddingBottom() - extraBottom * dp - textHeight * 0.3f;
        if (legend.isEnabled()) {
            float x = getPaddingLeft() + extraLeft * dp;
            for (LineDataSet set : data.getDataSets()) {
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(set.getColor());
                canvas.drawRect(x, baseline - 8 * dp, x + 8 * dp, baseline, linePaint);
                textPaint.setColor(legend.getTextColor());
                textPaint.setTextAlign(Paint.Align.LEFT);
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x + 11 * dp, baseline, textPaint);
                x += 19 * dp + textPaint.measureText(label);
            }
        }
        if (description.isEnabled()) {
            textPaint.setColor(description.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - extraRight * dp, baseline, textPaint);
        }
    }
}
