/*
 * Shows a tree map chart and lets the user drill down and back up through its category levels. The
 * fragment keeps the root being drawn, that root's drill level and the selected entry, and
 * drillDown and drillUp change them together before bindActionBarListener pushes the new root to
 * the chart and rebuilds detail, drill icon and navigation. The navigation list holds a category
 * name and value per level, two strings each, which drillUp trims and breadcrumb clicks count. A
 * new chart model resets all of this to the top.
 */
package com.pelvara.mc.chart;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.TreeMapChartModel;
import com.pelvara.mcchart.charts.TreeMapChart;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.TreeNodeEntry;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.me.R;

import java.util.ArrayList;

public class TreeMapChartFragment extends ChartFragment {

    private TreeMapChart chart;
    /**
     * Node currently drawn as the chart's root; it starts as the model's root and moves with each
     * drill.
     */
    private TreeNodeEntry rootNode;
    /**
     * Entry whose detail is shown; the drill click listener reads it to know what to drill into.
     */
    TreeNodeEntry selectedEntry;
    /**
     * Level of the current root: -1 is the model root, 0 the first category level, and so on.
     */
    private int drillLevel = -1;

    /**
     * Takes the model root only while still at the top level, so a setup after drilling keeps the
     * drilled root; selection and double-tap callbacks go to this fragment.
     */
    @Override
    protected void setupChartView() {
        super.setupChartView();

        // API 接口中的 rootNode 是最高一级，即 LEVEL -1.
        // 而前端索引从 0 开始为第一级, 所以 LEVEL - 1, 即 -1 为第一级.
        if (drillLevel == -1)
            this.rootNode = ((TreeMapChartModel) chartModel).getRootNode();
        chart = (TreeMapChart) rootView.findViewById(R.id.chart);
        chart.setOnChartValueSelectedListener(this);
        chart.setOnDoubleTapListener(this);
    }

    @Override
    protected void showEmptyState() {
        chart.setData(null);
        chart.invalidate();
    }

    /**
     * Draws the current root's subtree and highlights index 0 of data set 0, so a selection exists
     * as soon as content appears.
     */
    @Override
    protected void showChartContent() {
        chart.setRootNode(rootNode);
        chart.setData(chartModel.getChartData());
        chart.highlightTouch(new Highlight(0, 0));
    }

    /**
     * With nothing selected the detail shows the model root, which showEntryDetail leaves without
     * rows because its level is -1.
     */
    @Override
    public void onNothingSelected() {
        this.showEntryDetail((Entry) ((TreeMapChartModel) this.chartModel).getRootNode());
    }

    /**
     * Only tree node entries become the selection; other entry types are ignored.
     */
    @Override
    public void onValueSelected(Entry entry, int dataSetIndex) {
        if (entry instanceof TreeNodeEntry) {
            selectedEntry = (TreeNodeEntry) entry;
            this.showEntryDetail(entry);
        }
    }

    /**
     * A double tap on a node drills into it; a null or non-node entry is ignored.
     */
    @Override
    public void onValueDoubleTapped(Entry entry, int dataSetIndex) {
        if (entry == null) return;

        if (entry instanceof TreeNodeEntry) {
            final TreeNodeEntry e = (TreeNodeEntry) entry;
            drillDown(e);
        }
    }

    /**
     * The icon and the detail block's drill click are enabled only when root level plus 3 is below
     * the root height and data exists: level -1 with height 3 gives 2 < 3 and shows it, level 0
     * with height 3 hides it.
     */
    @Override
    protected void updateDrillIcon() {
        ImageView drillIcon = (ImageView) rootView.findViewById(R.id.icon_drill);
        // level 从 0 开始，height 从 1 开始，默认最小层必须是叶子节点
        if ((rootNode.getLevel() + 3 < rootNode.getHeight()) && !chartModel.isEmpty()) {
            drillIcon.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_detail_block).setOnClickListener(new TreeMapDrillClickListener(this));
        } else {
            drillIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Drills into a non-leaf node, judged by its height against its level, but only one or two
     * levels below the current level; deeper jumps do nothing. Each level passed adds one name and
     * value pair to the navigation, the node becomes the root, and the views are rebuilt.
     */
    void drillDown(TreeNodeEntry entry) {
        int level = entry.getLevel();
        if (entry.getHeight() > level + 1) {
            // 三级和三级以下用第三级的值来处理
            if (drillLevel + 2 == level) {
                // From level -1 to a node at level 1, category names 0 and 1 are pushed with the
                // parent's and the node's values, four strings in all.
                String firstCategoryName = (String) chartModel.getCategoryNameArray().get(drillLevel + 1);
                String firstCategoryValue = entry.getParent().getFormattedCategoryValue();
                navigationList.add(firstCategoryName);
                navigationList.add(firstCategoryValue);

                String categoryName = (String) chartModel.getCategoryNameArray().get(drillLevel + 2);
                String categoryValue = entry.getFormattedCategoryValue();
                navigationList.add(categoryName);
                navigationList.add(categoryValue);

                drillLevel = level;
                rootNode = entry;
                bindActionBarListener();
            } else if (drillLevel + 1 == level) {
                // One level down pushes a single pair: the category name at the new level's index
                // and the node's value.
                String categoryName = (String) chartModel.getCategoryNameArray().get(drillLevel + 1);
                String categoryValue = entry.getFormattedCategoryValue();
                navigationList.add(categoryName);
                navigationList.add(categoryValue);

                drillLevel = level;
                rootNode = entry;
                bindActionBarListener();
            }

        }
    }

    /**
     * Makes an ancestor the root again and trims the navigation from its end, two strings at a
     * time, until it holds one pair per level down to the target; a leaf target changes nothing.
     */
    void drillUp(TreeNodeEntry entry) {
        int currentLevel = entry.getLevel();
        if (entry.getHeight() > currentLevel + 1) {
            // remove next to last two item
            int count = this.navigationList.size();
            int until = count / 2;
            int current = count - 1;
            // With six strings and a target at level 0, until goes 3 to 2 to 1, removing two pairs
            // and leaving two strings.
            while (until > currentLevel + 1) {
                this.navigationList.remove(current);
                this.navigationList.remove(current - 1);
                until--;
                count = count - 2;
                current = count - 1;
            }
            drillLevel = currentLevel;
            rootNode = entry;
            bindActionBarListener();
        }
    }

    /**
     * Binds the category and series blocks, then selects the first valid entry under the current
     * root as the model finds it and shows its detail.
     */
    @Override
    protected void bindDetailViews() {
        categoryBlock = (LinearLayout) rootView.findViewById(R.id.chart_detail_block_category);
        seriesBlock = (LinearLayout) rootView.findViewById(R.id.chart_detail_block_series);

        selectedEntry = ((TreeMapChartModel) this.chartModel).findFirstValidEntry(rootNode);
        this.showEntryDetail((Entry) this.selectedEntry);
    }

    /**
     * Refreshes the detail block first, then adds category and series rows and detail scrolling
     * for any entry not at level -1; an entry that is not a tree node throws on the cast.
     */
    protected void showEntryDetail(Entry entry) {
        this.updateDetailBlock();
        TreeNodeEntry te = (TreeNodeEntry) entry;
        // 这里仅仅使用 level 值来判断是否是 root node 是存在隐患的，
        // 因为用户有可能确实把某个 category field 的值命名为负数.
        if (te.getLevel() != -1) {
            this.addCategoryView(te);
            this.addSeriesView(te);
            this.setupDetailScroll();
        }
    }

    /**
     * After the base refresh, hides the whole detail block when the model reports its data as
     * null.
     */
    @Override
    protected void updateDetailBlock() {
        super.updateDetailBlock();
        if (((TreeMapChartModel)chartModel).getIsDataNull()) {
            rootView.findViewById(R.id.chart_detail_block).setVisibility(View.GONE);
        }
    }


    /**
     * Level 0 shows only the node's value; deeper levels join the parent's value and the node's,
     * as in North - Retail, with an empty parent part, " - Retail", when there is no parent.
     */
    protected void addCategoryView(TreeNodeEntry entry) {
        int level = entry.getLevel();
        // 仅仅使用 level 值来判断是否是 root node 是存在隐患的，
        // 因为用户有可能确实把某个 category field 的值命名为负数.
        if (level != -1) {
            String categoryValue;
            if (level == 0) {
                categoryValue = entry.getFormattedCategoryValue();
            } else {
                TreeNodeEntry firstCategroyEntry = entry.getParent();
                String firstValue = (firstCategroyEntry != null) ? firstCategroyEntry.getFormattedCategoryValue() : "";
                categoryValue = firstValue + " - " + entry.getFormattedCategoryValue();
            }
            View item = this.createCategoryItem(categoryValue);
            categoryBlock.addView(item);
        }
    }

    /**
     * Shows the node's sum, formatted by the model, under the first series name and in the node's
     * color; a level -1 root gets no row.
     */
    protected void addSeriesView(TreeNodeEntry entry) {
        int level = entry.getLevel();
        // 仅仅使用 level 值来判断是否是 root node 是存在隐患的，
        // 因为用户有可能确实把某个 category field 的值命名为负数.
        if (level == -1) {
            return;
        }

        String seriesValue = ((TreeMapChartModel) chartModel).getFormattedSeriesValue(entry.getNodeSum());
        this.addSeriesItem((String) chartModel.getSeriesNameArray().get(0), seriesValue, entry.getColor());

    }

    /**
     * Adds one breadcrumb to the navigation grid. Clickable items hide the arrow and drop any
     * underline, since setFlags replaces all paint flags; others take the history color and an
     * underline. Only items with n other than -1 get n as their tag and a click listener.
     */
    @Override
    protected void addNavigationItem(String item, int n, boolean clickable) {

        View v = inflater.inflate(R.layout.chart_drill_navi_item, null);
        TextView textView = (TextView) v.findViewById(R.id.chart_drill_navi_textview);
        textView.setText(item);
        if (clickable) {
            ViewSkinUtils.applyTextColor(textView, R.color.chart_drill_navigation_text_color);
            textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            v.findViewById(R.id.chart_drill_navi_arrow_imageview).setVisibility(View.GONE);
        } else {
            ViewSkinUtils.applyTextColor(textView, R.color.chart_drill_navigation_history_text_color);
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        final TreeNodeEntry node = rootNode;
        // The list and root are captured now, so a later drill does not change which node and path
        // this breadcrumb climbs from.
        final ArrayList<String> copyList = new ArrayList<>(navigationList);
        if (n != -1) {
            v.setTag(n);
            v.setOnClickListener(new TreeMapNavClickListener(this, copyList, node));
        }

        drillNavigationGrid.addView(v);
    }

    /**
     * Applies a new root after a drill: the chart takes the root and re-prepares, the first valid
     * entry under it is selected and shown, then the drill icon and navigation are rebuilt and the
     * chart view lays out again. Callers set rootNode and drillLevel first.
     */
    private void bindActionBarListener() {
        chart.setRootNode(rootNode);
        chart.prepare();

        selectedEntry = ((TreeMapChartModel) this.chartModel).findFirstValidEntry(rootNode);
        this.showEntryDetail((Entry) this.selectedEntry);

        this.updateDrillIcon();
        this.setupDrillNavigation();

        View chartContainer = rootView.findViewById(R.id.chart);

        if (chartContainer != null) {
            chartContainer.requestLayout();
        }
    }

    /**
     * Takes a new model and drops all drill state: root back to the model root, level to -1,
     * navigation cleared, all before the chart state, filters, granularity, detail, drill icon,
     * chart view and navigation are refreshed in that order, so the breadcrumbs show the top
     * level.
     */
    @Override
    protected void onChartUpdated(ChartModel m) {
        this.chartModel = m;

        rootNode = ((TreeMapChartModel) this.chartModel).getRootNode();
        selectedEntry = ((TreeMapChartModel) this.chartModel).findFirstValidEntry(rootNode);
        drillLevel = -1;
        navigationList.clear();
        refreshChartState();
        updateFilterBlock();
        updateDateGranularityBlock();
        this.showEntryDetail((Entry) this.selectedEntry);
        this.updateDrillIcon();
        refreshChartView();
        this.setupDrillNavigation();

        View chartContainer = rootView.findViewById(R.id.chart);

        if (chartContainer != null) {
            chartContainer.requestLayout();
        }
    }
}
