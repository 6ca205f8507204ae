// Stand-in for MPAndroidChart's IndexAxisValueFormatter: the label of each bar, by the bar's index.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter {

    private final String[] mValues;

    public IndexAxisValueFormatter(Collection<String> values) {
        mValues = values.toArray(new String[0]);
    }

    public String[] getValues() {
        return mValues;
    }
}
