package com.pelvara.mc.model.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One node of a sunburst chart's category tree: the run of rows [startIndex, endIndex] that share
 * one label at its level, with the sum of their values and the colour it is drawn in. The tree is
 * stored with the chart (Gson); the children go under "children" and the parent link is not
 * stored.
 */
public class TreeNode implements Serializable {

    @SerializedName("children")
    private ArrayList<TreeNode> childList = new ArrayList<>();
    private transient TreeNode parent;
    private int level;
    private int startIndex;
    private int endIndex;
    private float nodeSum;
    private int color;
    private String categoryName;
    private String formattedCategoryValue;
    private String formattedDetailCategoryValue;

    public ArrayList<TreeNode> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<TreeNode> childList) {
        this.childList = childList;
        for (TreeNode child : childList) {
            child.parent = this;
        }
    }

    public void addChildNode(TreeNode node) {
        childList.add(node);
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public float getNodeSum() {
        return nodeSum;
    }

    public void setNodeSum(float nodeSum) {
        this.nodeSum = nodeSum;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getFormattedCategoryValue() {
        return formattedCategoryValue;
    }

    public void setFormattedCategoryValue(String formattedCategoryValue) {
        this.formattedCategoryValue = formattedCategoryValue;
    }

    public String getFormattedDetailCategoryValue() {
        return formattedDetailCategoryValue;
    }

    public void setFormattedDetailCategoryValue(String formattedDetailCategoryValue) {
        this.formattedDetailCategoryValue = formattedDetailCategoryValue;
    }
}
