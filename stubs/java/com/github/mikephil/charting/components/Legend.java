// Stand-in for MPAndroidChart's Legend: keeps the layout the app gives the chart's key.
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * These enums have fewer constants than MPAndroidChart's, and no legend is drawn from the
     * settings stored below.
     */
    public enum LegendOrientation {
        VERTICAL
    }

    public enum LegendPosition {
        RIGHT_OF_CHART_CENTER, BELOW_CHART_RIGHT
    }

    public enum LegendForm {
        CIRCLE
    }

    private LegendOrientation mOrientation;
    private LegendPosition mPosition;
    private LegendForm mForm;
    private float mXEntrySpace;
    private float mYEntrySpace;
    private float mTextSize;

    public void setOrientation(LegendOrientation orientation) {
        mOrientation = orientation;
    }

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }
}
