package com.pelvara.mcchart.data;

import java.util.ArrayList;

public class TreeNodeDataSet extends DataSet {
    /**
     * 构造方法
     *
     * @param yVals     yVals
     * @param label     标签
     */
    public TreeNodeDataSet(ArrayList<TreeNodeEntry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * 此方法只是模板代码，直接返回null即可
     *
     * @return copy
     */
    @Override
    public DataSet copy() {
        // Callers receive null rather than a copy.
        return null;
    }
}
