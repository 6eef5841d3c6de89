package com.pelvara.mcchart.data;

import com.pelvara.mcchart.utils.Highlight;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The data a chart draws: the x-values (category labels) and the DataSets on them, with the
 * y-range over all sets, the user's axis bounds and the parent labels of a dual category axis.
 */
public class ChartData {

    /**
     * the x-values, one label per x-index
     */
    protected ArrayList<String> mXVals;

    /**
     * the data sets that share the x-values
     */
    protected ArrayList<? extends DataSet> mDataSets;

    /**
     * the lowest and highest y-value of all sets, NaN values left out
     */
    protected float mYMin = 0f;
    protected float mYMax = 0f;

    /**
     * the axis bounds the user set; each is used only while it is not disabled
     */
    private float mYMinUD = 0f;
    private float mYMaxUD = 0f;
    private boolean mYMinUDDisabled = true;
    private boolean mYMaxUDDisabled = true;

    /**
     * fit the y-axis to the data instead of starting at zero
     */
    private boolean mYAutoZoom = false;

    /**
     * parent labels of a dual category axis, one per x-index, and how many x-indices each parent
     * spans (in order)
     */
    private ArrayList<String> mParentXVals;
    private LinkedHashMap<String, Integer> mParentXLabelIntervalMap;

    /**
     * the data set that is current (mixed charts)
     */
    private int mDataSetCursor = 0;

    public ChartData(ArrayList<String> xVals, ArrayList<? extends DataSet> dataSets) {
        this.mXVals = xVals != null ? xVals : new ArrayList<String>();
        this.mDataSets = dataSets != null ? dataSets : new ArrayList<DataSet>();
        init();
    }

    public ChartData(String[] xVals, ArrayList<? extends DataSet> dataSets) {
        this(arrayToList(xVals), dataSets);
    }

    private static ArrayList<String> arrayToList(String[] array) {
        ArrayList<String> list = new ArrayList<String>();
        if (array != null) {
            for (String s : array)
                list.add(s);
        }
        return list;
    }

    /**
     * Wraps a single data set into a list, for the constructors of one-set data.
     */
    protected static ArrayList<DataSet> toArrayList(DataSet dataSet) {
        ArrayList<DataSet> sets = new ArrayList<DataSet>();
        sets.add(dataSet);
        return sets;
    }

    /**
     * Runs from the constructor, after the x-values and data sets are stored.
     */
    protected void init() {
        isLegal(mDataSets);
        calcMinMax(mDataSets);
    }

    /**
     * True when no data set has more entries than there are x-values.
     */
    protected boolean isLegal(ArrayList<? extends DataSet> dataSets) {
        if (dataSets == null)
            return false;

        for (int i = 0; i < dataSets.size(); i++) {
            if (dataSets.get(i).getEntryCount() > mXVals.size())
                return false;
        }
        return true;
    }

    /**
     * The y-range over all sets. Sets without entries or with only NaN values are left out; with
     * none left, the range is 0..0.
     */
    protected void calcMinMax(ArrayList<? extends DataSet> dataSets) {
        boolean found = false;
        mYMin = 0f;
        mYMax = 0f;
        if (dataSets == null)
            return;

        for (int i = 0; i < dataSets.size(); i++) {
            DataSet set = dataSets.get(i);
            if (set.getEntryCount() == 0 || Float.isNaN(set.getYMin()) || Float.isNaN(set.getYMax()))
                continue;

            if (!found) {
                mYMin = set.getYMin();
                mYMax = set.getYMax();
                found = true;
            } else {
                if (set.getYMin() < mYMin)
                    mYMin = set.getYMin();
                if (set.getYMax() > mYMax)
                    mYMax = set.getYMax();
            }
        }
    }

    /**
     * True when there are x-values and at least one data set.
     */
    public boolean isValid() {
        return mXVals != null && mXVals.size() > 0 && mDataSets != null && mDataSets.size() > 0;
    }

    public ArrayList<? extends DataSet> getDataSets() {
        return mDataSets;
    }

    /**
     * Returns the data set at the index, or null when there is none.
     */
    public DataSet getDataSetByIndex(int index) {
        if (mDataSets == null || index < 0 || index >= mDataSets.size())
            return null;
        return mDataSets.get(index);
    }

    public int getDataSetCount() {
        return mDataSets == null ? 0 : mDataSets.size();
    }

    public ArrayList<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    /**
     * the number of entries of all data sets together
     */
    public int getYValCount() {
        int count = 0;
        for (int i = 0; i < getDataSetCount(); i++) {
            count += mDataSets.get(i).getEntryCount();
        }
        return count;
    }

    /**
     * the sum of the absolute y-values of all data sets
     */
    public float getYValueSum() {
        float sum = 0f;
        for (int i = 0; i < getDataSetCount(); i++) {
            sum += mDataSets.get(i).getYValueSum();
        }
        return sum;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    /**
     * the average number of characters of the x-values (1 when there are none)
     */
    public float getXValAverageLength() {
        if (mXVals.size() == 0)
            return 1;

        float sum = 0f;
        for (int i = 0; i < mXVals.size(); i++) {
            sum += lengthOf(mXVals.get(i));
        }
        return sum / mXVals.size();
    }

    /**
     * the number of characters of the longest x-value (1 when there are none)
     */
    public float getXValMaxLength() {
        if (mXVals.size() == 0)
            return 1;

        int max = 0;
        for (int i = 0; i < mXVals.size(); i++) {
            max = Math.max(max, lengthOf(mXVals.get(i)));
        }
        return max;
    }

    private static int lengthOf(String s) {
        return s == null ? 0 : s.length();
    }

    /**
     * Returns the entry the highlight points at, or null.
     */
    public Entry getEntryForHighlight(Highlight highlight) {
        DataSet set = getDataSetByIndex(highlight.getDataSetIndex());
        return set == null ? null : set.getEntryForXIndex(highlight.getXIndex());
    }

    /**
     * the colours of the first data set, one per category (map charts)
     */
    public int[] getColors() {
        DataSet set = getDataSetByIndex(0);
        return set == null ? new int[0] : toIntArray(set.getColors());
    }

    /**
     * the highlight colours of the first data set, one per category (map charts)
     */
    public int[] getHighlightColors() {
        DataSet set = getDataSetByIndex(0);
        return set == null ? new int[0] : toIntArray(set.getHighlightColors());
    }

    private static int[] toIntArray(ArrayList<Integer> list) {
        if (list == null)
            return new int[0];
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    public float getYMinUD() {
        return mYMinUD;
    }

    public void setYMinUD(float yMinUD) {
        this.mYMinUD = yMinUD;
    }

    public float getYMaxUD() {
        return mYMaxUD;
    }

    public void setYMaxUD(float yMaxUD) {
        this.mYMaxUD = yMaxUD;
    }

    public boolean getYMinUDDisabled() {
        return mYMinUDDisabled;
    }

    public void setYMinUDDisabled(boolean disabled) {
        this.mYMinUDDisabled = disabled;
    }

    public boolean getYMaxUDDisabled() {
        return mYMaxUDDisabled;
    }

    public void setYMaxUDDisabled(boolean disabled) {
        this.mYMaxUDDisabled = disabled;
    }

    public boolean ismYAutoZoom() {
        return mYAutoZoom;
    }

    public void setmYAutoZoom(boolean autoZoom) {
        this.mYAutoZoom = autoZoom;
    }

    public ArrayList<String> getParentXVals() {
        return mParentXVals;
    }

    public void setParentXVals(ArrayList<String> parentXVals) {
        this.mParentXVals = parentXVals;
    }

    public LinkedHashMap<String, Integer> getParentXLabelIntervalMap() {
        return mParentXLabelIntervalMap;
    }

    public void setParentXLabelIntervalMap(LinkedHashMap<String, Integer> intervalMap) {
        this.mParentXLabelIntervalMap = intervalMap;
    }

    /**
     * True when the x-axis has a second (parent) level of labels.
     */
    public boolean isDualXLabel() {
        return mParentXVals != null && mParentXVals.size() > 0
                && mParentXLabelIntervalMap != null && mParentXLabelIntervalMap.size() > 0;
    }

    public int getDataSetCursor() {
        return mDataSetCursor;
    }

    public void setDataSetCursor(int cursor) {
        this.mDataSetCursor = cursor;
    }
}
