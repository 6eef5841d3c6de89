/*
 * Holds one chart hit from a search, filled from JSON by Gson through the SerializedName keys.
 * Besides the chart's id and name, it carries the id and name of the dashboard and project it sits
 * in, a share user id, a rule id, an int type and a list of parent path entries. The class only
 * stores these values and has no behaviour beyond getters, setters and toString.
 */
package com.pelvara.mc.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @function 搜索结果中的图表数据
 **/

public class SearchChartBean extends SearchBaseBean implements Serializable {
    /**
     * Gson reads the key in the annotation, so renaming the Java field does not change which JSON
     * key fills it, while changing the annotation does.
     */
    @SerializedName("ct_id")
    private String ctId;//图表ID

    @SerializedName("ct_name")
    private String ctName;//图表名称

    @SerializedName("dsh_id")
    private String dshId;//报表ID

    @SerializedName("dsh_name")
    private String dshName;//报表名称

    @SerializedName("proj_id")
    private String projId;//项目ID

    @SerializedName("proj_name")
    private String projName;//项目名称

    @SerializedName("share_user_id")
    private String shareUserId;//分享用户ID

    @SerializedName("rule_id")
    private String ruleId;//规则ID

    /**
     * Plain int, so a response without this key leaves it at 0.
     */
    @SerializedName("type")
    private int type;//类型

    /**
     * Stays null when the response has no "parents" key, so callers should check before iterating.
     */
    @SerializedName("parents")
    private ArrayList<SearchParentsPathBean> parents;

    public String getCtId() {
        return ctId;
    }

    public void setCtId(String ctId) {
        this.ctId = ctId;
    }

    public String getCtName() {
        return ctName;
    }

    public void setCtName(String ctName) {
        this.ctName = ctName;
    }

    public String getDshId() {
        return dshId;
    }

    public void setDshId(String dshId) {
        this.dshId = dshId;
    }

    public String getDshName() {
        return dshName;
    }

    public void setDshName(String dshName) {
        this.dshName = dshName;
    }

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<SearchParentsPathBean> getParents() {
        return parents;
    }

    public void setParents(ArrayList<SearchParentsPathBean> parents) {
        this.parents = parents;
    }

    @Override
    public String toString() {
        // Prints type in quotes even though it is an int, and leaves out parents.
        return "SearchChartBean{" +
                "ctId='" + ctId + '\'' +
                ", ctName='" + ctName + '\'' +
                ", dshId='" + dshId + '\'' +
                ", dshName='" + dshName + '\'' +
                ", projId='" + projId + '\'' +
                ", projName='" + projName + '\'' +
                ", shareUserId='" + shareUserId + '\'' +
                ", ruleId='" + ruleId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
