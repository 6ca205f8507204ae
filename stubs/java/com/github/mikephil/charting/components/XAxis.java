// Stand-in for MPAndroidChart's XAxis: a bar chart's horizontal axis.
package com.github.mikephil.charting.components;

public class XAxis {
}
