/*
 * Builds line chart data from parsed series: one LineDataSet per series name. Each set gets the
 * spline flag, series colors, optional gradient step colors and the highlight color, with no
 * circles or fill and line width 2. Dual-category charts also get parent labels, and limit lines
 * and the y-axis range are applied. Default colors cycle through the line palette, or through the
 * column palette inside a mixed chart, shifted by mColorOffset.
 */
package com.pelvara.mc.model;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.type.ColorType;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.LineData;
import com.pelvara.mcchart.data.LineDataSet;

import java.util.ArrayList;

/**
 * Line chart model.
 * <p>
 * Including properties and methods to generate a workable LineData.
 *
 */

public class LineChartModel extends ChartModel {
    private boolean useSpline = false;

    @Override
    protected void parseBaseInfo(JsonObject info) {
        super.parseBaseInfo(info);

        // Only the string "1" enables cubic lines; any other value disables them, and a missing
        // key keeps the current setting.
        if (info.has("use_spline")) {
            useSpline = "1".equals(info.get("use_spline").getAsString());
        }
    }

    @Override
    public ChartData getChartData() {
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        ArrayList<ArrayList<Integer>> chartColorArrays = getChartColorArrays();


        // Expects a value array and a color array for each series name; every data set is labeled
        // with getYLabelName.
        for (int i = 0, size = mSeriesNameArray.size(); i < size; i++) {
            LineDataSet dataSet = new LineDataSet(ChartUtils.toRawEntriesAll(mSeriesValueArrays.get(i)), getYLabelName());
            dataSet.setDrawCubic(useSpline);
            if (ColorType.isGradientColorType(mColorType)) {
                dataSet.setRangeColors(mStepColors);
            }
            dataSet.setColors(chartColorArrays.get(i));
            dataSet.setHighlightColor(highlightColor);
            dataSet.setDrawCircles(false);
            dataSet.setDrawFilled(false);
            dataSet.setLineWidth(2f);
            dataSets.add(dataSet);
        }

        LineData lineData = new LineData(mFormattedCategoryValueArray, dataSets);

        if (isDualCategory()) {
            lineData.setParentXLabelIntervalMap(getParentCategoryIntervalMap());
            lineData.setParentXVals(mParentFormattedCategoryValueArray);
        }

        ChartUtils.applyLimitLines(this, lineData);
        ChartUtils.applyYAxisRange(this, lineData);

        return lineData;
    }

    @Override
    public int getDefaultChartColor(int index) {

        int color;
        int[] colorArray;
        if (isInMixedChart) {
            colorArray = ChartUtils.columnchartColors;

        } else {
            colorArray = ChartUtils.linechartColors;
        }

        if (isInMixedChart) {
            // For example, offset 2 and index 1 give palette entry 3; the modulo wraps once the
            // sum reaches the palette length.
            color = ChartUtils.getColor(colorArray[(mColorOffset + index) % colorArray.length]);
        } else {
            color = ChartUtils.getColor(colorArray[index % colorArray.length]);
        }

        return color;
    }
}
