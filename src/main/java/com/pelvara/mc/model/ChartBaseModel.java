/*
 * Holds a chart's identity and base info: project, dashboard, chart and rule ids, favorite id and
 * type, title and chart type. setBaseInfo fills these from a JSON object and falls back to
 * toErrorChartModel on a bad required key. copyBaseInfo pulls the same values from a ChartModel's
 * getters, and equals matches charts by chart id and type.
 */
package com.pelvara.mc.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.type.ChartType;

/**
 * @ClassName: ChartBaseModel
 * @Description: 保存了一些图表的基本信息
 */
public class ChartBaseModel {

  /**
   * Kept as a number but handed out as a string, so 42 becomes "42"; it stays 0 until
   * setChartUpdateTime runs, and neither setBaseInfo nor copyBaseInfo touches it.
   */
  protected long chartUpdateTime = 0;
  /**
   * The id fields start as empty strings rather than null, so getters and equals work before
   * parsing; chartTitle, chartTypeId and chartType start as null.
   */
  protected String projectId = "", projectRuleId = "", dashboardId = "";
  protected String dashboardRuleId = "", chartId = "", ruleId = "";
  protected String favoriteId = "";
  protected int type;
  protected String chartTitle;
  @SerializedName("chartType")
  protected ChartType chartType;
  protected String chartTypeId;
  /**
   * Only changed through setBaseType or toErrorChartModel; copyBaseInfo leaves it as it was.
   */
  protected boolean isBaseType = false;

  public String getChartUpdateTime(){
    return String.valueOf(chartUpdateTime);
  }

  public void setChartUpdateTime(long chartUpdateTimeNumber){
    chartUpdateTime = chartUpdateTimeNumber;
  }

  public String getProjectId() {
    return projectId;
  }

  public void setProjectId(String projectId) {
    this.projectId = projectId;
  }

  public String getProjectRuleId() {
    return projectRuleId;
  }

  public void setProjectRuleId(String projectRuleId) {
    this.projectRuleId = projectRuleId;
  }

  public String getDashboardId() {
    return dashboardId;
  }

  public void setDashboardId(String dashboardId) {
    this.dashboardId = dashboardId;
  }

  public String getDashboardRuleId() {
    return dashboardRuleId;
  }

  public void setDashboardRuleId(String dashboardRuleId) {
    this.dashboardRuleId = dashboardRuleId;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getChartId() {
    return chartId;
  }

  public String getRuleId() {
    return ruleId;
  }

  public void setRuleId(String ruleId) {
    this.ruleId = ruleId;
  }

  public String getFavoriteId() {
    return favoriteId;
  }

  public void setFavoriteId(String favoriteId) {
    this.favoriteId = favoriteId;
  }

  public String getChartTitle() {
    return chartTitle;
  }

  public ChartType getChartType() {
    return chartType;
  }

  public String getChartTypeId() {
    return chartTypeId;
  }

  public boolean isBaseType() {
    return isBaseType;
  }

  public void setBaseType(boolean isBaseType) {
    this.isBaseType = isBaseType;
  }

  /**
   * Keys proj_id, favorite_type and fa_id are optional. Keys dsh_id, ct_id, rule_id, type and name
   * are required. A missing required key makes get() return null and throw a NullPointerException;
   * a JSON null value throws UnsupportedOperationException. The handler reports the object and
   * turns this into an error chart. Fields assigned before the bad key keep their new values.
   */
  public void setBaseInfo(JsonObject object) {
    try {
      if (object.has("proj_id"))
        projectId = object.get("proj_id").getAsString();
      dashboardId = object.get("dsh_id").getAsString();
      chartId = object.get("ct_id").getAsString();
      // One rule_id value feeds ruleId, dashboardRuleId and projectRuleId, so all three are equal
      // after parsing until a setter changes one.
      ruleId = dashboardRuleId = projectRuleId =
          object.get("rule_id").getAsString();
      chartTypeId = object.get("type").getAsString();
      // chartType is derived from the raw type string, which chartTypeId also keeps.
      chartType = ChartType.getChartTypeByStr(chartTypeId);
      if (object.has("favorite_type"))
        type = object.get("favorite_type").getAsInt();
      if (object.has("fa_id"))
        favoriteId = object.get("fa_id").getAsString();
      // name is read last, so when only it is bad every other field is already filled before the
      // model becomes an error chart.
      chartTitle = object.get("name").getAsString();
    } catch (NullPointerException | UnsupportedOperationException e) {
      e.printStackTrace();
      CrashReporter.getInstance().reportJsonErrorWithInfo(e, object, "parse chart base model exception");
      toErrorChartModel();
    }
  }

  /**
   * Copies eleven fields from the given model; chartUpdateTime and isBaseType keep this object's
   * values.
   */
  public void copyBaseInfo(ChartModel chartModel) {
    projectId = chartModel.getProjectId();
    projectRuleId = chartModel.getProjectRuleId();
    dashboardId = chartModel.getDashboardId();
    dashboardRuleId = chartModel.getDashboardRuleId();
    chartId = chartModel.getChartId();
    ruleId = chartModel.getRuleId();
    chartTypeId = chartModel.getChartTypeId();
    chartType = chartModel.getChartType();
    favoriteId = chartModel.getFavoriteId();
    chartTitle = chartModel.getChartTitle();
    type = chartModel.getType();
  }

  /**
   * 将图表转为error model
   */
  public void toErrorChartModel() {
    // Only the type flags change: ids, title and chartTypeId stay, so chartTypeId can still hold
    // the parsed type string while chartType reports the error type.
    setBaseType(false);
    chartType = ChartType.CHART_TYPE_ERROR;
  }

  /**
   * @param chartModel
   * @desc 判断图表id与类型是否一致
   */
  public boolean equals(ChartModel chartModel) {
    // Title, rule ids and chart type play no part: two charts with chart id "7" and type 1 match
    // even if their titles differ.
    return chartId.equals(chartModel.getChartId())
        && type == chartModel.getType();
  }

}
