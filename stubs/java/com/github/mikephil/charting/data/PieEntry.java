// Stand-in for MPAndroidChart's PieEntry: one slice, its value and label or attached data.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private String mLabel;
    private Object mData;

    public PieEntry(float value, String label) {
        super(0f, value);
        mLabel = label;
    }

    public PieEntry(float value, Object data) {
        super(0f, value);
        mData = data;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return mLabel;
    }

    public Object getData() {
        return mData;
    }
}
