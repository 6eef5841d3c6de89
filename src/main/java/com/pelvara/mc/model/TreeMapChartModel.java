/*
 * Builds a tree of nodes from the chart's category levels and value array, and lays that tree out
 * as nested treemap nodes and as sunburst sectors. setSourceData parses the source, then sums the
 * positive values into allValueSum, then groups adjacent rows level by level into TreeNodeEntry
 * nodes, and finally checks whether any top-level node holds real data. Each node records the row
 * range it covers, its sum, its percentage of allValueSum and a color. The lookup methods walk
 * those row ranges down from a root at level -1, getChartData hands the first-level nodes to the
 * chart layer, and traverse turns the tree into one sector list per depth. allValueSum is the
 * shared denominator for every percentage and angle.
 */
package com.pelvara.mc.model;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.type.ColorType;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.SunburstDataSet;
import com.pelvara.mcchart.data.SunburstEntry;
import com.pelvara.mcchart.data.TreeNodeData;
import com.pelvara.mcchart.data.TreeNodeDataSet;
import com.pelvara.mcchart.data.TreeNodeEntry;
import com.pelvara.mcchart.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TreeMapChartModel extends ChartModel {
    /**
     * Sum of every positive, non-NaN entry of the value array. It is only ever added to, so
     * calValueSum must run before genTreeNode divides by it.
     */
    private float allValueSum = 0; // 全部的总和
    private boolean showPercentageValue = false;    //显示百分比或者实数
    private boolean showDataLabels = false;         //显示数值
    // 节点对象的引用
    private transient ArrayList<ArrayList<TreeNodeEntry>> levelTreeNodes = new ArrayList<ArrayList<TreeNodeEntry>>();
    private TreeNodeEntry rootTree;
    /**
     * Stays true unless genIsDataNull finds a first-level node with a positive sum and a non-blank
     * category. genSunburstDataSets returns null while it is true.
     */
    private boolean isDataNull = true;

    public boolean getIsDataNull() {
        return isDataNull;
    }


    public TreeNodeEntry getRootNode() {
        return rootTree;
    }

    /**
     * The steps must run in this order: the sum feeds the percentages built during tree
     * generation, and genIsDataNull inspects the nodes that tree generation creates.
     */
    @Override
    public void setSourceData(JsonObject sourceData) {
        // 1、解析JSON数据
        super.setSourceData(sourceData);
        // 2、计算sum
        calValueSum();
        // 3、生成树形组织
        genTreeMapData();
        genIsDataNull();
    }

    @Override
    protected void parseInfo(JsonObject sourceData) {
        super.parseInfo(sourceData);
        parseTreeMapChartInfo(sourceData);
    }

    @Override
    protected void checkDataEmpty() {
        // 没有数值序列时，每个分类按数值1处理
        super.checkDataEmpty();
        // When categories exist but there is no value series, a series of 1s with one entry per
        // category is added, so every row weighs the same; three categories give the values 1, 1,
        // 1.
        if (mSeriesValueArrays.size() == 0 && mCategoryValueArray.size() > 0) {
            empty = false;
            isXDataEmpty = false;
            ArrayList<Number> values = new ArrayList<Number>();
            for (int i = 0; i < mCategoryValueArray.size(); i++) {
                values.add(1);
            }
            mSeriesValueArrays.add(values);
            mSeriesNameArray.add("数值");
            mSeriesFormatterArray.add(new ChartFormatter(false, null, 0, false));
            mSeriesUnits.add("");
        }
    }

    private void parseTreeMapChartInfo(JsonObject sourceData) {
        if (sourceData.has("show_datalabels")) {
            // A wrong type or a missing show_percent field throws inside the try and is only
            // printed. In that case showDataLabels may already be true while showPercentageValue
            // keeps its previous value.
            try {
                showDataLabels = sourceData.get("show_datalabels").getAsBoolean();
                if (showDataLabels && sourceData.has("data_label_setting")) {
                    showPercentageValue = sourceData.getAsJsonObject("data_label_setting").get("show_percent").getAsBoolean();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns a position in the root's child list, not a row index: the first top-level node whose
     * sum exceeds 0.000001, or -1 if none does. rootTree must already have been built by
     * setSourceData.
     */
    @Override
    public int findValidXIndex() {
        // 找到有有效数值的数据
        ArrayList<TreeNodeEntry> firstLevelNodes = rootTree.getChildList();
        for (int i = 0; i < firstLevelNodes.size(); i++) {
            if (firstLevelNodes.get(i).getNodeSum() > 0.000001) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does not check any sums. It returns the node itself when it has no children. It returns the
     * first grandchild when at least two levels lie below it: for the root, level -1 with height 3
     * gives 1 < 3. Otherwise it returns the first child.
     */
    public TreeNodeEntry findFirstValidEntry(TreeNodeEntry rootNode) {
        // 如果有2层，定位第二层的第一个有效数据
        if (rootNode.getChildList().isEmpty()) {
            return rootNode;
        } else if (rootNode.getLevel() + 2 < rootNode.getHeight()) {
            return rootNode.getChildList().get(0).getChildList().get(0);
        } else {
            return rootNode.getChildList().get(0);
        }
    }

    private void calValueSum() {
        ArrayList<Number> values = getValueArray();
        for (int i = 0; i < values.size(); i++) {
            float value = values.get(i).floatValue();
            // Uses the same positive-only rule as genTreeNode, so no node sum can exceed this
            // total.
            if (!Float.isNaN(value) && value > 0) {
                allValueSum += value;
            }
        }
    }

    private void genTreeMapData() {
        int minIndex = 0;
        // Last row index of the first formatted category level, or -1 when there are no levels. A
        // range of 0..-1 is empty and leaves the root without children.
        int maxIndex = (mFormattedCategoryValueArrays.size() > 0 ? mFormattedCategoryValueArrays.get(0).size() - 1 : -1);
        int treeHeight = mCategoryFidArray.size();
        rootTree = new TreeNodeEntry(allValueSum, 0);
        rootTree.setLevel(-1);
        rootTree.setHeight(treeHeight);
        rootTree.setStartIndex(minIndex);
        rootTree.setEndIndex(maxIndex);
        rootTree.setNodeSum(allValueSum);
        if (rootTree.getStartIndex() <= rootTree.getEndIndex()) {
            genTreeNode(rootTree, rootTree.getStartIndex(), rootTree.getEndIndex(), 0);
        }
        // Builds level i by splitting each level i-1 node over its own row range. The i <= size
        // check stops the loop when no node reached the previous level, because that level's list
        // was then never created.
        for (int i = 1; i < mCategoryFidArray.size() && i <= levelTreeNodes.size(); i++) {
            ArrayList<TreeNodeEntry> rootNodeList = levelTreeNodes.get(i - 1);
            for (int j = 0; j < rootNodeList.size(); j++) {
                int startIndex = rootNodeList.get(j).getStartIndex();
                int endIndex = rootNodeList.get(j).getEndIndex();
                genTreeNode(rootNodeList.get(j), startIndex, endIndex, i);
            }
        }
    }

    /**
     * Splits rows startIndex..endIndex into runs of equal adjacent formatted values at this level
     * and adds one child per run; equal values that are not adjacent become separate children.
     * Example: values A, A, B with numbers 2, 3, -1 give child A covering rows 0-1 with sum 5; B's
     * sum is 0, and as the trailing run it is not added.
     */
    private void genTreeNode(TreeNodeEntry parentNode, int startIndex, int endIndex, int level) {
        ArrayList<TreeNodeEntry> levelNodes;
        //组装数据成TreeNodeEntry树形
        if (levelTreeNodes.size() <= level) {
            // Levels are built in order, so at most one new list is appended here, at index level.
            levelNodes = new ArrayList<TreeNodeEntry>();
            levelTreeNodes.add(levelNodes);
        } else {
            levelNodes = levelTreeNodes.get(level);
        }
        String aggregateName = mFormattedCategoryValueArrays.get(level).get(startIndex);//维度聚合名称
        float aggregateSum = ((Number) getValueArray().get(startIndex)).floatValue(); //当前聚合和
        // Non-positive or NaN values count as 0, so a run's sum is the total of its positive
        // values only.
        if (Float.isNaN(aggregateSum) || aggregateSum <= 0) {
            aggregateSum = 0;
        }
        int height = mCategoryFidArray.size();//最大高度
        int lastIndex = 1; //当前聚合的元素个数
        int formerIndex = 0; //当前是第几个聚合
        for (int i = startIndex + 1; i <= endIndex; i++) {
            String formattedCategoryValue = mFormattedCategoryValueArrays.get(level).get(i);
            float newValue = ((Number) getValueArray().get(i)).floatValue();
            if (aggregateName.equals(formattedCategoryValue)) {
                lastIndex++;
                if (!Float.isNaN(newValue) && newValue > 0) {
                    aggregateSum += newValue;
                }
            } else {
                // A run closes when the formatted value changes. Runs closed here are added even
                // when their sum is 0, unlike the trailing run after the loop.
                TreeNodeEntry dataEntry = new TreeNodeEntry(aggregateSum, formerIndex);
                dataEntry.setFormattedCategoryValue(aggregateName); //这里取的是level的值
                dataEntry.setStartIndex(startIndex);
                dataEntry.setEndIndex(startIndex + lastIndex - 1);
                dataEntry.setLevel(level);
                dataEntry.setHeight(height);
                dataEntry.setNodeSum(aggregateSum);
                String percentageText = null;
                // This is float division, so a zero allValueSum yields NaN or Infinity text
                // instead of an exception.
                percentageText = Utils.formatENumber((aggregateSum / this.allValueSum * 100), 2, true) + "%";
                dataEntry.setPercentageText(percentageText);
                dataEntry.setParent(parentNode);
                // Only top-level nodes choose a color. It comes from the category color map, keyed
                // by the raw category of the run's first row, or from the palette by run ordinal.
                // Deeper nodes reuse their parent's color.
                if (level == 0) {
                    if (mColorType == ColorType.COLOR_TYPE_CATEGORY_ENUM) {
                        int color = mSeriesColorMap.get(mCategoryValueArray.get(startIndex));
                        dataEntry.setColor(color);
                    } else {
                        dataEntry.setColor(getDefaultChartColor(formerIndex));
                    }
                } else {
                    dataEntry.setColor(parentNode.getColor());
                }
                parentNode.addChildNode(dataEntry);
                levelNodes.add(dataEntry);
                // The next run begins right after the closed one, and its first value seeds the
                // new sum by the same positive-only rule.
                startIndex = startIndex + lastIndex;
                lastIndex = 1;
                formerIndex++;

                if (!Float.isNaN(newValue) && newValue > 0) {
                    aggregateSum = newValue;
                    aggregateName = formattedCategoryValue;
                } else {
                    aggregateSum = 0;
                    aggregateName = formattedCategoryValue;
                }
            }
        }
        // The trailing run is added only when its positive sum is above 0.
        if (aggregateSum > 0) {
            //最后一个聚合数据
            TreeNodeEntry dataEntry = new TreeNodeEntry(aggregateSum, formerIndex);
            dataEntry.setFormattedCategoryValue(aggregateName);
            dataEntry.setStartIndex(startIndex);
            dataEntry.setEndIndex(startIndex + lastIndex - 1);
            dataEntry.setLevel(level);
            dataEntry.setHeight(height);
            dataEntry.setNodeSum(aggregateSum);
            String percentageText = Utils.formatENumber((aggregateSum / this.allValueSum * 100), 2, true) + "%";
            dataEntry.setPercentageText(percentageText);

            dataEntry.setParent(parentNode);
            if (level == 0) {
                if (mColorType == ColorType.COLOR_TYPE_CATEGORY_ENUM) {
                    int color = mSeriesColorMap.get(mCategoryValueArray.get(startIndex));
                    dataEntry.setColor(color);
                } else {
                    dataEntry.setColor(getDefaultChartColor(formerIndex));
                }
            } else {
                dataEntry.setColor(parentNode.getColor());
            }
            parentNode.addChildNode(dataEntry);
            levelNodes.add(dataEntry);
        }
    }

    private void genIsDataNull() {
        ArrayList<TreeNodeEntry> firstChildNodes = rootTree.getChildList();
        if (firstChildNodes == null || firstChildNodes.isEmpty()) {
            return;
        }
        for (TreeNodeEntry node : firstChildNodes) {
            // A node counts as data only if it has a positive sum and a category value that isNull
            // does not treat as blank.
            if (node.getNodeSum() > 0) {
                String categoryValue = node.getFormattedCategoryValue();
                if (!isNull(categoryValue)) {
                    isDataNull = false;
                    break;
                }

            }
        }
    }


    @Override
    public ChartData getChartData() {
        ArrayList<TreeNodeEntry> firstChildNodes = rootTree.getChildList();
        ArrayList<TreeNodeDataSet> dataSetList = new ArrayList<TreeNodeDataSet>();
        // Only first-level nodes go into the single data set; deeper nodes are reached through
        // their child lists.
        TreeNodeDataSet dataSet = new TreeNodeDataSet(firstChildNodes, chartTitle);
        dataSetList.add(dataSet);

        ArrayList<String> firstLevelCategoryArray = getFormattedCategoryValueArrayByXData();
        TreeNodeData data = new TreeNodeData(firstLevelCategoryArray, dataSetList, mCategoryFidArray.size(), showDataLabels, showPercentageValue);
        return data;
    }

    private ArrayList<SunburstDataSet> genSunburstDataSets() {
        if (isDataNull) {
            return null;
        }
        ArrayList<ArrayList<SunburstEntry>> sunburstData = new ArrayList<>();
        // Starts at the root with depth -1, so the root adds no sector and its children fill depth
        // 0.
        traverse(rootTree, sunburstData, -1, 0, 0, true);

        ArrayList<SunburstDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < sunburstData.size(); i++) {
            // Builds one data set per depth, named after the first series; depth i takes formatted
            // category level i as its dimension list.
            SunburstDataSet dataSet = new SunburstDataSet(sunburstData.get(i), mSeriesNameArray.get(0));
            dataSet.setDimensionList(mFormattedCategoryValueArrays.get(i));
            dataSets.add(dataSet);
        }

        return dataSets;
    }

    /**
     * 遍历方式
     *
     * @param node              当前节点
     * @param data              各层的扇区数据
     * @param depth             当前层级，根节点为-1
     * @param rotateAngleOffset 旋转角度
     * @param color             从1级开始作为根基色
     * @param valid             是否显示
     * @return 当前节点所占的角度比例
     */
    private float traverse(TreeNodeEntry node, ArrayList<ArrayList<SunburstEntry>> data,
                           int depth, float rotateAngleOffset, int color, boolean valid) {
        float result = 0f;
        // The root, at depth -1, only hands out offsets and colors to its children.
        if (depth >= 0) {
            // Depth-first traversal reaches each new depth one step at a time, so adding a single
            // list is enough.
            if (data.size() <= depth) {
                data.add(new ArrayList<SunburstEntry>());
            }
            // A blank category marks this node invalid, and because valid is passed on, all its
            // descendants too.
            if (isNull(node.getFormattedCategoryValue())) {
                valid = false;
            }
            ArrayList<SunburstEntry> list = data.get(depth);
            // The angle is a fraction of the full circle: a sum of 3 out of an allValueSum of 12
            // gives 0.25.
            float angle = calcAngle(node.getNodeSum());
            String label = showPercentageValue ? Utils.formatENumber((node.getNodeSum() / this.allValueSum * 100), 1, true)
                    + "%" : node.getFormattedCategoryValue();
            SunburstEntry entry = new SunburstEntry(node.getNodeSum(), node.getStartIndex(),
                    rotateAngleOffset, angle, node.getStartIndex(),
                    label, color, valid);
            // Overwrites the node's stored color with the sunburst color.
            node.setColor(color);
            list.add(entry);

            result = angle;
        }
        int nextLevel = depth + 1;
        ArrayList<TreeNodeEntry> childList = node.getChildList();
        if (childList != null && !childList.isEmpty()) {
            float offset = 0f;
            for (int i = 0; i < childList.size(); i++) {
                TreeNodeEntry child = childList.get(i);
                // Each child of the root gets its own base color; deeper children inherit it
                // through the color argument.
                if (nextLevel == 0) {
                    // 如果是从0级开始，说明从1级开始作为根节点
                    color = getSunburstChartColor(child, i);
                }
                // Each child starts where the previous sibling ended: with sibling angles 0.6 and
                // 0.4, the second starts at offset 0.6.
                float angle = traverse(child, data, nextLevel, rotateAngleOffset + offset, color, valid);
                offset += angle;
            }
            // A node with children returns the sum of their angles, not its own angle.
            result = offset;
        }

        return result;
    }

    private float calcAngle(float nodeSum) {
        return Math.abs(nodeSum) / this.allValueSum;
    }

    /**
     * Null, empty, "--" and the two blank markers all count as having no category.
     */
    private boolean isNull(String formattedCategoryValue) {
        return formattedCategoryValue == null || formattedCategoryValue.equals("") ||
                formattedCategoryValue.equals("--") || formattedCategoryValue.equals("(空白)")
                || formattedCategoryValue.equals("(Blank)");
    }


    public TreeNodeEntry findTreeNode(int xIndex, int level) {
        // 通过x轴的索引获取该索引的节点的引用
        return findTreeNode(rootTree, xIndex, level);
    }

    /**
     * Descends through the child whose row range contains xIndex until it reaches the requested
     * level. It returns null when no child covers xIndex, or when the start node is already deeper
     * than level. For level 1 and xIndex 4, the path is root, then the level-0 node spanning row
     * 4, then its level-1 child spanning row 4.
     */
    private TreeNodeEntry findTreeNode(TreeNodeEntry parentNode, int xIndex, int level) {
        TreeNodeEntry targetNode = null;
        if (parentNode.getLevel() < level) {
            ArrayList<TreeNodeEntry> children = parentNode.getChildList();
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i).getStartIndex() <= xIndex && xIndex <= children.get(i).getEndIndex()) {
                    return findTreeNode(children.get(i), xIndex, level);
                }
            }
        } else if (parentNode.getLevel() == level) {
            if (parentNode.getStartIndex() <= xIndex && parentNode.getEndIndex() >= xIndex) {
                targetNode = parentNode;
            }
        }
        return targetNode;
    }

    public ArrayList<TreeNodeEntry> findTreeNodes(int xIndex, int level) {
        // 通过x轴的索引获取连接到rootNode的节点链表
        ArrayList<TreeNodeEntry> nodes = new ArrayList<TreeNodeEntry>();
        TreeNodeEntry node = findTreeNode(xIndex, level);
        if (node == null) {
            nodes = null;
        } else {
            // The loop stops at the node without a parent, so the list runs from the level-0
            // ancestor down to the found node, with the root left out. A miss returns null, not an
            // empty list.
            while (node.getParent() != null) {
                nodes.add(0, node);
                node = node.getParent();
            }
        }
        return nodes;
    }

    public String getFormattedSeriesValue(double valueSum) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (Double.isNaN(valueSum)) {
            return "--";
        } else {
            // Adds the share of allValueSum with two decimals: 25 out of 200 gives " (12.50%)".
            return super.getFormattedSeriesValue(valueSum, mSeriesFormatterArray.get(0), mSeriesUnits.get(0)) + " (" + df.format(100 * valueSum / allValueSum) + "%)";
        }
    }

    private int getSunburstChartColor(TreeNodeEntry node, int index) {
        int color;
        switch (mColorType) {
            case COLOR_TYPE_CATEGORY_ENUM:
                // In category mode the color is keyed by the first key array at the node's first
                // row.
                String categoryValue = mSeriesColorMapKeyArrays.get(0).get(node.getStartIndex());
                color = mSeriesColorMap.get(categoryValue);
                break;
            default:
                color = getDefaultChartColor(index);
                break;
        }

        return color;
    }


    @Override
    public int getDefaultChartColor(int index) {
        // The palette index wraps by modulo, so on an n-color palette index n+2 reuses entry 2.
        int treemapColor = ChartUtils.treemapColors[index % (ChartUtils.treemapColors.length)];
        return ChartUtils.getColor(treemapColor);
    }
}
