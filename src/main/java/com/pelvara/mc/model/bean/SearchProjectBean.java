/*
 * A project hit in search results, filled by Gson from the proj_id, proj_name, rule_id, type and
 * parents keys; the title and detail shown in the list come from SearchBaseBean, not from these
 * fields.
 */
package com.pelvara.mc.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @function 搜索结果中的项目数据
 **/
public class SearchProjectBean extends SearchBaseBean implements Serializable {

    @SerializedName("proj_id")
    private String projId;//项目ID

    @SerializedName("proj_name")
    private String projName;//项目名称

    @SerializedName("rule_id")
    private String ruleId;//规则ID

    @SerializedName("type")
    private int type;//类型

    /**
     * Null when the response has no "parents" key.
     */
    @SerializedName("parents")
    private ArrayList<SearchParentsPathBean> parents;

    public String getProjId() {
        return projId;
    }

    public String getProjName() {
        return projName;
    }

    public String getRuleId() {
        return ruleId;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show in this bean.
     */
    public ArrayList<SearchParentsPathBean> getParents() {
        return parents;
    }
}
