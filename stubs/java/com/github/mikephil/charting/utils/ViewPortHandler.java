// Stand-in for MPAndroidChart's ViewPortHandler: the chart area handed to formatters (nothing is drawn here).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
