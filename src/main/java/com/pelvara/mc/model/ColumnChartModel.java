/*
 * Models column and bar charts in three variants: normal, stacked and percent-stacked, picked from
 * chartTypeId in parseInfo. After the base formatting, formatSeriesValues builds stackedValues,
 * one float[] of per-series values per category. For percent stacks it also appends each share to
 * the formatted labels. getChartData then makes one BarDataSet per series for the normal variant,
 * or a single stacked set from stackedValues and the transposed color arrays otherwise. For the
 * stacked variants, parseInfo and formatSeriesValues must have run before getChartData, because
 * stackedValues starts empty.
 */
package com.pelvara.mc.model;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.type.ColumnType;
import com.pelvara.mcchart.data.BarData;
import com.pelvara.mcchart.data.BarDataSet;
import com.pelvara.mcchart.data.BarEntry;
import com.pelvara.mcchart.data.ChartData;

import java.util.ArrayList;

/**
 * ColumnChartModel用于表示柱状图、堆叠柱状图和百分比堆叠柱状图
 *
 */
public class ColumnChartModel extends ChartModel {

    /**
     * Set only in parseInfo; it drives the branching in formatSeriesValues, checkToUsePercent and
     * getChartData.
     */
    ColumnType columnType;

    public ColumnType getColumnType() {
        return columnType;
    }

    @Override
    protected void parseInfo(final JsonObject info) {
        super.parseInfo(info);

        columnType = ColumnType.getColumnType(chartTypeId);
        // 百分比堆叠柱形图不显示标线
        if (columnType == ColumnType.COLUMN_TYPE_STACK_PERCENT) {
            yAxisMaxDisabled = true;
            yAxisMinDisabled = true;
            // Removes any parsed warnings, so a percent-stacked chart carries none.
            clearWarnInfo();
        }
    }

    /**
     * Empties the list in place and does nothing when no warnings were parsed.
     */
    private void clearWarnInfo()
    {
        if (warningArray != null)
        {
            warningArray.clear();
        }
    }

    /**
     * The base formatting runs first. The code below reads mSeriesValueArrays and edits the label
     * lists in mFormattedSeriesValueArrays in place.
     */
    @Override
    protected void formatSeriesValues() {
        super.formatSeriesValues();
        if (columnType == ColumnType.COLUMN_TYPE_STACK) {
            stackedValues = sumStackedValue(mSeriesValueArrays, mCategoryValueArray.size());
        } else if (columnType == ColumnType.COLUMN_TYPE_STACK_PERCENT) {
            stackedValues = sumStackedPercentValue(mSeriesValueArrays, mCategoryValueArray.size());
            ChartFormatter formatter = new ChartFormatter(false, null,
                    1, true);
            for (int i = 0; i < mFormattedSeriesValueArrays.size(); ++i) {
                ArrayList<String> labelArray = mFormattedSeriesValueArrays.get(i);
                for (int j = 0; j < labelArray.size(); ++j) {
                    // stackedValues is indexed [category][series], while each label list is
                    // indexed by category. So series i, category j reads stackedValues.get(j)[i].
                    // Example: values 30 and 10 give shares 0.75 and 0.25, and each label gets its
                    // share appended in parentheses.
                    String percent = formatter.getFormattedValue(stackedValues.get(j)[i]);
                    String old = labelArray.get(j);
                    labelArray.set(j, old + " (" + percent + ")");
                }
            }
        }
    }

    @Override
    public boolean checkToUsePercent() {
        return columnType == ColumnType.COLUMN_TYPE_STACK_PERCENT || super
                .checkToUsePercent();
    }

    /**
     * Outer list is per category, inner array per series. It is replaced wholesale by
     * formatSeriesValues.
     */
    ArrayList<float[]> stackedValues = new ArrayList<float[]>();

    /**
     * Copies the values into per-category arrays without summing them; stacking happens in the
     * chart from the array contents. NaN becomes 0. Example: series A [1, NaN] and B [2, 3] give
     * [[1, 2], [0, 3]]. Every series needs at least categorySize values.
     */
    protected ArrayList<float[]> sumStackedValue(ArrayList<ArrayList<Number>>
                                                         seriesValueArray, final int categorySize) {
        ArrayList<float[]> result = new ArrayList<float[]>();
        for (int i = 0; i < categorySize; ++i) {
            float[] array = new float[seriesValueArray.size()];
            result.add(array);
        }
        for (int categroyIndex = 0; categroyIndex < categorySize; ++categroyIndex) {
            for (int seriesIndex = 0; seriesIndex < seriesValueArray.size(); ++seriesIndex) {
                float value = seriesValueArray.get(seriesIndex).get(categroyIndex).floatValue();
                if (Float.isNaN(value)) {
                    value = 0;
                }
                result.get(categroyIndex)[seriesIndex] = value;
            }
        }
        return result;
    }

    /**
     * Each value is divided by the category's sum of absolute values, so negatives keep their
     * sign. Example: A 3 and B -1 give a sum of 4, so the shares are 0.75 and -0.25. If every
     * value in a category is 0 or NaN, the sum is 0 and the float division gives NaN.
     */
    protected ArrayList<float[]> sumStackedPercentValue(ArrayList<ArrayList<Number>>
                                                                seriesValueArray, final int categorySize) {
        ArrayList<float[]> result = new ArrayList<float[]>();
        for (int i = 0; i < categorySize; ++i) {
            float[] array = new float[seriesValueArray.size()];
            result.add(array);
        }
        for (int categroyIndex = 0; categroyIndex < categorySize; ++categroyIndex) {
            float sum = 0;
            for (int seriesIndex = 0; seriesIndex < seriesValueArray.size(); ++seriesIndex) {
                float current = seriesValueArray.get(seriesIndex).get(categroyIndex).floatValue();
                if (Float.isNaN(current)) {
                    current = 0;
                }
                sum += Math.abs(current);
            }
            for (int seriesIndex = 0; seriesIndex < seriesValueArray.size(); ++seriesIndex) {
                float value = seriesValueArray.get(seriesIndex).get(categroyIndex).floatValue();
                if (Float.isNaN(value)) {
                    value = 0;
                }
                result.get(categroyIndex)[seriesIndex] = value / sum;
            }
        }
        return result;
    }


    @Override
    public boolean needToMergeWhenXDataEmpty() {
        return false;
    }

    @Override
    public ChartData getChartData() {
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        BarDataSet barDataSet = null;
        // Normal columns: series i becomes its own data set, colored per bar from
        // getChartColorArrays().get(i). Bar j sits at x index j.
        if (columnType == ColumnType.COLUMN_TYPE_NORMAL) {
            ArrayList<ArrayList<Integer>> colorsArrayList = getChartColorArrays();
            for (int i = 0, count = mSeriesNameArray.size(); i < count; i++) {
                ArrayList<Number> mSeriesValueArray = mSeriesValueArrays.get(i);

                ArrayList<BarEntry> yVals = new ArrayList<>();
                for (int j = 0; j < mSeriesValueArray.size(); j++) {
                    float value = mSeriesValueArray.get(j).floatValue();
                    yVals.add(new BarEntry(value, j));
                }

                barDataSet = new BarDataSet(yVals, getYLabelName());
                barDataSet.setColors(colorsArrayList.get(i));
                barDataSet.setHighlightColor(highlightColor);

                dataSets.add(barDataSet);
            }
        } else {
            // Stacked variants: one entry per category holding that category's whole float[] of
            // segment values, with a matching per-segment color array.
            ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

            ArrayList<int[]> colorsArrayList = prepareStackedBarChartColors();
            for (int i = 0; i < mCategoryValueArray.size(); ++i) {
                BarEntry entry = new BarEntry(stackedValues.get(i), i);
                int[] colorsArray = colorsArrayList.get(i);
                entry.setColors(colorsArray);
                yVals.add(entry);
            }

            barDataSet = new BarDataSet(yVals, getYLabelName());
            barDataSet.setStacked(true);
            barDataSet.setHighlightColor(highlightColor);

            // Stack labels follow series order, matching the positions inside each entry's
            // float[].
            String[] labelArray = new String[mSeriesNameArray.size()];
            for (int i = 0; i < labelArray.length; ++i) {
                labelArray[i] = mSeriesNameArray.get(i);
            }
            barDataSet.setStackLabels(labelArray);

            dataSets.add(barDataSet);
        }
        BarData data = new BarData(mFormattedCategoryValueArray, dataSets);
        // Two-level categories also pass the parent labels and the span of each parent across
        // child categories.
        if (isDualCategory()) {
            data.setParentXLabelIntervalMap(getParentCategoryIntervalMap());
            data.setParentXVals(mParentFormattedCategoryValueArray);
        }
        ChartUtils.applyLimitLines(this, data);
        ChartUtils.applyYAxisRange(this, data);
        return data;
    }

    /**
     * Transposes getChartColorArrays() from [series][category] to [category][series] to match
     * stackedValues. Example: two series with colors [a, b] and [c, d] give [[a, c], [b, d]].
     */
    private ArrayList<int[]> prepareStackedBarChartColors() {
        ArrayList<int[]> result = new ArrayList<int[]>();
        for (int i = 0; i < getCategoryValueArray().size(); i++) {
            int[] colorArray = new int[getSeriesValueArray().size()];
            result.add(colorArray);
        }
        ArrayList<ArrayList<Integer>> colors = getChartColorArrays();
        for (int i = 0; i < colors.size(); ++i) {
            ArrayList<Integer> colorArray = colors.get(i);
            for (int j = 0; j < colorArray.size(); ++j) {
                result.get(j)[i] = colorArray.get(j);
            }
        }
        return result;
    }

    @Override
    public int getDefaultChartColor(final int index) {
        int[] colors = ChartUtils.columnchartColors;
        if (chartType == ChartType.CHART_TYPE_BAR) {
            colors = ChartUtils.barchartColors;
        }
        // Inside a mixed chart the palette index is shifted by mColorOffset. For example, with 8
        // colors, offset 3 and index 6, it picks colors[1].
        if (isInMixedChart)
            return ChartUtils.getColor(colors[(mColorOffset + index) % colors.length]);
        return ChartUtils.getColor(colors[index % colors.length]);
    }
}
