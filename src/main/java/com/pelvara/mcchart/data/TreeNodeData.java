/*
 * Chart data for a tree chart that adds a height and two flags, one for showing data labels and
 * one for showing percentage values.
 */
package com.pelvara.mcchart.data;

import java.util.ArrayList;

public class TreeNodeData extends ChartData {
    /** 树形图的高 */
    private int height;
    /** 是否显示数据标签 */
    private boolean showDataLabels;
    /** 是否显示百分比 */
    private boolean showPercentageValue;

    public TreeNodeData(ArrayList<String> xVals, ArrayList<? extends DataSet> dataSets) {
        super(xVals, dataSets);
        showPercentageValue = false;
        showDataLabels = false;
    }

    /**
     * This constructor does not assign the flags, so they start false as with the first
     * constructor. Height stays 0 until setHeight is called.
     */
    public TreeNodeData(String[] xVals, ArrayList<? extends DataSet> dataSets) {
        super(xVals, dataSets);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The two flags have no setters, so only the constructors decide them.
     */
    public boolean isShowDataLabels() {
        return showDataLabels;
    }

    public boolean isShowPercentageValue() {
        return showPercentageValue;
    }

    public TreeNodeData(ArrayList<String> xVals,
                        ArrayList<? extends DataSet> dataSets,
                        int height,
                        boolean showDataLabels,
                        boolean showPercentageValue) {
        super(xVals, dataSets);
        this.height = height;
        this.showDataLabels = showDataLabels;
        this.showPercentageValue = showPercentageValue;
    }
}
