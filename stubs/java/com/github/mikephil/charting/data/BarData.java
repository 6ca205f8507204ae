// Stand-in for MPAndroidChart's BarData: a bar chart's one data set.
package com.github.mikephil.charting.data;

public class BarData {

    private final BarDataSet mDataSet;

    public BarData(BarDataSet dataSet) {
        mDataSet = dataSet;
    }

    public BarDataSet getDataSet() {
        return mDataSet;
    }
}
