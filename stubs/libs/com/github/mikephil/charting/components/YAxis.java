// Stand-in for MPAndroidChart (not served by the registry): a vertical axis.
package com.github.mikephil.charting.components;

/**
 * The axis settings are stored but nothing reads them, unlike MPAndroidChart, where they shape the
 * drawn axis.
 */
public class YAxis extends AxisBase {
    private float spaceTop = 10f;
    private float spaceBottom = 10f;
    private boolean inverted;
    private boolean drawTopYLabelEntry = true;

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public void setSpaceBottom(float percent) {
        this.spaceBottom = percent;
    }

    public void setInverted(boolean enabled) {
        this.inverted = enabled;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        this.drawTopYLabelEntry = enabled;
    }
}
