/*
 * Holds one dashboard's identifiers, its charts and its global filters, and fills them from a JSON
 * object through setSourceData. Charts are kept in a list plus a map from store key to list
 * position, so lookup and in-place replacement by chart id and type need no scan. setChartArray
 * and setSourceData rebuild the list and the map together. Project ids, rule ids and type must be
 * set before setSourceData, because each parsed chart copies them. Filter queries go through the
 * FilterHolder and match a filter to a chart by the chart ids that the filter lists.
 */
package com.pelvara.mc.model.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.model.filter.FilterHolder;
import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mc.type.FilterRegion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DashboardModel implements MCModel, Serializable {

    /**
     * Equals the serialized name given to chartArray below.
     */
    public static final String SKIP_FIELD_NAME = "chartArray";

    private String projectId = "";
    private String projectRuleId = "";
    private String dashboardId = "";
    private String dashboardRuleId = "";
    private String dashboardTitle = "";
    private ArrayList<String> projIdFullPath;
    private String dashboardSdoId = "";
    private int dashboardUnreadComCount;
    /**
     * Starts non-null, yet getFilterList and setFilterDataSource still check it for null.
     */
    private FilterHolder filterHolder = new FilterHolder(); // 筛选器
    @SerializedName("chartArray")
    private ArrayList<ChartModel> chartArray;
    /**
     * Maps a chart's store key (chart id plus type, from ProjectDataCache.makeKey) to its index in
     * chartArray. It must be rebuilt whenever chartArray is replaced, or lookups return the wrong
     * chart. It stays null until setChartArray runs or setSourceData receives "charts".
     */
    private HashMap<String, Integer> chartIndexMap;

    private int type;  // 0 = 普通项目   1 = 分享的项目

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

    public String getDashboardRuleId() {
        return dashboardRuleId;
    }

    /**
     * Unlike the other setters, this returns the value it just stored.
     */
    public String setDashboardRuleId(String dashboardRuleId) {
        this.dashboardRuleId = dashboardRuleId;
        return this.dashboardRuleId;
    }

    public String getDashboardTitle() {
        return dashboardTitle;
    }

    public String getDashboardSdoId() {
        return dashboardSdoId;
    }

    public void setDashboardSdoId(String dashboardSdoId) {
        this.dashboardSdoId = dashboardSdoId;
    }

    public int getDashboardUnreadComCount() {
        return dashboardUnreadComCount;
    }

    public void setDashboardUnreadComCount(int dashboardUnreadComCount) {
        this.dashboardUnreadComCount = dashboardUnreadComCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<String> getProjIdFullPath() {
        return projIdFullPath;
    }

    public void setProjIdFullPath(ArrayList<String> projIdFullPath) {
        this.projIdFullPath = projIdFullPath;
    }

    /**
     * Copies project ids, rule id, type and path, but not dashboardId, title or charts. The path
     * list is shared by reference, not duplicated.
     */
    public void copyId(DashboardModel dashboardModel) {
        projectId = dashboardModel.getProjectId();
        projectRuleId = dashboardModel.getProjectRuleId();
        dashboardRuleId = dashboardModel.getDashboardRuleId();
        type = dashboardModel.getType();
        projIdFullPath = dashboardModel.getProjIdFullPath();
    }

    /**
     * Rebuilding the map here keeps it aligned with the new list.
     */
    public void setChartArray(ArrayList<ChartModel> chartArray) {
        this.chartArray = chartArray;
        genChartIndexMap();
    }

    public ArrayList<ChartModel> getChartArray() {
        return chartArray;
    }

    /**
     * Keys each chart by its store key in list order. For example, charts c1 and c2, both of type
     * 0, map to index 0 and index 1. If two charts share a key, the later index wins.
     */
    private void genChartIndexMap(){
        this.chartIndexMap = new HashMap<>();
        int index = 0;
        for(ChartModel chart : chartArray){
            chartIndexMap.put(getStoreKey(chart), index);
            index++;
        }
    }

    public void recoveryFilterData() {
        filterHolder.recoveryFilterData();
    }

    public void recoveryPreFilterData() {
        filterHolder.recoveryPreFilterData();
    }

    public FilterHolder getFilterHolder() {
        return filterHolder;
    }

    public ArrayList<FilterModel> getFilterList() {
        return filterHolder == null ? new ArrayList<FilterModel>(0) : filterHolder.getFilterList();
    }

    @Override
    public void setSourceData(JsonObject srcObject) {
        if (srcObject.has("dsh_id")) {
            dashboardId = srcObject.get("dsh_id").getAsString();
        }
        if(srcObject.has("name")){
            dashboardTitle = srcObject.get("name").getAsString();
        }
        if(srcObject.has("outer_share_info")) {
            JsonObject sdoObject = srcObject.get("outer_share_info").getAsJsonObject();
            if (sdoObject.has("sdo_id")) {
                dashboardSdoId = sdoObject.get("sdo_id").getAsString();
            } else {
                dashboardSdoId = "";
            }
            if (sdoObject.has("unread_total")) {
                dashboardUnreadComCount = sdoObject.get("unread_total").getAsInt();
            } else {
                dashboardUnreadComCount = 0;
            }
        } else {
            dashboardSdoId = "";
        }
        // When "charts" is absent, the previous chart list and index map stay in place.
        if (srcObject.has("charts")) {
            ArrayList<ChartModel> charts = new ArrayList<>();
            HashMap<String, Integer> indexMap = new HashMap<>();

            // Each chart's index is its position in the new list, counted as it is appended.
            int notFlyPosition = 0;
            ChartModel tempChartModel;
            for (JsonElement chartElem : srcObject.getAsJsonArray("charts")) {
                tempChartModel = ChartModelFactory.getChartModelByBaseInfo(chartElem
                        .getAsJsonObject());
                // Charts inherit this dashboard's context, so these fields must be set before
                // parsing.
                tempChartModel.setProjectId(projectId);
                tempChartModel.setProjectRuleId(projectRuleId);
                tempChartModel.setDashboardId(dashboardId);
                tempChartModel.setDashboardRuleId(dashboardRuleId);
                tempChartModel.setType(type);

                charts.add(tempChartModel);
                indexMap.put(getStoreKey(tempChartModel), notFlyPosition);
                notFlyPosition++;
            }
            // List and map are assigned only after the whole array has parsed, so an exception
            // mid-loop leaves the old charts intact.
            chartArray = charts;
            chartIndexMap = indexMap;
        }
    }

    /**
     * Returns null when there is no map or list, or when the key is unknown. The type parameter
     * shadows the field.
     */
    public ChartModel getChartModelById(String chartId, int type) {
        ChartModel result = null;
        String key = getStoreKey(chartId, type);
        if (chartIndexMap != null && chartIndexMap.containsKey(key) && chartArray != null) {
            result = chartArray.get(chartIndexMap.get(key));
        }
        return result;
    }

    /**
     * Replaces a chart only in its existing slot. It does nothing if the key is unknown or the
     * stored index is past the list end, and it never appends.
     */
    public void updateChartModel(ChartModel chartModel){
        if(chartArray == null){
            return;
        }
        Integer index = chartIndexMap.get(getStoreKey(chartModel));
        if(index == null || index >= chartArray.size()){
            return;
        }
        chartArray.set(index,chartModel);
    }

    /**
     * Key for this dashboard, built from dashboardId and type through the same makeKey that the
     * charts use.
     */
    public String getStoreKey(){
        return getStoreKey(dashboardId,type);
    }
    private String getStoreKey(String id, int type){
        return ProjectDataCache.makeKey(id,type);
    }
    private String getStoreKey(ChartModel chartModel){
        return getStoreKey(chartModel.getChartId(),chartModel.getType());
    }

    /**
     * Parses the array into the holder as global-region filters, passing null as the third
     * argument.
     */
    public void setFilterDataSource(JsonArray jsonArray) {

        if (filterHolder != null) {
            filterHolder.parseFilter(jsonArray, FilterRegion.GLOBAL_FILTER, null);
        }
    }

    //获取与当前图表相关的过滤器
    public ArrayList<FilterModel> getRelatedFilterModels(String chartId) {
        // Keeps the filters whose related chart ids contain chartId, in getFilterList order. The
        // result is empty when none match.
        ArrayList<FilterModel> relateFilterList = new ArrayList<>();
        for (FilterModel filterModel : getFilterList()) {
            if (filterModel.getRelateChartIds().contains(chartId)) {
                relateFilterList.add(filterModel);
            }
        }
        return relateFilterList;
    }

    public boolean hasRelatedFilterModels(String chartId)  {
        // Stops at the first filter that lists the chart.
        for (FilterModel filterModel : getFilterList()) {
            if (filterModel.getRelateChartIds().contains(chartId)) {
               return true;
            }
        }
        return  false;
    }

    public boolean hasFiltered(String chartId) {
        // A chart counts as filtered only if a related filter also reports a selected range.
        for (FilterModel filterModel : getFilterList()) {
            if (filterModel.getRelateChartIds().contains(chartId)) {
               if (filterModel.hasSelectRange()){
                   return true;
               }
            }
        }
        return  false;
    }

    /**
     * Null-tolerant helpers: a null dashboard yields "" or an empty list.
     */
    public static String getSecuredDashboardId(DashboardModel dashboardModel) {
        return dashboardModel == null ? "" : dashboardModel.getDashboardId();
    }

    public static ArrayList<FilterModel> getSecuredRelatedFilterModels(DashboardModel dashboardModel, String chartId) {
        return dashboardModel == null ? new ArrayList<FilterModel>() : dashboardModel.getRelatedFilterModels(chartId);
    }
}
