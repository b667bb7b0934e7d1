/*
 * Stand-in for the MPAndroidChart chart renderer: a pie's values and the colour of each slice.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    final List<Entry> mValues;
    final String mLabel;
    List<Integer> mColors = new ArrayList<>();
    float mSliceSpace;
    float mSelectionShift;

    public PieDataSet(List<Entry> yVals, String label) {
        mValues = yVals;
        mLabel = label;
    }

    public void setSliceSpace(float space) {
        mSliceSpace = space;
    }

    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }
}
