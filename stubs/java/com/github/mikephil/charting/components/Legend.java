/*
 * Stand-in for the MPAndroidChart chart renderer: a chart's legend, which this stand-in does not
 * draw.
 */
package com.github.mikephil.charting.components;

public class Legend {
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
