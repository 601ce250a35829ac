// Stand-in for MPAndroidChart (not served by the registry): the horizontal axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }
}
