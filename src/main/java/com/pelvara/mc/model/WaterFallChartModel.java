/*
 * Produces waterfall chart data from the values returned by getFirstSeriesValueArrayByXData,
 * optionally with a final total bar. parseInfo reads waterfall_setting and its show_sum flag. When
 * the flag is set, parseYData appends the value from getFirstSeriesValueSumByXData under a total
 * name, and formatCategoryValues appends the same name as a category label, so values and labels
 * stay the same length. getChartData turns the values into entries and marks the last one as the
 * total. Colors come either from a two-color theme or from the waterfall palette.
 */
package com.pelvara.mc.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.WaterFallData;
import com.pelvara.mcchart.data.WaterFallDataSet;
import com.pelvara.mcchart.data.WaterFallEntry;
import com.pelvara.mcchart.utils.ColorTemplate;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

public class WaterFallChartModel extends ChartModel {

    private String sumName;
    /**
     * Kept only for parsing. showSum can only become true when this object was read, and
     * parseYData relies on that.
     */
    private transient JsonObject waterfallSetting;
    private boolean showSum = false;


    public boolean showSum() {
        return showSum;
    }

    @Override
    protected void parseInfo(JsonObject sourceData) {
        super.parseInfo(sourceData);
        if(sourceData.has("waterfall_setting")){
            waterfallSetting = sourceData.getAsJsonObject("waterfall_setting");
            boolean sum = waterfallSetting.has("show_sum") && waterfallSetting.get("show_sum").getAsBoolean();
            if(sum) {
                this.showSum = true;
            }
        }
    }

    @Override
    protected void parseYData(JsonObject sourceData) {
        super.parseYData(sourceData);
        if(showSum){
            if(waterfallSetting.has("sum_name")){
                sumName = waterfallSetting.get("sum_name").getAsString();
            }
            // A missing or empty sum_name falls back to "Sum".
            if(sumName == null || sumName.equals("")) {
                sumName = "Sum";
            }
            appendSeriesValueByXData(getFirstSeriesValueSumByXData(), sumName);
        }
    }

    @Override
    protected void parseColors(JsonObject seriesShowInfo, JsonObject sourceData) {
        // Exactly two colors are taken when color_theme lists at least two; any further entries
        // are ignored, and a shorter list falls back to the palette.
        mSeriesColors.clear();
        if (null != waterfallSetting && waterfallSetting.has("color_theme")) {
            JsonArray colors = waterfallSetting.getAsJsonArray("color_theme");
            if(colors != null && colors.size() >= 2){
                mSeriesColors.clear();
                mSeriesColors.add(Utils.parseColor(colors.get(0).getAsString()));
                mSeriesColors.add(Utils.parseColor(colors.get(1).getAsString()));
            } else {
                mSeriesColors.addAll(ColorTemplate.createColors(ChartUtils.appContext, ChartUtils.waterfallColors));
            }
        } else {
            mSeriesColors.addAll(ColorTemplate.createColors(ChartUtils.appContext, ChartUtils.waterfallColors));
        }
    }

    @Override
    protected void formatCategoryValues(JsonObject sourceData) {
        super.formatCategoryValues(sourceData);
        // Uses the sumName assigned in parseYData, so that step must run first for the label to be
        // non-null.
        if(showSum){
            appendFormattedCategoryValueByXData(sumName);
        }
    }

    @Override
    public ChartData getChartData() {
        ArrayList<WaterFallDataSet> dataSets = new ArrayList<WaterFallDataSet>();
        ArrayList<WaterFallEntry> entries = new ArrayList<WaterFallEntry>();
        ArrayList<Number> valueArray = getFirstSeriesValueArrayByXData();
        for (int i = 0; i < valueArray.size(); i++) {
            float value = valueArray.get(i).floatValue();
            // NaN values are drawn as 0.
            if(Float.isNaN(value)){
                value = 0;
            }
            // Only the last entry is flagged as the total, and only when showSum is set, because
            // that entry holds the appended sum.
            if(i == valueArray.size() - 1 && showSum){
                entries.add(new WaterFallEntry(value, i,true));
            } else {
                entries.add(new WaterFallEntry(value, i));
            }

        }

        WaterFallDataSet dataSet = new WaterFallDataSet(entries, getYLabelName());
        dataSet.setColors(mSeriesColors);
        dataSet.setHighlightColor(highlightColor);
        dataSets.add(dataSet);

        ArrayList<String> categoryArray = getFormattedCategoryValueArrayByXData();
        WaterFallData data = new WaterFallData(categoryArray, dataSets);
        if (isDualCategory()) {
            data.setParentXLabelIntervalMap(getParentCategoryIntervalMap());
            data.setParentXVals(mParentFormattedCategoryValueArray);
        }
        return data;
    }

    @Override
    public ArrayList<ArrayList<Integer>> getChartColorArrays() {
        ArrayList<ArrayList<Integer>> colorArrays = new ArrayList<ArrayList<Integer>>();
        colorArrays.add(mSeriesColors);
        return colorArrays;
    }

    @Override
    public int getChartColorSize() {
        // Fixed at two, matching the two theme colors read in parseColors.
        return 2;
    }

    @Override
    public int getDefaultChartColor(int index) {
        // There is no wrapping here: index must stay below the size of mSeriesColors, which is 2
        // when color_theme supplied the colors.
        return mSeriesColors.get(index);
    }
}
