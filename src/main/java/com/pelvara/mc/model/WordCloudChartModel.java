/*
 * Word cloud model that reads word weights from the objects in the source's "x" array and pairs
 * them with category text to produce one JSON string of words and colors. parseYData builds a
 * value list from each "word_part_count" array and parses that object's formatter alongside it.
 * getDataJson matches the first category list with the first value list by index and adds the hex
 * form of the first color array. Default colors cycle through the column chart palette, one color
 * per value position.
 */
package com.pelvara.mc.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.ChartUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

/*
    词云数据模型
 */
public class WordCloudChartModel extends ChartModel {

    @Override
    protected void parseYData(JsonObject sourceData) {
        // Series come from the "x" array, not a y field; objects without word_part_count add
        // nothing.
        int size = sourceData.getAsJsonArray("x").size();
        if (sourceData.getAsJsonArray("x").size() > 0) {
            JsonArray seriesArray = sourceData.getAsJsonArray("x");
            for (int i = 0; i < size; i++) {
                JsonObject xObject = seriesArray.get(i).getAsJsonObject();
                if (xObject.has("word_part_count")) {
                    JsonArray valueArray = xObject.getAsJsonArray("word_part_count");
                    ArrayList<Number> values = new ArrayList<>();
                    for (JsonElement value : valueArray) {
                        Number number;
                        // Null entries become NaN instead of being skipped, so positions stay
                        // aligned with the categories.
                        if (value.isJsonNull()) {
                            number = Double.NaN;
                            values.add(number);
                        } else {
                            try {
                                // Values use a dot as the decimal separator. NumberFormat.parse
                                // reads a leading number and ignores trailing text. Unparseable values
                                // become NaN, like JSON nulls.
                                number = NumberFormat.getNumberInstance(Locale.US).parse(value.getAsString());
                            } catch (ParseException e) {
                                e.printStackTrace();
                                number = Double.NaN;
                            }
                            values.add(number);
                        }

                    }
                    // 解析数值格式
                    if (values.size() > 0) {
                        // Empty lists are skipped, and a formatter is parsed only for a kept list,
                        // which keeps mSeriesFormatterArray in step with mSeriesValueArrays.
                        mSeriesValueArrays.add(values);
                        parseFormatter(xObject);
                    }

                }

                // empty becomes false once any object has contributed values.
                if (mSeriesValueArrays.size() > 0) {
                    empty = false;
                }
            }
        }
    }

    @Override
    protected void formatSeriesValues() {
        mFormattedSeriesValueArrays = getFormattedSeriesValueArray(mSeriesValueArrays, mSeriesFormatterArray, mSeriesUnits, false);
    }

    public String getDataJson() {
        JsonArray dataArr = new JsonArray();
        // Needs both a category list and a value list. The value list must be at least as long as
        // the category list, since both are read by the same index. The output has the form
        // {"data":[{"text":...,"value":...}],"colors":[...]}, with one data object per category.
        if (mCategoryValueArrays.size() > 0 && mSeriesValueArrays.size() > 0) {
            ArrayList<String> categoryArr = mCategoryValueArrays.get(0);
            ArrayList<Number> valueArr = mSeriesValueArrays.get(0);
            Number value;
            String text;
            for (int i = 0; i < categoryArr.size(); i++) {
                JsonObject xy = new JsonObject();
                text = categoryArr.get(i);
                xy.addProperty("text", text);
                value = valueArr.get(i);
                xy.addProperty("value", value);
                dataArr.add(xy);
            }
        }
        Gson gson = new Gson();
        // Round-trips through Gson to turn the list of strings into a JsonArray.
        JsonArray colorArr = gson.fromJson(gson.toJson(getHexColor()), JsonArray.class);
        JsonObject result = new JsonObject();
        result.add("data", dataArr);
        result.add("colors", colorArr);
        return result.toString();
    }

    private ArrayList<String> getHexColor() {
        ArrayList<Integer> colors = new ArrayList<>();
        // With no color arrays, the colors list stays empty.
        if (getChartColorArrays().size() > 0) {
            colors = getChartColorArrays().get(0);
        }
        ArrayList<String> hexColors = new ArrayList<>();
        for (int color : colors) {
            // toHexString gives the unpadded ARGB value with alpha first, so opaque blue
            // 0xFF0000FF becomes "#ff0000ff".
            hexColors.add("#" + Integer.toHexString(color));
        }
        return hexColors;
    }

    @Override
    public int getChartColorSize() {
        // One color per word: the size of the first category list, or 0 when there are no
        // categories.
        int num = mCategoryValueArrays.size() > 0 ? mCategoryValueArrays.get(0).size() : 0;
        return num;
    }

    @Override
    public int getDefaultChartColor(int index) {
        int wordcloudColor = ChartUtils.columnchartColors[index % (ChartUtils.columnchartColors.length)];
        return ChartUtils.getColor(wordcloudColor);
    }

    @Override
    protected ArrayList<ArrayList<Integer>> getDefaultChartColorArrays() {
        ArrayList<ArrayList<Integer>> defaultChartColorArrays = new ArrayList<ArrayList<Integer>>();
        // Builds one palette color per value in every series, by position, so value j of any
        // series gets the color for index j.
        for (int i = 0; i < mSeriesValueArrays.size(); i++) {
            ArrayList<Integer> colors = new ArrayList<Integer>();
            int num = mSeriesValueArrays.get(i).size();
            for (int j = 0; j < num; j++) {
                int color = getDefaultChartColor(j);
                colors.add(color);
            }
            defaultChartColorArrays.add(colors);
        }
        return defaultChartColorArrays;
    }
}
