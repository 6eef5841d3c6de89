/*
 * Builds a radar chart model. With one category field, or with none and no compare axis, the base
 * class parses the y data; with no category field, at least one compare axis and three or more y
 * entries, parseXYData reshapes a flat list of entries into categories and series. There, entries
 * are grouped by consecutive uniq_id: each group becomes one category named by compare_names[0],
 * and compare_names[1..] joined by "_" names the series within it. getChartData then builds one
 * unfilled RadarDataSet per series.
 */
package com.pelvara.mc.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.type.ValueType;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.RadarData;
import com.pelvara.mcchart.data.RadarDataSet;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class RadarChartModel extends ChartModel {
    @Override
    public boolean needToMergeWhenXDataEmpty() {
        return false;
    }

    @Override
    protected void parseYData(JsonObject dataJson) {
        JsonArray yJson = dataJson.getAsJsonArray("y");
        int yJsonSize = yJson.size();
        // With two or more category fields neither branch runs and no y data is parsed.
        if (mCategoryFidArray.size() == 0) {//不存在x轴
            if (mCompareAxisFids.size() >= 1 && yJsonSize >= 3) {//存在对比轴
                parseXYData(yJson);
                checkDataEmpty();
                // yAxisCount becomes the series count when fewer series were parsed than it
                // states, or when no compare axis fid remains.
                if (mCompareAxisFids.size() == 0 || mSeriesValueArrays.size() < yAxisCount) {
                    this.yAxisCount = mSeriesValueArrays.size();
                }
            } else { //走基类方法：不存在对比轴
                super.parseYData(dataJson);
            }
        } else if (mCategoryFidArray.size() == 1) {//存在x轴
            super.parseYData(dataJson);
        }
    }

    private void parseXYData(JsonArray yJson) {
        int yJsonSize = yJson.size();
        // start of the second pass; stays at the end when every entry shares the first uniq_id
        long index = yJsonSize;
        long preUniqId = 0;
        JsonArray preCompareNames = new JsonArray();
        preCompareNames.add("");
        if (yJsonSize > 0) {
            preUniqId = yJson.get(0).getAsJsonObject().get("uniq_id").getAsLong();
            preCompareNames = yJson.get(0).getAsJsonObject().getAsJsonArray("compare_names");
        }
        // First pass: each entry sharing the first uniq_id opens a series holding its first data
        // value. At the first different uniq_id, the first group's compare_names[0] becomes the
        // single category axis and the loop stops with index at that entry. Entries (1,[A,x]),
        // (1,[A,y]), (2,[B,x]), (2,[B,y]) create series x and y, category A, and index 2.
        for (int i = 0; i < yJsonSize; i++) {
            JsonObject fieldJson = yJson.get(i).getAsJsonObject();
            long uniqId = fieldJson.get("uniq_id").getAsLong();
            JsonArray compareNames = yJson.get(i).getAsJsonObject().getAsJsonArray("compare_names");
            ArrayList<Number> seriesValues = new ArrayList<>();
            if (preUniqId == uniqId) {
                JsonElement element = fieldJson.getAsJsonArray("data").get(0);
                if (element.isJsonNull()) {
                    seriesValues.add(Double.NaN);
                } else {
                    Number value = Double.NaN;
                    try {
                        // Values use a dot as the decimal separator. A parse
                        // failure leaves NaN.
                        value = NumberFormat.getNumberInstance(Locale.US).parse(element.getAsString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    seriesValues.add(value);
                }
                // The series id is the entry's position, not its uniq_id.
                mSeriesUniqIdArray.add((long) i);
                mSeriesFidArray.add(String.valueOf(i));
                StringBuilder sb = new StringBuilder();
                // Index 0 holds the category name and is skipped, so [A, x, q] gives the series
                // name "x_q".
                for (int j = 1; j < compareNames.size(); j++) {
                    sb.append(compareNames.get(j).getAsString());
                    if (j < compareNames.size() - 1) {
                        sb.append("_");
                    }
                }
                mSeriesNameArray.add(sb.toString());

                mSeriesValueArrays.add(seriesValues);
                parseFormatter(fieldJson);
                parseValueUnit(fieldJson, i);
                mSeriesColors.add(0);
                mSeriesColorIsOks.add(false);
            } else {
                // When every entry shares one uniq_id this branch never runs, no category array is
                // added and the second pass is skipped.
                ArrayList<String> categoryNames = new ArrayList<>();
                categoryNames.add(preCompareNames.get(0).getAsString());
                mCategoryFidArray.add("");
                mCategoryNameArray.add("");
                mCategoryValueTypeArray.add(ValueType.VALUE_TYPE_STRING);
                mCategoryGranularityArray.add("year");
                mCategoryValueArrays.add(categoryNames);
                preUniqId = uniqId;
                index = i;
                preCompareNames = yJson.get(i).getAsJsonObject().getAsJsonArray("compare_names");
                break;
            }
        }
        // Second pass: a change of uniq_id appends the previous group's category name, and the
        // last entry appends the current group's; in the example this adds B and appends B's
        // values to x and y.
        for (int i = (int) index; i < yJsonSize; i++) {
            JsonObject fieldJson = yJson.get(i).getAsJsonObject();
            long uniqId = fieldJson.get("uniq_id").getAsLong();
            JsonArray compareNames = fieldJson.getAsJsonArray("compare_names");

            if (preUniqId == uniqId) {
                preUniqId = uniqId;
            } else {
                mCategoryValueArrays.get(0).add(preCompareNames.get(0).getAsString());
                preUniqId = uniqId;
                preCompareNames = yJson.get(i).getAsJsonObject().getAsJsonArray("compare_names");
            }
            if (i == yJsonSize - 1) {
                mCategoryValueArrays.get(0).add(preCompareNames.get(0).getAsString());
            }
            JsonElement element = fieldJson.getAsJsonArray("data").get(0);
            Number value;
            if (element.isJsonNull()) {
                value = Double.NaN;
            } else {
                value = Double.NaN;
                try {
                    value = NumberFormat.getNumberInstance(Locale.US).parse(element.getAsString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            StringBuilder sb = new StringBuilder();
            for (int j = 1; j < compareNames.size(); j++) {
                sb.append(compareNames.get(j).getAsString());
                if (j < compareNames.size() - 1) {
                    sb.append("_");
                }
            }
            // Series are matched by name, so every later group must use names from the first
            // group; an unknown name makes indexOf return -1 and get throw.
            int index1 = mSeriesNameArray.indexOf(sb.toString());
            mSeriesValueArrays.get(index1).add(value);
        }
        // Set only when categories were built; otherwise the current value is kept.
        if (mCategoryValueArrays.size() > 0) {
            mCategoryValueArray = mCategoryValueArrays.get(0);
        }
    }

    @Override
    public ChartData getChartData() {
        ArrayList<RadarDataSet> dataSets = new ArrayList<>();
        ArrayList<ArrayList<Integer>> seriesColors = getChartColorArrays();
        int dataSize = mSeriesNameArray.size();
        for (int i = 0; i < dataSize; i++) {
            // Each series uses the first color of its own color list for the line and the whole
            // list for its dots.
            RadarDataSet dataSet = new RadarDataSet(ChartUtils.toRawEntriesAll(mSeriesValueArrays.get(i)),
                    mSeriesNameArray.get(i));
            dataSet.setColor(seriesColors.get(i).get(0));
            dataSet.setDotColors(seriesColors.get(i));

            dataSet.setDrawFilled(false);
            dataSet.setLineWidth(2f);
            dataSets.add(dataSet);
        }
        return new RadarData(mFormattedCategoryValueArray, dataSets);
    }

    @Override
    public int getDefaultChartColor(int position) {
        // Colors repeat by modulo over the default palette.
        return ChartUtils.getColor(ChartUtils.defaultColors[position % ChartUtils.defaultColors.length]);
    }

}
