/*
 * Builds one warning notification from a JSON object in its constructor. Afterwards, only the read
 * state, rule id and type can change. The keys ct_id, ct_name, proj_name, dsh_name, status, ctime
 * and result are read without has() checks, so the object must carry them. The keys rule_id, type
 * and parents are optional. Field name, comparison and items come only from the first element of
 * "result".
 */
package com.pelvara.mc.model.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class NotificationModel {
    private String chartTitle;  //图表名称
    private String chartId;
    private String projectTitle;  //项目名称
    private String dashTitle; //仪表盘名称
    private String relatedField; //相关指标（维度名）
    private double warnValue;  //预警值
    /**
     * Read from "compare" in the first result. It stays 0 when result is empty.
     */
    private int warnType;
    /**
     * Stays null when "result" is an empty array.
     */
    private ArrayList<String> warningItems;  //预警项
    private boolean unread;
    private long time;
    private String ruleId = "";
    private int type;
    /**
     * Follows the order of "parents". Entries without "name" are skipped.
     */
    private final ArrayList<String> parentProjNameList = new ArrayList<>();

    public NotificationModel(JsonObject modelObj) {
        chartId = modelObj.get("ct_id").getAsString();
        chartTitle = modelObj.get("ct_name").getAsString();
        projectTitle = modelObj.get("proj_name").getAsString();
        dashTitle = modelObj.get("dsh_name").getAsString();
        // A status of zero or below means unread. For example, status 0 gives unread true and
        // status 1 gives false.
        unread = modelObj.get("status").getAsInt() <= 0;
        time = modelObj.get("ctime").getAsLong();
        if(modelObj.has("rule_id")) {
            ruleId = modelObj.get("rule_id").getAsString();
        }
        if(modelObj.has("type")){
            type = modelObj.get("type").getAsInt();
        }
        if (modelObj.has("parents")) {
            JsonArray parentObjs = modelObj.get("parents").getAsJsonArray();
            for (int i = 0; i < parentObjs.size(); i++) {
                JsonObject parentObj = parentObjs.get(i).getAsJsonObject();
                if (parentObj.has("name")) {
                    parentProjNameList.add(parentObj.get("name").getAsString());
                }
            }
        }
        JsonArray resultArray = modelObj.getAsJsonArray("result");
        JsonObject resultObject = null;
        // With an empty result, warnType stays 0, and relatedField and warningItems stay null.
        if (resultArray.size() > 0) {
            resultObject = resultArray.get(0).getAsJsonObject();
            warnType = resultObject.get("compare").getAsInt();
            relatedField = resultObject.get("field_name").getAsString();
            warningItems = new ArrayList<>();
            JsonArray detailArray = resultObject.getAsJsonArray("detail");
            // Each element of "detail" must be a JSON primitive readable as a string.
            for (JsonElement element : detailArray) {
                warningItems.add(element.getAsString());
            }
        }
    }

    public String getChartId() {
        return chartId;
    }

    public String getDashTitle() {
        return dashTitle;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public ArrayList<String> getParentProjNameList() {
        return parentProjNameList;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public String getRelatedField() {
        return relatedField;
    }

    public double getWarnValue() {
        return warnValue;
    }

    public int getWarnType() {
        return warnType;
    }

    public ArrayList<String> getWarningItems() {
        return warningItems;
    }

    public long getTime() {
        return time;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "NotificationModel{" +
                "chartId='" + chartId + '\'' +
                ", chartTitle='" + chartTitle + '\'' +
                ", relatedField='" + relatedField + '\'' +
                ", warnValue=" + warnValue +
                ", warnType=" + warnType +
                ", warningItems=" + warningItems +
                ", unread=" + unread +
                '}';
    }
}
