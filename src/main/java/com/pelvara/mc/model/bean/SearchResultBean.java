/*
 * The top-level search response, grouping chart, dashboard and project hits into three lists read
 * by Gson from the keys "chart", "dsh" and "proj". A list whose key is absent stays null.
 */
package com.pelvara.mc.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * @function 搜索结果
 **/

public class SearchResultBean{
    @SerializedName("chart")
    private ArrayList<SearchChartBean> chart;

    @SerializedName("dsh")
    private ArrayList<SearchDashBean> dsh;

    @SerializedName("proj")
    private ArrayList<SearchProjectBean> proj;

    public ArrayList<SearchChartBean> getChart() {
        return chart;
    }

    public void setChart(ArrayList<SearchChartBean> chart) {
        this.chart = chart;
    }

    public ArrayList<SearchDashBean> getDsh() {
        return dsh;
    }

    public void setDsh(ArrayList<SearchDashBean> dsh) {
        this.dsh = dsh;
    }

    public ArrayList<SearchProjectBean> getProj() {
        return proj;
    }

    public void setProj(ArrayList<SearchProjectBean> proj) {
        this.proj = proj;
    }

    @Override
    public String toString() {
        // Each list prints through ArrayList.toString, which calls the toString of every hit, so
        // chart and dashboard entries show their fields here.
        return "SearchResultBean{" +
                "chart=" + chart +
                ", dsh=" + dsh +
                ", proj=" + proj +
                '}';
    }
}
