// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie and how they look.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

    private final List<PieEntry> mValues;
    private final String mLabel;
    /**
     * Only stored; no slices are drawn from these, unlike MPAndroidChart.
     */
    private float mValueTextSize;
    private float mSliceSpace;
    private List<Integer> mColors;
    private float mSelectionShift;

    public PieDataSet(List<PieEntry> values, String label) {
        mValues = values;
        mLabel = label;
    }

    public List<PieEntry> getValues() {
        return mValues;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setSliceSpace(float spaceDp) {
        mSliceSpace = spaceDp;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }
}
