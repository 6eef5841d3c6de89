/*
 * Waterfall data set that works out two values from its entries at construction: the widest stack
 * and the number of bar segments. It also computes its y bounds from running totals. Spacing,
 * shadow color, highlight alpha and stack labels are plain settings with getters and setters.
 */
package com.pelvara.mcchart.data;

import android.graphics.Color;

import java.util.ArrayList;

public class WaterFallDataSet extends BarLineScatterCandleRadarDataSet {

    /**
     * Bar spacing is stored as a fraction; the default 0.4 reads back as 40 from
     * getBarSpacePercent.
     */
    private float mBarSpace = 0.4f;
    /**
     * Starts at 1, so data without stacked entries counts as single-value stacks.
     */
    private int mStackSize = 1;
    private boolean isStacked = false;
    /**
     * the color used for drawing the bar-shadows. The bar shadows is a surface
     * behind the bar that indicates the maximum value
     */
    private int mBarShadowColor = Color.rgb(215, 215, 215);

    private int mHighLightAlpha = 102;
    private int mEntryCountStacks = 0;
    private float mRoundedCornerSize = 0;
    private String[] mStackLabels = new String[] { "Stack" };
    /**
     * 构造函数
     * 
     * @param yVals
     * @param label
     */
    public WaterFallDataSet(ArrayList<WaterFallEntry> yVals, String label) {
        super(yVals, label);
        // Set after super, so it replaces any highlight color the base constructor chose, here
        // with black.
        this.mHighLightColor = Color.rgb(0, 0, 0);
        calcStackSize(yVals);
        calcEntryCountIncludingStacks(yVals);
    }
    
    @Override
    public DataSet copy() {
    	ArrayList<WaterFallEntry> yVals = new ArrayList<WaterFallEntry>(); 
    	// Entries are copied one by one, while the colors and the stack label array are shared by
    	// reference with this set.
    	for(int i=0;i<mYVals.size();i++){
    		yVals.add(((WaterFallEntry)mYVals.get(i)).copy());
    	}
    	// The new set's constructor recomputes stack size and entry count, and the lines below
    	// then overwrite stack size with this set's value.
    	WaterFallDataSet copied = new WaterFallDataSet(yVals,this.getLabel());
    	copied.mColors = mColors;
    	copied.mStackSize = mStackSize;
    	copied.mBarSpace = mBarSpace;
    	copied.mBarShadowColor = mBarShadowColor;
    	copied.mStackLabels = mStackLabels;
    	copied.mHighLightColor = mHighLightColor;
    	copied.mHighLightAlpha = mHighLightAlpha;
    	copied.isStacked = isStacked;
    	return copied;
    }
    
    private void calcEntryCountIncludingStacks(ArrayList<WaterFallEntry> yVals) {

        mEntryCountStacks = 0;

        // Each plain entry counts as one segment and each stacked entry as its array length; for
        // example, entries with null and {1,2,3} give 4.
        for (int i = 0; i < yVals.size(); i++) {
            float[] vals = yVals.get(i).getVals();

            if (vals == null)
                mEntryCountStacks++;
            else
                mEntryCountStacks += vals.length;
        }
    }

    /**
     * 计算堆叠大小
     * 
     * @param yVals
     */
    private void calcStackSize(ArrayList<WaterFallEntry> yVals) {
        for (int i = 0; i < yVals.size(); i++) {
            float[] vals = yVals.get(i).getVals();

            // Keeps the longest vals array length, so lengths 2 and 3 give 3. Entries without vals
            // leave it at least 1.
            if (vals != null && vals.length > mStackSize)
                mStackSize = vals.length;
        }
    }

    public int getStackSize() {
        return mStackSize;
    }

    public boolean isStacked() {
        return isStacked;
    }

    public void setStacked(boolean stacked) {
        isStacked = stacked;
    }

    public int getEntryCountStacks() {
        return mEntryCountStacks;
    }

    public float getBarSpacePercent() {
        return mBarSpace * 100f;
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    /**
     * 设置WaterFall值之间的空间（百分比）
     * 
     * @param percent barSpace
     */
    public void setBarSpacePercent(float percent) {
        // Takes a percentage, so 25 stores 0.25.
        mBarSpace = percent / 100f;
    }

    /**
     * 设置阴影颜色
     * 
     * @param color barShadowColor
     */
    public void setBarShadowColor(int color) {
        this.mBarShadowColor = color;
    }
    
    public int getBarShadowColor() {
    	return mBarShadowColor;
    }

    /**
     * 设置高亮显示的显示透明度值
     * 
     * @param alpha 0-255
     */
    public void setHighLightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }

    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    /**
     * 设置要使用的堆栈值的标签
     * 
     * @param labels labels
     */
    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    public String[] getStackLabels() {
        return mStackLabels;
    }

    @Override
    protected void calcMinMax() {

        // An empty list leaves mYMin and mYMax unchanged.
        if (mYVals.size() == 0) {
            return;
        }
        
        // 按累计值计算最大最小值，汇总项不参与
        float sum = 0;
        // Bounds follow the running total, not single values. For non-sum entries 5, -8, 4 the
        // totals are 5, -3, 1, giving max 5 and min -3 unless the existing bounds already reach
        // further.
        for(int i=0;i<mYVals.size();i++){
        	WaterFallEntry e = (WaterFallEntry) mYVals.get(i);
        	if(!e.isSumValue()){
        		if(i>0){
        			sum += e.getVal();
        		}else{
        			sum = e.getVal();
        		}
            	if(sum<mYMin){
            		mYMin = sum;
            	}
            	if(sum>mYMax){
            		mYMax = sum;
            	}
        	}
        }
    }
}
