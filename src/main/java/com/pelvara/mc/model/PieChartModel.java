/*
 * Builds a pie or donut chart from the base model's parsed data. After the base y parsing,
 * non-positive values are dropped, then the total, one percentage string per slice and the index
 * of the largest slice are computed; getChartData packs these into a single PieDataSet. Slices are
 * either the values of one series along the category axis or, with several series, the first value
 * of each series. Colors form one list with one entry per slice.
 */
package com.pelvara.mc.model;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.PieData;
import com.pelvara.mcchart.data.PieDataSet;
import com.pelvara.mcchart.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PieChartModel extends ChartModel {

    /**
     * Index of the largest positive slice; stays -1 when no slice value is positive and non-NaN.
     */
    private int xIndexForMaxY = -1;
    private String shape = "pie";
    private static final String SHAPE_PIE = "pie";
    private static final String SHAPE_DONUT = "donut";
    /**
     * Denominator for every percentage computed in this class.
     */
    private float sumVal;
    private ArrayList<String> percentageVals;
    private boolean isShowCategory = false;

    @Override
    protected void parseBaseInfo(JsonObject infoJson) {
        super.parseBaseInfo(infoJson);
        try {
            // Any shape other than "donut" becomes "pie", so "ring" gives "pie".
            if (infoJson.has("shape")) {
                shape = infoJson.get("shape").getAsString();
            }
            if (!SHAPE_DONUT.equals(shape)) {
                // default
                shape = SHAPE_PIE;
            }
        } catch (Exception e) {
        }

        // "text" in pieContent.showProportion turns category labels on, and show_connector_label,
        // when present, overrides that either way; one exception skips the rest of this block.
        try {
            if (infoJson.has("pieContent")) {
                JsonObject pieContent = infoJson.getAsJsonObject("pieContent");
                if (pieContent.has("showProportion")) {
                    String showProportion = pieContent.get("showProportion").getAsString();
                    if (showProportion.equals("text")) {
                        isShowCategory = true;
                    }
                }
            }
            if (infoJson.has("show_connector_label")) {
                isShowCategory = infoJson.get("show_connector_label").getAsBoolean();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void parseYData(JsonObject dataJson) {
        super.parseYData(dataJson);
        if (!empty) {
            // 过滤y轴无效值
            if (mSeriesValueArrays.size() == 1) { //存在x轴（x轴字段，和x轴筛选片）
                ArrayList<Number> seriesArray = getValueArray();
                for (int i = 0; i < seriesArray.size(); i++) {
                    Number value = seriesArray.get(i);
                    if (!Float.isNaN(value.floatValue()) && value.floatValue() <= 0) {
                        seriesArray.remove(i);
                        mCategoryValueArray.remove(i);
                        i--;
                    }
                }

                if (seriesArray.size() == 0) {
                    empty = true;
                }
                if (mCategoryValueArray.size() == 0) {
                    isXDataEmpty = true;
                }
            } else { // 多y轴字段
                // Each series is judged by its first value only, and a dropped series also loses
                // its name.
                for (int i = 0; i < mSeriesValueArrays.size(); i++) {
                    ArrayList<Number> seriesArray = mSeriesValueArrays.get(i);
                    Number value = seriesArray.get(0);
                    if (!Float.isNaN(value.floatValue()) && value.floatValue() <= 0) {
                        mSeriesValueArrays.remove(i);
                        mSeriesNameArray.remove(i);
                        i--;
                    }
                }
                if (mSeriesValueArrays.size() == 0) {
                    empty = true;
                }
            }
        }
        if (!empty) {
            sumVal = getFirstSeriesValueSumByXData();
            percentageVals = new ArrayList<>();
            if (mSeriesValueArrays.size() == 1) {//存在x轴（x轴字段，和x轴筛选片）
                ArrayList<Number> seriesArray = getValueArray();
                // max starts at 0, so only positive values can claim xIndexForMaxY, and a tie
                // keeps the earlier index. Each percentage is value / sumVal * 100 before
                // formatting, so 5 of a total of 8 gives 62.5.
                float max = 0;
                for (int i = 0; i < seriesArray.size(); i++) {
                    float value = seriesArray.get(i).floatValue();
                    if (Float.isNaN(value)) {
                        percentageVals.add("--%");
                    } else {
                        percentageVals.add(Utils.formatENumber(value / sumVal * 100, 2, true) + "%");
                        if (value > max) {
                            max = value;
                            xIndexForMaxY = i;
                        }
                    }
                }
            } else {//多y轴字段
                float max = 0;
                for (int i = 0; i < mSeriesValueArrays.size(); i++) {
                    ArrayList<Number> seriesArray = mSeriesValueArrays.get(i);
                    float value = seriesArray.get(0).floatValue();
                    if (Float.isNaN(value)) {
                        percentageVals.add("--%");
                    } else {
                        percentageVals.add(Utils.formatENumber(value / sumVal * 100, 2, true) + "%");
                        if (value > max) {
                            max = value;
                            xIndexForMaxY = i;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getFormattedSeriesValue(double value, ChartFormatter seriesFormatter, String formatString) {
        // NaN shows as "--"; otherwise the base formatting gets the percentage appended in
        // parentheses, and "#.00" drops the leading zero, so 1 of a total of 200 yields "(.50%)".
        DecimalFormat percentFormat = new DecimalFormat("#.00");
        String percent;
        if (!Double.isNaN(value)) {
            percent = percentFormat.format((value * 100) / sumVal);
            return super.getFormattedSeriesValue(value, seriesFormatter, formatString) + "(" + percent + "%)";
        } else {
            return "--";
        }
    }

    @Override
    public ChartData getChartData() {
        PieDataSet dataSet = new PieDataSet(ChartUtils.toEntriesAll(getFirstSeriesValueArrayByXData()),
                mSeriesNameArray.get(0));
        dataSet.setSliceSpace(0f);
        dataSet.setColors(getChartColorArrays().get(0));
        dataSet.setDonutEnabled(SHAPE_DONUT.equals(shape));
        dataSet.setIsShowXVal(isShowCategory);
        // Slice labels are series names when there are several series and formatted category
        // values otherwise.
        if (mSeriesValueArrays.size() > 1) {
            dataSet.setDimensionList(mSeriesNameArray);
        } else {
            dataSet.setDimensionList(getFormattedCategoryValueArray());
        }
        dataSet.setPercentageList(percentageVals);
        dataSet.setXIndexForMaxY(xIndexForMaxY);

        return new PieData(getFormattedCategoryValueArrayByXData(), dataSet);
    }

    @Override
    public int getChartColorSize() {
        // Slice count: the series count when there is no x data, otherwise the category count.
        return (isXDataEmpty ? mSeriesNameArray.size() : mCategoryValueArray.size());
    }

    @Override
    public int getDefaultChartColor(int position) {
        // The palette repeats by modulo, so a position equal to the palette length gets the first
        // color again.
        return ChartUtils.getColor(ChartUtils.pieColors[position % ChartUtils.pieColors.length]);
    }

    @Override
    protected ArrayList<ArrayList<Integer>> getDefaultChartColorArrays() {
        // A pie has a single data set, so all colors go into one inner list.
        ArrayList<ArrayList<Integer>> defaultColorArrays = new ArrayList<>();
        defaultColorArrays.add(new ArrayList<Integer>());
        int chartColorSize = getChartColorSize();
        for (int i = 0; i < chartColorSize; i++) {
            defaultColorArrays.get(0).add(getDefaultChartColor(i));
        }
        return defaultColorArrays;
    }

    @Override
    protected ArrayList<ArrayList<Integer>> getSeriesChartColorArrays() {
        // One color per series: the configured one where its flag is set, otherwise the palette
        // color at the same index.
        ArrayList<ArrayList<Integer>> resultArrays = new ArrayList<>();
        resultArrays.add(new ArrayList<Integer>());
        for (int i = 0; i < mSeriesValueArrays.size(); i++) {
            int color = -1;
            if (mSeriesColorIsOks.get(i)) {
                color = mSeriesColors.get(i);
            } else {
                color = getDefaultChartColor(i);
            }
            resultArrays.get(0).add(color);
        }
        return resultArrays;
    }

    @Override
    public int findValidXIndex() {
        // Returns the index of the largest slice found during parsing, or -1 when none was found.
        return xIndexForMaxY;
    }
}
