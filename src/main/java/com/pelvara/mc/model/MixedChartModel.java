/*
 * Builds one chart out of two sub-models that share a category axis, the first on the left y axis
 * and the second on the right. setSourceData parses the shared info and warnings, then rewrites
 * the caller's info and data objects in place between two factory calls, so the second sub-model
 * reads the right-axis fields under the ordinary field names. The results are then merged:
 * category data comes from the first non-empty sub-model, and series names, values, formatters and
 * colors are the first sub-model's followed by the second's. Most other methods delegate to the
 * sub-models, which stay null until setSourceData or setChartModel assigns them.
 */
package com.pelvara.mc.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvara.mc.model.bean.ChartWarningBean;
import com.pelvara.mc.model.bean.DateGranularityBean;
import com.pelvara.mcchart.data.ChartData;

import java.util.ArrayList;

public class MixedChartModel extends ChartModel {


    // 子模型
    private ChartModel model1;
    private ChartModel model2;
    /**
     * Series count of the first sub-model, and so the index in the merged series arrays where the
     * second sub-model's series begin; with 3 series from the first and 2 from the second, merged
     * indexes 3 and 4 belong to the second.
     */
    private int splitIndex;
    @Override
    public void setSourceData(JsonObject originJson) {
        JsonObject infoJson = originJson.getAsJsonObject("info");
        JsonObject dataJson = originJson.getAsJsonObject("data");

        // parse info and warn info
        super.parseInfo(infoJson);
        // Warnings are parsed before warn_info is filtered further down, so the parent keeps the
        // warnings of both axes.
        super.parseWarnInfo(infoJson);

        //解析子数据源
        JsonArray typeOptionalJson = infoJson.getAsJsonArray("type_optional");

        //构造第一个子模型的子数据源
        infoJson.addProperty("chart_type", typeOptionalJson.get(0).getAsString());
        infoJson.addProperty("in_mixed_chart", true);

        // The factory receives the whole originJson, whose info now names the first entry of
        // type_optional as chart_type; splitIndex must be read right after this call, before the
        // JSON is rewritten.
        model1 = ChartModelFactory.getChartModelWithRuleId(originJson, getRuleId(), getType());
        splitIndex = model1.getSeriesNameArray().size();

        //构造第二个子模型的子数据源
        infoJson.addProperty("chart_type", typeOptionalJson.get(1).getAsString());
        infoJson.addProperty("in_mixed_chart", true);
        //将右坐标轴的数据对应的相关属性替换到子数据源对应的字段上
        infoJson.addProperty("yaxis_unit", infoJson.get("yaxis_unit_right").getAsString());
        infoJson.addProperty("yaxis_name", infoJson.get("yaxis_name_right").getAsString());

        // Any failure here, a missing key or an unconvertible value, disables the minimum; if the
        // flag was copied but yaxis_min_right fails, the flag is overwritten with true. The
        // maximum block below follows the same rule.
        try {
            infoJson.addProperty("yaxis_min_disabled", infoJson.get("yaxis_min_disabled_right").getAsBoolean());
            infoJson.addProperty("yaxis_min", infoJson.get("yaxis_min_right").getAsFloat());
        } catch (Exception e) {
            infoJson.addProperty("yaxis_min_disabled", true);
        }

        try {
            infoJson.addProperty("yaxis_max_disabled", infoJson.get("yaxis_max_disabled_right").getAsBoolean());
            infoJson.addProperty("yaxis_max", infoJson.get("yaxis_max_right").getAsFloat());
        } catch (Exception e) {
            infoJson.addProperty("yaxis_max_disabled", true);
        }

        try {
            infoJson.addProperty("yaxis_auto_zoom", infoJson.get("yaxis_auto_zoom_right").getAsBoolean());
        } catch (Exception e) {
            infoJson.addProperty("yaxis_auto_zoom", false);
        }
        // warn_info is required. Left-axis warnings (axis_type 0) are removed and the rest
        // relabelled to axis 0, so the second sub-model treats them as its own axis; for axis
        // types [0, 1, 0] only the middle entry survives, now with axis 0. The i-- keeps the loop
        // on the element that shifted into slot i.
        JsonArray warnInfoJson = infoJson.get("warn_info").getAsJsonArray();
        if (warnInfoJson.size() > 0) {
            for (int i = 0; i < warnInfoJson.size(); i++) {
                JsonObject warnInfo = warnInfoJson.get(i).getAsJsonObject();
                if (warnInfo.get("axis_type").getAsInt() == 0) {
                    warnInfoJson.remove(i);
                    i--;
                } else {
                    warnInfo.addProperty("axis_type", 0);
                }
            }
        }

        // The y-axis definitions, series list and guide lines are swapped for their optional or
        // right-hand counterparts and compare_value is cleared, so the second factory call builds
        // the right-axis series.
        infoJson.add("yAxis", infoJson.getAsJsonArray("yAxisOptional"));
        infoJson.add("y", dataJson.getAsJsonArray("y_optional"));
        dataJson.add("y", dataJson.getAsJsonArray("y_optional"));
        //辅助线
        dataJson.add("guide_line", dataJson.getAsJsonArray("guide_line_right"));
        dataJson.addProperty("compare_value", "");

        model2 = ChartModelFactory.getChartModelWithRuleId(originJson, getRuleId(), getType());
        model2.setColorOffset(model1.getLostColorSize());

        // Category data is copied from the first sub-model that has data rather than concatenated;
        // when both are empty the method returns early and the merged arrays stay as they were.
        ChartModel model;
        if (!model1.isEmpty()) {
            model = model1;
        } else if (!model2.isEmpty()) {
            model = model2;
        } else {
            // 如果是空的，就不需要后续的操作了
            return;
        }

        // get data
        mCategoryFidArray = new ArrayList<>();
        mCategoryFidArray.addAll(model.getCategoryFidArray());
        mCategoryNameArray = new ArrayList<>();
        mCategoryNameArray.addAll(model.getCategoryNameArray());
        mCategoryValueArrays = new ArrayList<>();
        mCategoryValueArrays.addAll(model.getCategoryValueArrays());
        // These get(0) calls require the chosen sub-model to hold at least one array in each list.
        mCategoryValueArray = mCategoryValueArrays.get(0);
        mFormattedCategoryValueArrays = new ArrayList<>();
        mFormattedCategoryValueArrays.addAll(model.getFormattedCategoryValueArrays());
        mFormattedCategoryValueArray = mFormattedCategoryValueArrays.get(0);
        mFormattedDetailCategoryValueArrays = new ArrayList<>();
        mFormattedDetailCategoryValueArrays.addAll(model.getFormattedDetailCategoryValueArrays());
        mFormattedDetailCategoryValueArray = mFormattedDetailCategoryValueArrays.get(0);

        mSeriesFormatterArray = new ArrayList<>();
        mSeriesFormatterArray.addAll(model1.getSeriesFormatterArray());
        mSeriesFormatterArray.addAll(model2.getSeriesFormatterArray());
        mSeriesNameArray = new ArrayList<>();
        mSeriesNameArray.addAll(model1.getSeriesNameArray());
        mSeriesNameArray.addAll(model2.getSeriesNameArray());
        mSeriesValueArrays = new ArrayList<>();
        mSeriesValueArrays.addAll(model1.getSeriesValueArray());
        mSeriesValueArrays.addAll(model2.getSeriesValueArray());
        mFormattedSeriesValueArrays = new ArrayList<>();
        mFormattedSeriesValueArrays.addAll(model1.getFormattedSeriesValueArray());
        mFormattedSeriesValueArrays.addAll(model2.getFormattedSeriesValueArray());

        // Each date granularity is copied with copy(), whereas the parent category fields below
        // are shared by reference with the chosen sub-model.
        ArrayList<DateGranularityBean> dateGranularityArray = model.getCategoryDateGranularityArray();
        for (DateGranularityBean dateGranularityBean : dateGranularityArray) {
            mCategoryDateGranularityArray.add(dateGranularityBean.copy());
        }

        mParentCategoryIntervalMap = model.mParentCategoryIntervalMap;
        mParentCategoryValueArray = model.mParentCategoryValueArray;
        mParentFormattedCategoryValueArray = model.mParentFormattedCategoryValueArray;
        mParentFormattedDetailCategoryValueArray = model.mParentFormattedDetailCategoryValueArray;

        mColorType = model.mColorType;
        // Only the color type comes from one sub-model; per-series color flags and colors are
        // concatenated in series order.
        mSeriesColorIsOks.addAll(model1.mSeriesColorIsOks);
        mSeriesColorIsOks.addAll(model2.mSeriesColorIsOks);
        mSeriesColors.addAll(model1.mSeriesColors);
        mSeriesColors.addAll(model2.mSeriesColors);
        mCompareEnumColorList.addAll(model1.mCompareEnumColorList);
        mCompareEnumColorList.addAll(model2.mCompareEnumColorList);

    }

    @Override
    public int getDefaultChartColor(int position) {
        // Uses the first sub-model's palette when it has data, otherwise the base class's.
        if (!model1.isEmpty()) {
            return model1.getDefaultChartColor(position);
        } else {
            return super.getDefaultChartColor(position);
        }

    }

    public int getSplitIndex() {
        return splitIndex;
    }

    @Override
    public boolean isEmpty() {
        if (model1 == null || model2 == null) {
            return true;
        }
        return model1.isEmpty() && model2.isEmpty();
    }

    @Override
    public int findValidXIndex() {
        // -1 from the first sub-model means it has no valid index, so the second is tried; -1 is
        // returned when neither has one.
        int index = model1.findValidXIndex();
        if (index == -1) {
            index = model2.findValidXIndex();
        }
        return index;
    }

    public ChartModel getChartModelByIndex(int index) {
        if (index > 0) {
            return model2;
        }
        return model1;
    }

    public void setChartModel(ChartModel model1, ChartModel model2) {
        // A null argument switches this model to its error state, but both arguments are still
        // stored, so isEmpty then reports true.
        if (model1 == null || model2 == null) {
            this.toErrorChartModel();
        }
        this.model1 = model1;
        this.model2 = model2;
    }

    public ChartData[] getMixedChartData() {
        // Slot 0 holds the first sub-model and slot 1 the second, the same order getMixedChartType
        // uses.
        ChartData[] chartData = new ChartData[2];
        chartData[0] = model1.getChartData();
        chartData[1] = model2.getChartData();
        return chartData;
    }

    public int[] getMixedChartType() {
        int[] types = new int[2];
        types[0] = model1.getChartType().getMixedSubChartType();
        types[1] = model2.getChartType().getMixedSubChartType();
        return types;
    }

    /**
     * Splits the parent's warnings between the sub-models: axis type 1 goes to the second and
     * every other value to the first. A null warning list leaves both sub-models unchanged.
     */
    public void updateChildModel() {
        ArrayList<ChartWarningBean> warnInfo1 = new ArrayList<>();
        ArrayList<ChartWarningBean> warnInfo2 = new ArrayList<>();
        ArrayList<ChartWarningBean> warnInfo = getWarningArray();
        if (warnInfo != null) {
            for (ChartWarningBean warningBean : warnInfo) {
                if (warningBean.getWarningAxisType() == 1) {
                    warnInfo2.add(warningBean);
                } else {
                    warnInfo1.add(warningBean);
                }
            }
            model1.setWarningArray(warnInfo1);
            model2.setWarningArray(warnInfo2);
        }
    }
}
