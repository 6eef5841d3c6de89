package com.pelvara.mcchart.data;

import android.graphics.RectF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TreeNodeEntry extends Entry implements Serializable {
    /** 权重 */
    private float weight;
    /** 数据源中的起始索引 */
    private int startIndex;
    /** 数据源中的末尾索引 */
    private int endIndex;
    /** 层级 */
    private int level;
    /** 高度 */
    private int height;
    /** 展示数值 */
    private String formattedCategoryValue;
    /** 百分比文字 */
    private String percentageText;
    /** 子节点总和 */
    private float nodeSum;
    /** 颜色 */
    private int color;
    /** 父节点 */
    private transient TreeNodeEntry parent;
    /** 子节点列表 */
    private ArrayList<TreeNodeEntry> childList = new ArrayList<>();
    /** 是否是合法节点（权重为大于0的有效数值） */
    private boolean isLegal = false;
    /** 区域 */
    private RectF rectF;

    /**
     * 构造方法
     */
    public TreeNodeEntry() {
        super(0f, 0);
    }

    /**
     * 构造方法
     * @param weight    权重
     * @param xIndex    X对应的索引
     */
    public TreeNodeEntry(float weight, int xIndex){
        super(weight, xIndex);
        this.weight = weight;
        // NaN fails every comparison, but it is tested explicitly so the rule reads plainly: 0,
        // negative and NaN weights stay illegal.
        if(!Float.isNaN(weight) && weight > 0f){
            isLegal = true;
        }
    }

    /**
     * 构造方法
     *
     * @param weight                    权重
     * @param xIndex                    X对应的索引
     * @param startIndex                数据源中的起始索引
     * @param endIndex                  数据源中的末尾索引
     * @param level                     层级
     * @param yLabel                    y轴标签
     * @param formattedCategoryValue    展示值
     * @param percentageText            百分比文字
     * @param nodeSum                   子节点总和
     * @param color                     颜色
     * @param childList                 子节点列表
     * @param parent                    父节点
     */
    public TreeNodeEntry(float weight,
                         int xIndex,
                         int startIndex,
                         int endIndex,
                         int level,
                         String yLabel,
                         String formattedCategoryValue,
                         String percentageText,
                         float nodeSum,
                         int color,
                         ArrayList<TreeNodeEntry> childList,
                         TreeNodeEntry parent) {
        // The base value and the weight field get the weight, and isLegal is set for a positive weight.
        // yLabel is not stored.
        super(weight, xIndex);
        this.weight = weight;
        isLegal = !Float.isNaN(weight) && weight > 0f;
        this.percentageText = percentageText;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.level = level;
        this.formattedCategoryValue = formattedCategoryValue;
        this.nodeSum = nodeSum;
        this.color = color;
        // The given list is stored as is, not copied, and may be null. The children's parent links
        // are not set here.
        this.childList = childList;
        this.parent = parent;
    }

    /**
     * 初始化方法
     *
     * @param weight                    权重
     * @param xIndex                    X对应的索引
     * @param data                      自定义的数据
     * @param startIndex                数据源中的起始索引
     * @param endIndex                  数据源中的末尾索引
     * @param level                     层级
     * @param yLabel                    y轴标签
     * @param formattedCategoryValue    展示值
     * @param percentageText            百分比文字
     * @param nodeSum                   子节点总和
     * @param color                     颜色
     * @param childList                 子节点列表
     * @param parent                    父节点
     */
    public TreeNodeEntry(float weight,
                         int xIndex,
                         Object data,
                         int startIndex,
                         int endIndex,
                         int level,
                         String yLabel,
                         String formattedCategoryValue,
                         String percentageText,
                         float nodeSum,
                         int color,
                         ArrayList<TreeNodeEntry> childList,
                         TreeNodeEntry parent){
        // Same as the constructor above, plus a data object for the base entry. yLabel is likewise
        // not stored.
        super(weight, xIndex, data);
        this.weight = weight;
        isLegal = !Float.isNaN(weight) && weight > 0f;
        this.percentageText = percentageText;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this. level = level;
        this.formattedCategoryValue = formattedCategoryValue;
        this.nodeSum = nodeSum;
        this.color = color;
        this.childList = childList;
        this.parent = parent;
    }

    public void setLegal(boolean isLegal) {
        this.isLegal = isLegal;
    }

    public boolean isLegal() {
        return isLegal;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFormattedCategoryValue() {
        return formattedCategoryValue;
    }

    public void setFormattedCategoryValue(String formattedCategoryValue) {
        this.formattedCategoryValue = formattedCategoryValue;
    }

    public float getNodeSum() {
        return nodeSum;
    }

    public void setNodeSum(float nodeSum) {
        this.nodeSum = nodeSum;
    }

    public String getPercentageText() {
        return percentageText;
    }

    public void setPercentageText(String percentageText) {
        this.percentageText = percentageText;
    }

    public ArrayList<TreeNodeEntry> getChildList() {
        return childList;
    }

    /**
     * Children are copied into the existing list and each gets this node as its parent. The old
     * list is created first if it is null.
     */
    public void setChildList(ArrayList<TreeNodeEntry> childList) {
        initChildList();
        this.childList.clear();
        for(TreeNodeEntry child : childList){
            child.setParent(this);
            this.childList.add(child);
        }
    }

    public TreeNodeEntry getParent() {
        return parent;
    }

    public void setParent(TreeNodeEntry parent) {
        this.parent = parent;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public RectF getRectF() {
        return rectF;
    }

    /**
     * 添加孩子节点
     * @param entry TreeNodeEntry
     */
    public void addChildNode(TreeNodeEntry entry){
        // Guards against a null list left by the long constructors. The child's parent is not set
        // here.
        initChildList();
        childList.add(entry);
    }

    /**
     * 初始化孩子节点列表
     */
    public void initChildList(){
        if(childList == null){
            childList = new ArrayList<>();
        }
    }

    /**
     * 根据索引位置获取孩子节点
     * @param index index
     * @return TreeNodeEntry
     */
    public TreeNodeEntry getChildTreeNode(int index) {
        // Throws IndexOutOfBoundsException for an index outside the child list.
        return childList.get(index);
    }

    /**
     * 根据值降序排列
     * @param childList List<TreeNodeEntry>
     */
    public static void sort(List<TreeNodeEntry> childList) {
        // Sorts in place, largest value first. Double.compare returns -1, 0 or 1, so negating it
        // is safe. NaN sorts as largest and ends up first.
        Collections.sort(childList, new Comparator<TreeNodeEntry>() {
            @Override
            public int compare(TreeNodeEntry o1, TreeNodeEntry o2) {
                return -Double.compare(o1.getVal(), o2.getVal());
            }
        });
    }

    @Override
    public String toString() {
        return "val = " + getVal() + ", " +
                "weight = " + weight + ", " +
                "startIndex = " + startIndex +", " +
                "endIndex = " + endIndex + ", " +
                "level = " + level + ", " +
                "height = " + height + (rectF != null ? ", " + rectF.toString() : "");
    }
}
