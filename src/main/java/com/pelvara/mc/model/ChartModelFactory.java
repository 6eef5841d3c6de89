/*
 * Builds chart and project models from JSON payloads. Base-info objects take a ChartType from
 * "type" (table when absent) and get an instance from ChartType.getChartModelByType. Rule
 * descriptions take it from info.chart_type instead, and some types fall back to a table when
 * compare_axis is non-empty. updateChartModelWithRuleId refreshes an existing model only when the
 * described type still matches its type; otherwise it turns the model into an error model. The
 * remaining helpers check a description's dashboard id and derive a chart update time from its
 * info timestamps.
 */
package com.pelvara.mc.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.mc.type.ChartType;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 图表模型工厂
 *
 */
public class ChartModelFactory {

    /**
     * Each slice element becomes one ProjectModel. An element that is not a JSON object, or whose
     * setSourceData throws, is reported and skipped, so the list can be shorter than the input:
     * three elements with a primitive in the middle yield two models.
     */
    public static ArrayList<ProjectModel> getProjectModels(final JsonArray sliceList) {
        ArrayList<ProjectModel> models = new ArrayList<>();
        for (Iterator<JsonElement> it = sliceList.iterator(); it.hasNext(); ) {
            final JsonElement sourceData = it.next();
            ProjectModel model = new ProjectModel();
            try {
                model.setSourceData(sourceData.getAsJsonObject());
                models.add(model);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().report(e);
            }
        }
        return models;
    }

    /**
     * Every model built here except a text box is flagged as base type.
     */
    public static ChartModel getChartModelByBaseInfo(final JsonObject baseInfoObj) {
        ChartType chartType = ChartType.CHART_TYPE_TABLE;
        if (baseInfoObj.has("type")) {
            String type = baseInfoObj.get("type").getAsString();
            chartType = ChartType.getChartTypeByStr(type);
        }
        ChartModel chartModel = ChartType.getChartModelByType(chartType);
        chartModel.setBaseInfo(baseInfoObj);
        if (chartModel.getChartType() == ChartType.CHART_TYPE_TEXTBOX) {
            chartModel.setBaseType(false);
        } else {
            chartModel.setBaseType(true);
        }
        return chartModel;
    }

    /**
     * Not caught here: a non-object element makes getAsJsonObject throw and aborts the whole call.
     */
    public static ArrayList<ChartModel> getChartModelsByBaseInfo(
            final JsonArray baseInfoArray) {
        ArrayList<ChartModel> models = new ArrayList<>();
        for (Iterator<JsonElement> it = baseInfoArray.iterator(); it.hasNext(); ) {
            final JsonObject sourceData = it.next().getAsJsonObject();
            ChartModel model = getChartModelByBaseInfo(sourceData);
            if (model != null) {
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Returns null when the failure happens before a model exists, for example when "info" is
     * missing. A failure after getChartModelByType turns the half-built model into an error model
     * instead.
     */
    public static ChartModel getChartModelWithRuleId(
            final JsonObject description, final String ruleId, final int ruleType) {
        ChartModel model = null;
        try {
            JsonObject info = description.getAsJsonObject("info");
            JsonObject data = description.getAsJsonObject("data");
            ChartType type = ChartType.CHART_TYPE_TABLE;
            // An unreadable or missing chart_type only logs the error and keeps the table default.
            try {
                type = ChartType.getChartTypeByStr(info.get("chart_type").getAsString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //存在对比轴时，地图、仪表盘及带x数据的饼图改为表格类型
            if (info.has("compare_axis")) {
                final JsonArray compareAxisArray = info.getAsJsonArray("compare_axis");
                if (compareAxisArray != null && compareAxisArray.size() > 0) {
                    if (type == ChartType.CHART_TYPE_HEAT_MAP
                            || type == ChartType.CHART_TYPE_BUBBLE_MAP
                            || type == ChartType.CHART_TYPE_LABEL_MAP
                            || type == ChartType.CHART_TYPE_GAUGE) {
                        type = ChartType.CHART_TYPE_TABLE;
                        // The rewrite happens inside the description's own info object, and
                        // setSourceData below receives that same object.
                        info.addProperty("chart_type", "C200");
                    } else if (type == ChartType.CHART_TYPE_PIE) {
                        // A missing "x" array gives null here, and the call on it throws into the
                        // outer catch, so the method returns null.
                        final JsonArray xArray = data.getAsJsonArray("x");
                        if (xArray.size() > 0) {
                            type = ChartType.CHART_TYPE_TABLE;
                            info.addProperty("chart_type", "C200");
                        }
                    }
                }
            }
            model = ChartType.getChartModelByType(type);
            model.setRuleId(ruleId);
            model.setType(ruleType);
            model.setSourceData(description);
            model.setBaseType(false);   //表示规则类数据的图表模型
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().report(e);
            if (model != null) {
                model.toErrorChartModel();
            }
        }
        return model;
    }

    /**
     * Reads the model's own ruleId and writes it back, so the rule id survives the refresh. With
     * no info, no chart_type, or a different type, nothing is parsed, the model becomes an error
     * model and the result is false.
     */
    public static boolean updateChartModelWithRuleId(
            final JsonObject description, ChartModel chartModel) {
        boolean result = false;
        String ruleId = chartModel.getRuleId();
        ChartType type = null;
        if (description.has("info")) {
            JsonObject infoObj = description.getAsJsonObject("info");
            if (infoObj.has("chart_type")) {
                type = ChartType.getChartTypeByStr(infoObj.get("chart_type").getAsString());
            }
        }
        if (type != null && type == chartModel.getChartType()) {
            try {
                chartModel.setRuleId(ruleId);
                chartModel.setSourceData(description);
                chartModel.setBaseType(false);   //表示规则类数据的图表模型
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().reportJsonErrorWithInfo(e, description, "parse chart model with ruleId exception");
                chartModel.toErrorChartModel();
            }
        } else {
            chartModel.toErrorChartModel();
        }
        return result;
    }

    /**
     * Only a NullPointerException, from a missing "info" or "dsh_id", is turned into false. A
     * match needs exact string equality with dashboardId.
     */
    public static boolean checkChartModelWithDashboardId(final JsonObject description,
                                                         final String dashboardId) {
        boolean result = false;
        String dshId = null;
        try {
            JsonObject infoObj = description.getAsJsonObject("info");
            dshId = infoObj.get("dsh_id").getAsString();
        } catch (NullPointerException e) {
            return result;
        }
        if (dshId != null && dshId.equals(dashboardId)) {
            result = true;
        }
        return result;
    }

    /**
     * The update time is max(tb_update_time, update_time) + 1. Example: tb_update_time 1000.7
     * truncates to 1000, update_time 999, result 1001. When tb_update_time is absent or JSON null,
     * the model is left unchanged.
     */
    public static void setUpdateTimeForGISChartModel(JsonObject sourceData, ChartModel chartModel) {
        try {
            long tbUpdateTime = 0;
            long updateTime = 0;

            JsonObject descInfo = sourceData.getAsJsonObject("info");
            if (!descInfo.has("tb_update_time") || descInfo.get("tb_update_time").isJsonNull()) {
                return;
            }
            try {
                // Read as a double and cast, so any fraction is dropped. If parsing fails the
                // value stays 0 and update_time alone decides.
                tbUpdateTime = (long) descInfo.get("tb_update_time").getAsDouble();
            } catch (Exception e) {
                CrashReporter.getInstance().reportJsonErrorWithInfo(e, descInfo, "parse description info exception, tb_update_time data type is invalid");
            }

            if (descInfo.has("update_time") && !descInfo.get("update_time").isJsonNull()) {
                updateTime = descInfo.get("update_time").getAsLong();
            }

            if (tbUpdateTime > updateTime) {
                updateTime = tbUpdateTime;
            }

            updateTime++;

            chartModel.setChartUpdateTime(updateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
