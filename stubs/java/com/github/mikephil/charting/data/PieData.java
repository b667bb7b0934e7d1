/*
 * Stand-in for the MPAndroidChart chart renderer: a pie's labels, its data set, and how its
 * values are written on the slices.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class PieData {
    private final List<String> mXVals;
    private final PieDataSet mDataSet;
    private PercentFormatter mFormatter;
    private float mValueTextSize = 13f;
    private int mValueTextColor = Color.BLACK;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public void setValueFormatter(PercentFormatter formatter) {
        mFormatter = formatter;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public List<Entry> getEntries() {
        return mDataSet.mValues;
    }

    public int getColor(int index) {
        List<Integer> colors = mDataSet.mColors;
        return colors == null || colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    public float getSliceSpace() {
        return mDataSet.mSliceSpace;
    }

    /** The text for a value, in sp and colour as set; null when values are not written. */
    public String formatValue(float value) {
        return mFormatter == null ? null : mFormatter.getFormattedValue(value);
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }
}
