/*
 * Displays a pie chart with four fixed slices using MPAndroidChart. onCreateView inflates the
 * layout, builds the data with getPieData and passes it to showChart, which sets the hole,
 * rotation, percent display, legend and a one-second animation.
 */
package sljm.rongdongcloud.fragment.mall_fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.utils.UiUtils;

public class MyTeachingMaterialFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_my_teaching_material, null);
        PieChart pieChart = (PieChart) view.findViewById(R.id.pie_chart);
        // The slice values are hard-coded in getPieData; count only sets how many labels are made.
        PieData mPieData = getPieData(4, 100);
        showChart(pieChart, mPieData);
        return view;
    }

    /**
     * 显示饼状图
     */
    private void showChart(PieChart pieChart, PieData pieData) {
        // Both radii are percentages of the chart radius, so a 4 percent translucent ring shows
        // just outside the hole.
        pieChart.setHoleRadius(60f);  //半径
        pieChart.setTransparentCircleRadius(64f); // 半透明圈
        pieChart.setDrawCenterText(true);  //饼状图中间可以添加文字
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(90); // 初始旋转角度
        pieChart.setRotationEnabled(true); // 可以手动旋转
        // The four values add up to 100, so each shown percentage equals its raw value, e.g. 34
        // shows as 34%.
        pieChart.setUsePercentValues(true);  //显示成百分比
        pieChart.setCenterText(" ");  //饼状图中间的文字
        pieChart.setData(pieData);
        Legend mLegend = pieChart.getLegend();  // 设置比例图
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);  //最右边显示
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        pieChart.animateXY(1000, 1000);  //设置动画
    }

    /**
     * 设置值
     *
     * @param count 份数
     */
    private PieData getPieData(int count, float range) {
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            xValues.add("Quarterly" + (i + 1));
        }
        ArrayList<PieEntry> yValues = new ArrayList<PieEntry>();  //yVals用来表示封装每个饼块的实际数据
        // 饼图数据
        float quarterly1 = 14;
        float quarterly2 = 14;
        float quarterly3 = 34;
        float quarterly4 = 38;
        yValues.add(new PieEntry(quarterly1, 0));
        yValues.add(new PieEntry(quarterly2, 1));
        yValues.add(new PieEntry(quarterly3, 2));
        yValues.add(new PieEntry(quarterly4, 3));
        PieDataSet pieDataSet = new PieDataSet(yValues, "Quarterly Revenue 2014");
        // 设置item间的距离
        pieDataSet.setSliceSpace(0f);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // 饼图颜色
        colors.add(Color.rgb(205, 205, 205));
        colors.add(Color.rgb(114, 188, 223));
        colors.add(Color.rgb(255, 123, 124));
        colors.add(Color.rgb(57, 135, 200));
        pieDataSet.setColors(colors);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 5 dp to pixels, e.g. 5 × (320 / 160) = 10 px on a 320 dpi screen, so the tapped
        // slice moves out by the same visual distance on any display.
        float px = 5 * (metrics.densityDpi / 160f);
        pieDataSet.setSelectionShift(px); // 选中态多出的长度

        PieData pieData = new PieData(pieDataSet);
        return pieData;

    }

}
