// Stand-in for MPAndroidChart's YAxis: a bar chart's vertical axis.
package com.github.mikephil.charting.components;

public class YAxis {
}
