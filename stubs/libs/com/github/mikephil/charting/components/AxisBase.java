// Stand-in for MPAndroidChart (not served by the registry): range, labels and lines of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected float axisMinimum;
    protected float axisMaximum;
    protected boolean drawGridLines = true;
    protected float axisLineWidth = 1f;
    protected int axisLineColor;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected float granularity = 1f;
    protected ValueFormatter valueFormatter;

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    /**
     * The count is kept as given, while MPAndroidChart clamps it to between 2 and 25.
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }
}
