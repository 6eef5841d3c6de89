/*
 * Holds one dashboard hit from a search, filled from JSON by Gson through the SerializedName keys.
 * It has the same shape as the chart hit minus the chart fields: project and dashboard ids and
 * names, a share user id, a rule id, an int type and the parent path list.
 */
package com.pelvara.mc.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @function 搜索结果中的报表数据
 **/

public class SearchDashBean extends SearchBaseBean implements Serializable {
    @SerializedName("proj_id")
    private String projId;//项目ID

    @SerializedName("proj_name")
    private String projName;//项目名称

    @SerializedName("dsh_id")
    private String dshId;//报表ID

    @SerializedName("dsh_name")
    private String dshName;//报表名称

    @SerializedName("share_user_id")
    private String shareUserId;//分享用户ID

    @SerializedName("rule_id")
    private String ruleId;//规则ID

    /**
     * Plain int, so a missing key leaves it at 0.
     */
    @SerializedName("type")
    private int type;//类型

    /**
     * Null when the JSON lacks "parents"; the getter returns it as stored.
     */
    @SerializedName("parents")
    private ArrayList<SearchParentsPathBean> parents;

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

    public String getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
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

    public ArrayList<SearchParentsPathBean> getParents() {
        return parents;
    }

    public void setParents(ArrayList<SearchParentsPathBean> parents) {
        this.parents = parents;
    }

    @Override
    public String toString() {
        // Lists every field except parents, with type quoted though it is an int.
        return "SearchDashBean{" +
                "projId='" + projId + '\'' +
                ", projName='" + projName + '\'' +
                ", dshId='" + dshId + '\'' +
                ", dshName='" + dshName + '\'' +
                ", shareUserId='" + shareUserId + '\'' +
                ", ruleId='" + ruleId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
