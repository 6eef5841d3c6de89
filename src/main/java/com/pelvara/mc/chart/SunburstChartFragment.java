/*
 * Sunburst chart fragment that builds its own detail block. With nothing selected, it shows all
 * category names joined by '-' and the sum of all values. With a node selected, it shows that
 * node's category path and the node's own sum, colored by the node. No selection is passed as data
 * set index -1, and a model update also resets the chart.
 */
package com.pelvara.mc.chart;

import android.view.View;

import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.SunburstChartModel;
import com.pelvara.mc.model.common.TreeNode;
import com.pelvara.mcchart.charts.SunburstChart;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.me.R;

import java.util.ArrayList;

public class SunburstChartFragment extends ChartFragment {

    private SunburstChart chart;

    @Override
    protected void setupChartView() {
        super.setupChartView();
        chart = (SunburstChart) rootView.findViewById(R.id.chart);

        // enable touch gestures
        chart.setPinchZoom(true);
        chart.setOnChartValueSelectedListener(this);
        chart.setOnDoubleTapListener(this);
    }

    @Override
    protected void showEmptyState() {
        chart.setData(null);
        chart.invalidate();
    }

    @Override
    protected void showChartContent() {
        chart.setData(chartModel.getChartData());
        chart.animateX(1200);
        // Content loads with no highlight set.
        chart.highlightTouch(null);
    }

    @Override
    public void onNothingSelected() {
        // -1 tells showDetailText and showDetailValue that no node is selected.
        int dataSetIndex = -1;
        highlightSelection(selectedXIndex, dataSetIndex);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex) {
        selectedXIndex = e.getXIndex();
        highlightSelection(selectedXIndex, dataSetIndex);
    }

    /**
     * The detail block is rebuilt first; text and value rows are added only when the base class
     * accepts the x index.
     */
    protected void highlightSelection(int xIndex, int dataSetIndex) {
        updateDetailBlock();
        if (hasValidSelection(xIndex)) {
            showDetailText(xIndex, dataSetIndex);
            showDetailValue(xIndex, dataSetIndex);
            setupDetailScroll();
        }
    }

    @Override
    protected void updateDetailBlock() {
        super.updateDetailBlock();
        SunburstChartModel chartModel = (SunburstChartModel) this.chartModel;
        // Hides the detail block, after the base class has set it up, when the model reports null
        // data.
        if (chartModel.getIsDataNull()) {
            rootView.findViewById(R.id.chart_detail_block).setVisibility(View.GONE);
        }
    }

    protected void showDetailText(int xIndex, int dataSetIndex) {
        String detailStr = "";
        if (dataSetIndex == -1) {
            // 未选中任何表格选项，拼接所有分类名称
            ArrayList<String> categoryNameArray = chartModel.getCategoryNameArray();
            for (String categoryValue : categoryNameArray) {
                detailStr += categoryValue + "-";
            }
        } else {
            // 选中表格的某一项，拼接该表格选项的所有上级分类名称
            SunburstChartModel chartModel = (SunburstChartModel) this.chartModel;
            ArrayList<TreeNode> treeNodeArray = chartModel.findTreeNodes(xIndex, dataSetIndex);
            // With no node path found, no category row is added.
            if (treeNodeArray == null || treeNodeArray.size() == 0) {
                return;
            }
            for (TreeNode treeNode : treeNodeArray) {
                detailStr += treeNode.getFormattedDetailCategoryValue() + "-";
            }
        }
        // Drops the trailing '-': names A and B give "A-B-" and then "A-B".
        detailStr = detailStr.substring(0, detailStr.length() - 1);
        View detailCategoryItem = createCategoryItem(detailStr);
        categoryBlock.addView(detailCategoryItem);
    }

    protected void showDetailValue(int xIndex, int dataSetIndex) {
        TreeNode treeNode = null;
        // With no node selected the value is the total of all nodes, and node (0, 0) only supplies
        // the color. A selected node shows its own formatted sum.
        String formattedValue = "--";
        if (dataSetIndex == -1) {
            // 未选中任何表格选项，显示总和的值
            treeNode = ((SunburstChartModel) chartModel).findTreeNode(0, 0);
            formattedValue = ((SunburstChartModel) chartModel).getFormattedSeriesValue(((SunburstChartModel) chartModel).getAllValueSum());
        } else {
            // 选中表格的某一项
            SunburstChartModel chartModel = (SunburstChartModel) this.chartModel;
            treeNode = chartModel.findTreeNode(xIndex, dataSetIndex);
            if (treeNode == null) {
                return;
            }
            double nodeSum = treeNode.getNodeSum();
            formattedValue = ((SunburstChartModel) chartModel).getFormattedSeriesValue(nodeSum);
        }
        // The label is series 0's name at the x index, whichever node is selected.
        String seriesLabel = getSeriesName(0, xIndex);
        addSeriesItem(seriesLabel, formattedValue, treeNode.getColor());
    }

    @Override
    protected void onChartUpdated(ChartModel chartModel) {
        super.onChartUpdated(chartModel);
        // The chart is reset after the base class handles the update.
        chart.resetChart();
    }
}
