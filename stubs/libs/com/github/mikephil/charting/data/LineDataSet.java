// Stand-in for MPAndroidChart (not served by the registry): the points of a line and how to draw them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private final List<Integer> circleColors = new ArrayList<>();
    private Mode mode = Mode.LINEAR;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private float valueTextSize = 17f;
    private int valueTextColor;
    private float lineWidth = 2.5f;
    private float circleRadius = 8f;
    private ValueFormatter valueFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    /**
     * Kept as given, while MPAndroidChart clamps the width to 0–10 and converts it to pixels.
     */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setCircleColor(int color) {
        circleColors.clear();
        circleColors.add(color);
    }

    /**
     * MPAndroidChart ignores a radius below 1 and converts the rest to pixels; here any value is
     * kept.
     */
    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }
}
