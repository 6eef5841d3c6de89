/*
 * Builds the sunburst (multi-level ring) chart model. It groups consecutive rows with the same
 * category label at each level into tree nodes, and sums their positive values. setSourceData runs
 * in a fixed order: total the values, build the tree level by level, then decide whether any
 * top-level data is drawable. getChartData walks the tree depth-first and turns each node into an
 * arc entry on its level's ring. Each arc's start angle and sweep come from its sum relative to
 * the grand total. Lookup methods find a node, or its chain of ancestors, from a row index and a
 * level.
 */
package com.pelvara.mc.model;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.model.common.TreeNode;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.SunburstData;
import com.pelvara.mcchart.data.SunburstDataSet;
import com.pelvara.mcchart.data.SunburstEntry;
import com.pelvara.mcchart.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SunburstChartModel extends ChartModel {

    /**
     * Sentinel root at level -1 that covers every row. Its children form the innermost ring.
     */
    private TreeNode rootTree = new TreeNode();

    /**
     * Sum of the positive, non-NaN values. It is the denominator for every angle and percentage.
     */
    private float allValueSum = 0;

    private boolean showPercentageValue = false;

    /**
     * Nodes grouped by level in creation order. The entry at index level - 1 is walked to build
     * the next level down.
     */
    private transient ArrayList<ArrayList<TreeNode>> levelTreeNodes = new ArrayList<>();

    /**
     * Stays true unless some top-level node has a positive sum and a non-blank label. While it is
     * true, getChartData returns null.
     */
    private boolean isDataNull = true;

    public boolean getIsDataNull() {
        return isDataNull;
    }

    @Override
    public void setSourceData(JsonObject chartData) {
        super.setSourceData(chartData);
        calValueSum();
        genSunburstData();
        genIsDataNull();
    }

    @Override
    protected void parseInfo(JsonObject rootObj) {
        super.parseInfo(rootObj);
        parseSunburstChartInfo(rootObj);
    }

    private void parseSunburstChartInfo(JsonObject rootObj) {
        boolean hasSunburstObj = rootObj.has("sunburst_setting");
        if (hasSunburstObj) {
            JsonObject mapObj = rootObj.getAsJsonObject("sunburst_setting");
            String hasPercentageValue = mapObj.has("showProportion") ? mapObj.get("showProportion").getAsString() : "";
            // Only the exact value proportion switches the labels to percentages.
            if (hasPercentageValue.equals("proportion")) {
                showPercentageValue = true;
            }
        }
    }

    @Override
    public int findValidXIndex() {

        // Returns a position in the top-level child list, not a row index. The first child whose
        // sum is above 1e-6 counts. The result is -1 when there is none.
        ArrayList<TreeNode> tempTreeNodes = rootTree.getChildList();

        for(int i = 0; i < tempTreeNodes.size(); i ++) {
            if(tempTreeNodes.get(i).getNodeSum() > 0.000001) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Negative, zero and NaN values are skipped. This must run before any traverse call, because
     * the angles divide by this total.
     */
    private void calValueSum() {
        ArrayList<Number> valueArray = getValueArray();
        for (int i = 0; i < valueArray.size(); i ++) {
            float valueNumber = valueArray.get(i).floatValue();
            if(!Float.isNaN(valueNumber) && valueNumber > 0) {
                allValueSum += valueNumber;
            }
        }
    }


    private void genSunburstData() {
        // The root spans rows 0 to last. With no category levels the end is -1, the range check
        // fails and no nodes are built.
        int arrayEndIndex = mFormattedCategoryValueArrays.size() > 0
                ? mFormattedCategoryValueArrays.get(0).size() - 1 : -1;

        rootTree.setLevel(-1);
        rootTree.setStartIndex(0);
        rootTree.setEndIndex(arrayEndIndex);
        if (rootTree.getStartIndex() <= rootTree.getEndIndex()) {
            genTreeNode(rootTree, rootTree.getStartIndex(), rootTree.getEndIndex(), 0);
        }

        // Each pass splits every node of the level above over that node's own row range. It stops
        // at the number of category levels in mCategoryFidArray, or where the level above produced
        // no nodes.
        for (int level = 1; level < mCategoryFidArray.size() && level <= levelTreeNodes.size(); level ++) {
            ArrayList<TreeNode> floorNodeList = levelTreeNodes.get(level - 1);
            for (int i = 0; i < floorNodeList.size(); i ++) {
                genTreeNode(floorNodeList.get(i), floorNodeList.get(i).getStartIndex(), floorNodeList.get(i).getEndIndex(), level);
            }
        }
    }

    /**
     * Needs startIndex <= endIndex. Each run of equal labels becomes one child. For example,
     * labels A, A, B with values 2, NaN, 3 give node A over rows 0 to 1 with sum 2 and node B over
     * row 2 with sum 3. Labels A, B, A give three separate nodes, because only adjacent rows
     * merge.
     */
    private void genTreeNode(TreeNode parentNode, int startIndex, int endIndex, int level) {
        // 同一级连续相同的只取一个，下次直接取下一个不同的
        // 设置不同的各节点起始索引值
        ArrayList<TreeNode> levelNodeList;
        if (levelTreeNodes.size() <= level) {
            levelNodeList = new ArrayList<>();
            levelTreeNodes.add(levelNodeList);
        } else {
            levelNodeList = levelTreeNodes.get(level);
        }
        String nodeFormatValue = mFormattedCategoryValueArrays.get(level).get(startIndex);
        float valueNumber = getValueArray().get(startIndex).floatValue();
        // Only positive, non-NaN values add to a node's sum, matching the rule in calValueSum.
        float preValueNumber = !Float.isNaN(valueNumber) && valueNumber > 0 ? valueNumber : 0;
        int count = 1;

        for (int i = startIndex + 1; i <= endIndex; i ++) {
            String curNodeFormatValue = mFormattedCategoryValueArrays.get(level).get(i);
            float curValueNumber = getValueArray().get(i).floatValue();

            if (nodeFormatValue.equals(curNodeFormatValue)) {
                count += 1;

                if(!Float.isNaN(curValueNumber) && curValueNumber > 0) {
                    preValueNumber += curValueNumber;
                }
            } else {
                // The label changed, so the current run is closed as a node covering startIndex to
                // startIndex + count - 1.
                TreeNode node = new TreeNode();
                node.setFormattedCategoryValue(nodeFormatValue);
                node.setCategoryName(mCategoryNameArray.get(level));
                node.setFormattedDetailCategoryValue(mFormattedDetailCategoryValueArrays.get(level).get(startIndex));
                node.setStartIndex(startIndex);
                node.setEndIndex(startIndex + count - 1);
                node.setLevel(level);

                node.setNodeSum(preValueNumber);

                node.setParent(parentNode);
                parentNode.addChildNode(node);
                levelNodeList.add(node);

                // Moves to the first row of the new run, which starts with this row's value, or
                // with 0 when the value is not positive.
                startIndex += count;
                if(!Float.isNaN(curValueNumber) && curValueNumber > 0) {
                    nodeFormatValue = curNodeFormatValue;
                    preValueNumber = curValueNumber;
                    count = 1;
                } else {
                    nodeFormatValue = curNodeFormatValue;
                    preValueNumber = 0;
                    count = 1;
                }
            }
        }
        // The final run never sees a label change inside the loop, so it is closed here.
        TreeNode node = new TreeNode();
        node.setFormattedCategoryValue(nodeFormatValue);
        node.setCategoryName(mCategoryNameArray.get(level));
        node.setFormattedDetailCategoryValue(mFormattedDetailCategoryValueArrays.get(level).get(startIndex));
        node.setStartIndex(startIndex);
        node.setEndIndex(startIndex + count - 1);
        node.setLevel(level);

            node.setNodeSum(preValueNumber);

        node.setParent(parentNode);
        parentNode.addChildNode(node);
        levelNodeList.add(node);
    }

    private void genIsDataNull() {
        ArrayList<TreeNode> nodes = rootTree.getChildList();
        // Top-level nodes are checked, and the first one with a positive sum and a real label
        // marks the data as present.
        if (nodes == null || nodes.isEmpty()) return;
        for (TreeNode node : nodes) {
            if (node.getNodeSum() > 0 && !isNull(node.getFormattedCategoryValue())) {
                isDataNull = false;
                return;
            }
        }
    }
    @Override
    public ChartData getChartData() {
        ArrayList<SunburstDataSet> sunburstDataSets = genSunburstDataSets();
        if (sunburstDataSets == null) return null;
        return new SunburstData(getFormattedCategoryValueArrayByXData(), sunburstDataSets);
    }

    /**
     * Produces one data set per ring level. Each is named after the first series and carries that
     * level's formatted category values.
     */
    private ArrayList<SunburstDataSet> genSunburstDataSets() {
        if (isDataNull) return null;
        // 循环依次在不同层添加节点数据
        ArrayList<ArrayList<SunburstEntry>> treeEntries = new ArrayList<>();
        traverse(rootTree, treeEntries, -1, 0, 0, true);
        ArrayList<SunburstDataSet> dataSets = new ArrayList<>();

        for (int i = 0; i < treeEntries.size(); i ++) {
            SunburstDataSet sunburstDataSet = new SunburstDataSet(treeEntries.get(i), mSeriesNameArray.get(0));
            sunburstDataSet.setDimensionList(mFormattedCategoryValueArrays.get(i));
            dataSets.add(sunburstDataSet);
        }

        return dataSets;
    }

    /**
     * The root at level -1 adds no entry. A node's sweep is sum / allValueSum * 360. With a total
     * of 10, a sum of 2.5 gives 90 degrees. Children are laid out one after another from the
     * parent's start angle. The return value is the leaf's own sweep, or the total of its
     * children's sweeps, which the caller uses to offset the next sibling.
     */
    private float traverse(TreeNode root, ArrayList<ArrayList<SunburstEntry>> treeEntries, int level, float rotationAngle, int color, boolean isValid) {
        float proportion = 0.0f;
        if (level  >= 0) {
            if (treeEntries.size() <= level) {
                treeEntries.add(new ArrayList<SunburstEntry>());
            }
            // A blank label marks this node and its whole subtree as invalid, because isValid is
            // passed down.
            if (isNull(root.getFormattedCategoryValue())) isValid = false;
            ArrayList<SunburstEntry> sunburstEntries = treeEntries.get(level);
            proportion = calcAngle(root.getNodeSum());
            // In percentage mode, the label is the node's share of the total times 100, formatted
            // by Utils.formatENumber, followed by %.
            String showCategoryValue = showPercentageValue
                    ? (Utils.formatENumber(root.getNodeSum() / allValueSum * 100, 1, true) + "%")
                    : root.getFormattedCategoryValue();
            SunburstEntry sunburstEntry = new SunburstEntry(
                    root.getNodeSum(),
                    root.getStartIndex(),
                    rotationAngle, proportion, root.getStartIndex(), showCategoryValue,
                    color,
                    isValid);
            root.setColor(color);
            sunburstEntries.add(sunburstEntry);
        }
        level ++;
        ArrayList<TreeNode> children = root.getChildList();
        if (children != null && !children.isEmpty()) {
            proportion = 0.0f;
            TreeNode child;
            for (int i = 0; i < children.size(); i ++) {
                child = children.get(i);
                // Each top-level child picks a color, and every node beneath it inherits that
                // color through the color argument.
                if (level == 0) {       // 圆心节点重新设置颜色
                    color = getSunburstChartColor(child, i);
                }
                float childProportion = traverse(child, treeEntries, level, rotationAngle + proportion, color, isValid);
                proportion += childProportion;
            }

        }
        return proportion;
    }

    private float calcAngle(float value) {
        return (Math.abs(value) / allValueSum) * 360f;
    }

    /**
     * 是否为空数据，空数据在饼图上展现异常
     * @param data
     * @return
     */
    private boolean isNull(String data) {
        // Treats null, the empty string, -- and the two parenthesized blank placeholders as
        // missing labels.
        return data == null || data.equals("") || data.equals("--")
                || data.equals("(\u7a7a\u767d)") || data.equals("(Blank)");
    }

    /**
     * 从给定节点逐层递归找到指定的节点
     * 该方法是从根节点开始爬树的方法
     * @param index  在该层的区间
     * @param level  查找的层数
     * @return
     */
    public TreeNode findTreeNode(int index, int level) {
        return findTreeNode(rootTree, index, level);
    }

    /**
     * Descends through the child whose row range contains index until the target level is reached.
     * It returns null when no child contains the row.
     */
    private TreeNode findTreeNode(TreeNode root, int index, int level) {
        TreeNode resTree = null;
        if (root.getLevel() < level) {
            ArrayList<TreeNode> treeNodes = root.getChildList();
            for (int i = 0; i < treeNodes.size(); i ++) {
                if (treeNodes.get(i).getStartIndex() <= index && index <= treeNodes.get(i).getEndIndex()) {
                    return findTreeNode(treeNodes.get(i), index, level);
                }
            }
        } else if (root.getLevel() == level) {
            if (root.getStartIndex() <= index && root.getEndIndex() >= index) {
                resTree = root;
            }
        }
        return resTree;
    }

    /**
     * 找到树节点以及其父节点
     * @param index
     * @param level
     * @return
     */
    public ArrayList<TreeNode> findTreeNodes(int index, int level) {
        // Collects the node and its ancestors outermost first, stopping before the first node that
        // has no parent. The result is null when no node matches.
        ArrayList<TreeNode> treeNodes = new ArrayList<>();
        TreeNode root = findTreeNode(index, level);
        if (root == null) return null;
        while (root.getParent() != null) {
            treeNodes.add(0, root);
            root = root.getParent();
        }
        return treeNodes;
    }

    public float getAllValueSum() {
        return allValueSum;
    }

    public String getFormattedSeriesValue(double seriesValue) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Appends the value's share of the total with one decimal. A value of 3 out of 12 gets
        // (25.0%). NaN is shown as --.
        return !Double.isNaN(seriesValue)
                ? super.getFormattedSeriesValue(seriesValue, mSeriesFormatterArray.get(0), mSeriesUnits.get(0))+"("+df.format(100*seriesValue/allValueSum)+"%)"
                : "--";
    }

    private int getSunburstChartColor(TreeNode node, int index) {
        int color;
        // In category-enum mode, the color comes from the color map key of the node's first row.
        // Otherwise the palette color at the child's position is used.
        switch (mColorType) {
            case COLOR_TYPE_CATEGORY_ENUM: {
                String colorKey = mSeriesColorMapKeyArrays.get(0).get(node.getStartIndex());
                color = mSeriesColorMap.get(colorKey).intValue();
                break;
            }
            default:
                color = getDefaultChartColor(index);
                break;
        }
        return color;
    }

    @Override
    public int getDefaultChartColor(int index) {
        // The index wraps around the sunburst palette length.
        return ChartUtils.getColor(ChartUtils.sunburstColors[index % ChartUtils.sunburstColors.length]);
    }
}
