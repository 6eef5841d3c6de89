/*
 * Renders a table chart as two side-by-side TableLayout panes, with a frozen left pane and an
 * optional scrolling right pane, from the arrays of a TableChartModel. refreshChartState copies
 * counts, values, colours, markers and alignments from the model and picks the split.
 * updateFilterLabel then redraws in order: header rows, the first 20 body rows, and the footer
 * summary row. requestChartData(true) appends the next 20 rows and advances drawnRowOffset.
 * splitColumn and splitMode decide which columns go to each pane, and both vertical scroll views
 * are linked so they move together. First-run tips are shown once each through OverlayView and
 * flags kept in AppSettings.
 */
package com.pelvara.mc.chart;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvara.mc.color.AppSettings;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.color.OverlayView;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.TableChartModel;
import com.pelvara.mc.model.TableChartModel.TableCell;
import com.pelvara.mc.report.MarginSide;
import com.pelvara.mc.report.ViewUtils;
import com.pelvara.mc.type.ValueType;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;
import cn.skin.core.manager.loader.ThemeManager;

import java.util.ArrayList;

public class TableFragment extends ChartFragment {

    /**
     * Tip kinds passed to bindTipView and the tip click listeners; TIP_ORDER shows the
     * relative-layout tip, the other two share the linear-layout tip with different text.
     */
    static int TIP_FREEZE_SPLIT = 1;
    private static int TIP_FREEZE_MERGE = 2;
    static int TIP_ORDER = 3;

    /**
     * Number of leading category (dimension) columns; absolute column indexes below this are
     * categories, the rest are series whose arrays are indexed by col - categoryCount.
     */
    int categoryCount;
    private int headerRowCount;
    private int rowCount;
    /**
     * Total columns, equal to category fids plus series fids; also the exclusive end of the right
     * pane's column range.
     */
    int columnCount;
    private int yOptionalSize;
    /**
     * Last column index shown in the left pane; the right pane starts at splitColumn + 1.
     * disableSplit sets it to columnCount - 1 so the left pane holds every column.
     */
    private int splitColumn;
    /**
     * Index of the first body row the next requestChartData call will draw; reset to 0 on a full
     * redraw and advanced by 20 after each page.
     */
    private int drawnRowOffset;

    private boolean hasFooter = false;
    boolean splitMode;
    /**
     * When false, refreshChartState resets to unsplit; when true, a split that was on is restored
     * at the same column. It is cleared after each refresh.
     */
    boolean needsReset;
    /**
     * Set in fillBodyRows to whether rows remain beyond the page just drawn.
     */
    boolean hasManyRows = false;

    /**
     * Cell padding of 8dp in pixels; applyCellPadding uses it horizontally and 1.5 times it
     * vertically.
     */
    private int cellPaddingPx = (int) Utils.convertDpToPixel(8);

    /**
     * Field ids of all columns, categories first then series, rebuilt on every refresh.
     */
    ArrayList<String> categoryFids;
    ArrayList<Long> seriesUniqIds;

    private ArrayList<ArrayList<TableCell>> headerCells;

    private ArrayList<ArrayList<String>> categoryValues;
    private ArrayList<ArrayList<String>> seriesValues;
    private ArrayList<String> columnSummary;
    private ArrayList<ArrayList<Boolean>> seriesWarnFlags;
    /**
     * Per-column, per-row colour overrides: Integer.MIN_VALUE means none, Integer.MAX_VALUE
     * selects the skin's subtotal/footer colour, any other value is used as an ARGB colour.
     */
    private ArrayList<ArrayList<Integer>> cellBgColors;
    private ArrayList<ArrayList<Integer>> cellTextColors;
    private ArrayList<ValueType> valueTypes;

    /**
     * Per-series warn flags for header cells, indexed by col - categoryCount.
     */
    private boolean[] warnHeaderMarkers;
    /**
     * Per-column sort marks indexed by absolute column: negative draws a descending icon, positive
     * an ascending one, zero none.
     */
    private int[] sortHeaderMarkers;
    /**
     * Per-column horizontal gravity; 0 means default, which picks left or right by value type,
     * otherwise the value is OR'd into the cell gravity.
     */
    private ArrayList<Integer> alignmentMethods;

    /**
     * One listener instance is shared by both scroll views.
     */
    private View.OnTouchListener syncTouchListener = new TableScrollListener(this);

    private View.OnClickListener loadMoreListener = new TableLoadMoreClickListener(this);

    TableChartModel tableModel;

    McTableView leftTableView;
    McTableView rightTableView;
    McScrollView leftScrollView;
    McScrollView rightScrollView;
    View splitShadow;
    TextView loadMoreView;
    private TableLayout leftHeaderTable;
    private TableLayout leftBodyTable;
    private TableLayout leftFooterTable;
    private TableLayout rightHeaderTable;
    private TableLayout rightBodyTable;
    private TableLayout rightFooterTable;
    private TextView noDataView;

    OverlayView tipHelper;

    /**
     * The runnable runs 50 ms later, after pending layout passes on the scroll view have had a
     * chance to run.
     */
    void scheduleScrollReset(ScrollView scrollView) {
        scrollView.postDelayed(new TableScrollToBottomRunnable(this, scrollView), 50);
    }

    @Override
    protected void initData() {
        super.initData();

        // The base model is cast once here and again in onChartUpdated, so the rest of the class
        // reads table-specific arrays from tableModel.
        tableModel = (TableChartModel) chartModel;

        tipHelper = new OverlayView(activity);
    }

    @Override
    protected void setupChartView() {
        super.setupChartView();

        leftTableView = (McTableView) rootView.findViewById(R.id.chart_body_scrolling_table);
        rightTableView = (McTableView) rootView.findViewById(R.id.chart_body_scrolling_table_second);

        // Without both pane views nothing below can be wired, so the activity is closed and the
        // remaining view fields stay null.
        if (leftTableView == null || rightTableView == null) {
            Toast.makeText(context.getApplicationContext(), getString(R.string.activity_forced_finish),
                    Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
        View leftTableContainer = leftTableView.findViewById(R.id.TableContainer);
        View rightTableContainer = rightTableView.findViewById(R.id.TableContainer);

        ViewSkinUtils.applyBackground(leftTableContainer, R.drawable.table_container_left_bottom_border);
        ViewSkinUtils.applyBackground(rightTableContainer, R.drawable.table_container_left_bottom_border);

        leftScrollView = (McScrollView) leftTableView.findViewById(R.id.bodyScrollView);
        rightScrollView = (McScrollView) rightTableView.findViewById(R.id.bodyScrollView);
        splitShadow = rootView.findViewById(R.id.chart_body_table_split_shadow);

        // Link two vertical scrollviews to sync their scrollings.
        ScrollView[] scrollViews = {leftScrollView, rightScrollView};
        leftScrollView.setScrollViews(scrollViews);
        rightScrollView.setScrollViews(scrollViews);
        leftScrollView.setOnTouchListener(syncTouchListener);
        rightScrollView.setOnTouchListener(syncTouchListener);

        leftHeaderTable = (TableLayout) leftTableView.findViewById(R.id.HeaderTable);
        leftBodyTable = (TableLayout) leftTableView.findViewById(R.id.BodyTable);
        leftFooterTable = (TableLayout) leftTableView.findViewById(R.id.FooterTable);
        rightHeaderTable = (TableLayout) rightTableView.findViewById(R.id.HeaderTable);
        rightBodyTable = (TableLayout) rightTableView.findViewById(R.id.BodyTable);
        rightFooterTable = (TableLayout) rightTableView.findViewById(R.id.FooterTable);
        // When column summaries are not placed at the bottom, the footer tables are swapped for
        // the top footer containers. Footer code after this point is unaware of which position is
        // in use.
        if (!tableModel.shouldColSummaryPositionBottom()) {
            leftFooterTable = (TableLayout) leftTableView.findViewById(R.id.TopFooterTable);
            rightFooterTable = (TableLayout) rightTableView.findViewById(R.id.TopFooterTable);
        }
        loadMoreView = (TextView) rootView.findViewById(R.id.load_more_tv);
        loadMoreView.setText(Utils.getResources().getString(R.string.table_load_more));
        loadMoreView.setOnClickListener(loadMoreListener);

        noDataView = (TextView) rootView.findViewById(R.id.no_data_tv);

        bindRightAction();
    }

    /**
     * Shows at most one first-run tip per call: the split tip if it has never been shown,
     * otherwise the order tip if that has never been shown. Each flag is stored before the tip is
     * shown, so a tip appears only once.
     */
    private void bindRightAction() {
        if (!AppSettings.hasTableSplitTip(activity)) {
            AppSettings.setHasTableSplitTip(activity, true);

            tipHelper.show(R.layout.fragment_table_tip_table);
            bindTipView(TIP_FREEZE_SPLIT);
            openAdvancedSort();
        } else {
            updateOrderPopup();
        }
    }

    private void updateOrderPopup() {
        if (!AppSettings.hasAdvancedOrderTip(activity)) {
            AppSettings.setHasAdvancedOrderTip(activity, true);

            tipHelper.show(R.layout.fragment_table_tip_table);
            bindTipView(TIP_ORDER);
            openAdvancedSort();
        }
    }

    /**
     * Same once-only pattern for the merge tip; it is not reached from bindRightAction.
     */
    final void openDescription() {
        if (!AppSettings.hasTableMergeTip(activity)) {
            AppSettings.setHasTableMergeTip(activity, true);

            tipHelper.show(R.layout.fragment_table_tip_table);
            bindTipView(TIP_FREEZE_MERGE);
            openAdvancedSort();
        }
    }

    /**
     * Attaches click handling to the overlay currently shown by tipHelper and toggles between its
     * two layouts. Does nothing if the overlay has no view.
     */
    final void bindTipView(int tipType) {
        View tipView = tipHelper.getView();

        if (tipView != null) {
            tipView.setOnClickListener(new TableFreezeClickListener(this, tipType));

            LinearLayout tipLinear = (LinearLayout) tipView.findViewById(R.id.ll_table_tip);
            RelativeLayout tipRelative = (RelativeLayout) tipView.findViewById(R.id.rl_table_tip);
            if (tipType == TIP_ORDER) {
                AppSettings.setHasAdvancedOrderTip(activity, true);

                tipLinear.setVisibility(View.GONE);
                tipRelative.setVisibility(View.VISIBLE);
                tipView.findViewById(R.id.table_order_tip_confirm)
                        .setOnClickListener(new TableRetryClickListener(this));
            } else {
                tipLinear.setVisibility(View.VISIBLE);
                tipRelative.setVisibility(View.GONE);
                TextView tipContent = (TextView) tipView.findViewById(R.id.table_tip_operation_tip);
                // Both freeze tips share one layout and differ only in this bootstrap text.
                tipContent.setText(tipType == TIP_FREEZE_SPLIT ?
                        R.string.table_freeze_split_bootstrap :
                        R.string.table_freeze_merge_bootstrap);

                tipView.findViewById(R.id.table_tip_confirm)
                        .setOnClickListener(new TableFreezeOrRetryClickListener(this, tipType));
            }
        }
    }

    /**
     * Moves the tip's top anchor down by the action bar height when a column summary footer
     * exists, and to 0 otherwise. It is called again on configuration change so the margin matches
     * the rebuilt view.
     */
    final void openAdvancedSort() {
        View tipView = tipHelper.getView();
        if (tipView != null) {
            View topAnchorDummy = tipView.findViewById(R.id.table_tip_split_header);

            int height = 0;
            if (hasFooterRows()) {
                height = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
            }
            ViewUtils.setMargin(topAnchorDummy, MarginSide.TOP, height);
        }
    }

    private boolean hasFooterRows() {
        return hasFooter;
    }

    /**
     * Reloads all table arrays from the model, then decides the split. The arrays must be set
     * before updateFilterLabel draws, since every create method reads these fields directly.
     */
    @Override
    protected void refreshChartState() {
        super.refreshChartState();

        categoryCount = tableModel.getCategorySize();
        headerRowCount = tableModel.getHeaderRowSize();
        rowCount = tableModel.getRowSize();

        // Provisional value; fillBodyRows recomputes it for each page it draws.
        hasManyRows = rowCount > 20;

        categoryFids = new ArrayList<>();
        categoryFids.addAll(tableModel.getCategoryFidArray());
        categoryFids.addAll(tableModel.getSeriesFidArray());
        // Example: 2 category fids and 3 series fids give columnCount 5, with columns 0 to 1 as
        // categories and 2 to 4 as series.
        columnCount = categoryFids.size();

        yOptionalSize = tableModel.getyOptionalSize();

        seriesUniqIds = new ArrayList<>();
        seriesUniqIds.addAll(tableModel.getSeriesUniqIdArray());

        categoryValues = tableModel.getFormattedCategoryValueArrays();
        seriesValues = tableModel.getFormattedSeriesValueArray();
        seriesWarnFlags = tableModel.getSeriesValueWarnArray();

        columnSummary = tableModel.getColumnSummary();
        hasFooter = tableModel.hasColumnSummary();

        headerCells = tableModel.getHeaderCellArray();

        cellBgColors = tableModel.getCellBgColorArray();
        cellTextColors = tableModel.getCellTextColorArray();

        warnHeaderMarkers = tableModel.getWarnHeaderMarkers();
        sortHeaderMarkers = tableModel.getSortHeaderMarkers();

        alignmentMethods = tableModel.getAlignmentMethods();
        valueTypes = tableModel.getmCategoryValueTypeArray();

        // Calculate default split column index.
        if (!needsReset) {
            // Default layout is unsplit, which also makes splitColumn cover every column so the
            // left pane draws the whole table.
            disableSplit(2);
        } else if (splitMode) {
            // Reapplies the previously chosen split column with scroll mode 3 instead of resetting
            // it.
            enableSplit(splitColumn, 3);
        }

        needsReset = false;
    }

    @Override
    protected void bindDetailViews() {

    }

    @Override
    protected void updateDetail(int diffX) {

    }

    @Override
    protected void updateDrillIcon() {

    }

    /**
     * Full redraw from the first row: clears paging, resets zoom on both panes, rebuilds headers,
     * body page one and footer, then posts a height adjustment. The elapsed time is logged.
     */
    final void updateFilterLabel() {
        long lStartTime = System.currentTimeMillis();

        drawnRowOffset = 0;

        leftTableView.resetZoom();
        rightTableView.resetZoom();

        onFilterResult();
        requestChartData(false);
        updateDrillIconRows();
        updateDateGranularityLabel();

        long lEndTime = System.currentTimeMillis();
        Log.i("Table Chart", "draw data: " + (lEndTime - lStartTime) + " ms");
    }

    private void updateDateGranularityLabel() {
        // Posted to the shadow view so the runnable runs after the newly added rows are laid out.
        splitShadow.post(new TableHeightRunnable(this));
    }

    private void onFilterResult() {
        leftHeaderTable.removeAllViews();
        rightHeaderTable.removeAllViews();

        onDateGranularityResult();
    }

    /**
     * Builds every header row for the left pane, covering columns 0..splitColumn, and, in split
     * mode, for the right pane, covering splitColumn+1..columnCount. The last header row is
     * flagged so series cells there get the right-border style.
     */
    private void onDateGranularityResult() {
        TableRow headerTableRow;
        TableRow headerTableRowSecond;
        for (int i = 0; i < headerRowCount; i++) {
            headerTableRow = createHeaderRow(i, i == headerRowCount - 1, false,
                    0, splitColumn + 1, 0);
            if (headerTableRow != null) {
                leftHeaderTable.addView(headerTableRow);
            }

            if (splitMode) {
                headerTableRowSecond = createHeaderRow(i, i == headerRowCount - 1, false,
                        splitColumn + 1, columnCount, 1);
                if (headerTableRowSecond != null) {
                    rightHeaderTable.addView(headerTableRowSecond);
                }
            }
        }
    }

    /**
     * Builds one header row for columns [categoryFrom, categoryTo). With a multi-row header, the
     * model regenerates merged cells for that range and the loop walks them from 0. With a single
     * row, it walks the shared header array by absolute column. currentColumn tracks the absolute
     * column so warn and sort markers stay aligned even when a series cell spans several columns.
     */
    private TableRow createHeaderRow(int currentRow, boolean bLastRow, boolean forPlaceholder,
                                     int categoryFrom, int categoryTo, int firstTableLayout) {
        int currentColumn = categoryFrom;

        TableRow headerTableRow;
        if (headerRowCount > 1) {
            // This overwrites the headerCells field, so later reads see the range most recently
            // generated.
            headerCells = tableModel.genHeaderData(categoryFrom, categoryTo);
        }

        headerTableRow = new TableRow(context);
        ViewSkinUtils.applyBackground(headerTableRow, R.drawable.table_header_cell_split_line);

        final ArrayList<TableCell> headerCellArray = headerCells.get(currentRow);
        // With merged headers the number of cells, not the column range, bounds the loop.
        categoryTo = headerRowCount > 1 ? headerCellArray.size() : categoryTo;
        ArrayList<Integer> rowSummaryIndexList = tableModel.getRowSummaryIndexList();
        for (int col = headerRowCount > 1 ? 0 : categoryFrom; col < categoryTo; col++) {
            TableCell cell = headerCellArray.get(col);

            boolean isCategoryField = currentColumn < categoryCount;
            boolean isRowSummaryField = tableModel.hasRowSummary() && !isCategoryField &&
                    rowSummaryIndexList.contains(currentColumn - categoryCount);
            boolean isLastColumn = bLastRow && !isCategoryField;
            // Highlighting applies to rows below the first for category and row-summary columns.
            // Placeholder rows are never highlighted, so their measured widths use plain header
            // styling.
            boolean shouldHighlight = currentRow != 0 && (isCategoryField ||
                    isRowSummaryField) && !forPlaceholder;

            boolean shouldTriggerWarn = isCategoryField ?
                    false : warnHeaderMarkers[currentColumn - categoryCount];
            int sortMark = sortHeaderMarkers[currentColumn];
            TextView headerCell = createHeaderCell(cell.content, currentColumn, cell.colCount, sortMark,
                    shouldTriggerWarn, shouldHighlight);

            // Dimension fields header border style.
            if (isCategoryField || isLastColumn || isRowSummaryField) {
                ViewSkinUtils.applyBackground(headerCell, R.drawable.table_header_cell_split_line_right);
                applyCellPadding(headerCell);
            }
            // Placeholder rows are drawn at zero height inside the body and footer tables. They
            // still take part in TableLayout column sizing, so body columns become as wide as the
            // header text.
            if (forPlaceholder) {
                headerCell.setHeight(0);
            }

            headerTableRow.addView(headerCell);

            if (isCategoryField) {
                currentColumn++;
            } else {
                currentColumn += cell.colCount;
            }
        }

        return headerTableRow;
    }

    /**
     * Builds a single bold, centred, single-line header cell spanning colSpan columns. It stores
     * the sort direction in the view tag and attaches click and long-click listeners that receive
     * the absolute column index.
     */
    private TextView createHeaderCell(String text, int columnNo, int colSpan, int sortHeaderMark,
                                      boolean shouldTriggerWarn, boolean shouldHighlight) {
        TextView headerCell = new TextView(context);
        headerCell.setText(text);
        headerCell.setTextSize(13);
        TextPaint textPaint = headerCell.getPaint();
        textPaint.setFakeBoldText(true);
        textPaint.setFlags(textPaint.getFlags() | Paint.ANTI_ALIAS_FLAG);
        if (!shouldHighlight) {
            ViewSkinUtils.applyTextColor(headerCell, R.color.table_chart_header_text_color);
        } else {
            ViewSkinUtils.applyTextColor(headerCell, R.color.table_chart_header_bg_color);
        }
        headerCell.setSingleLine(true);
        ViewSkinUtils.applyBackground(headerCell, R.drawable.table_header_cell_split_line);
        headerCell.setGravity(Gravity.CENTER);

        TableRow.LayoutParams headerCellLayoutParams = createCellLayoutParams();
        headerCell.setLayoutParams(headerCellLayoutParams);

        applyCellPadding(headerCell);

        // The span is set on the params read back from the view, after padding, so it applies to
        // the params the row will use.
        TableRow.LayoutParams headerCellParams = (TableRow.LayoutParams) headerCell
                .getLayoutParams();
        headerCellParams.span = colSpan;
        headerCell.setLayoutParams(headerCellParams);

        Drawable rightDrawable = null;
        // The tag keeps the raw mark for highlighted cells and is normalised to -1 or 1 for sorted
        // plain cells; a mark of 0 stays 0.
        headerCell.setTag(sortHeaderMark);
        if (sortHeaderMark < 0 && !shouldHighlight) {
            headerCell.setTag(-1);
            rightDrawable = ThemeManager.getInstance().getDrawable(R.drawable.ico_sort_descending);
        } else if (sortHeaderMark > 0 && !shouldHighlight) {
            headerCell.setTag(1);
            rightDrawable = ThemeManager.getInstance().getDrawable(R.drawable.ico_sort_ascending);
        }
        // The alarm icon goes on the left when the series warns. The sort icon goes on the right
        // unless the model's advanced-sort flag is set, in which case it is hidden.
        headerCell.setCompoundDrawablesWithIntrinsicBounds(shouldTriggerWarn ?
                        context.getResources().getDrawable(R.drawable.table_alarm_on) : null, null,
                ((TableChartModel) chartModel).isAdvancedSortFlag() ? null : rightDrawable, null);

        headerCell.setOnClickListener(new TableSortClickListener(this, columnNo));
        headerCell.setOnLongClickListener(new TableFreezeLongClickListener(this, columnNo,
                colSpan, headerCell));

        return headerCell;
    }

    /**
     * Without loadingMore, both body tables are cleared and page one is drawn; with it, the next
     * page is appended. The offset grows by 20 in both cases, so callers must reset drawnRowOffset
     * before a non-appending call.
     */
    void requestChartData(boolean loadingMore) {
        if (!loadingMore) {
            leftBodyTable.removeAllViews();
            rightBodyTable.removeAllViews();
        }

        fillBodyRows(leftBodyTable, drawnRowOffset, 0, splitColumn + 1, loadingMore);
        if (splitMode) {
            fillBodyRows(rightBodyTable, drawnRowOffset, splitColumn + 1, columnCount, loadingMore);
        }
        // Offset for next time setting data.
        drawnRowOffset += 20;
    }

    /**
     * Adds body rows rowStart up to rowStart + 20, capped at rowCount, for columns [columnStart,
     * columnEnd) to the given table. On a first page it begins with a zero-height header row for
     * sizing; when there is a footer it ends with a zero-height footer row. Example with rowCount
     * 45: calls at 0, 20 and 40 draw rows 0-19, 20-39 and 40-44, and hasManyRows is false only
     * after the last.
     */
    private void fillBodyRows(TableLayout table, int rowStart, int columnStart, int columnEnd,
                              boolean loadingMore) {
        // A range ending past the last column is not drawn at all.
        if (columnEnd > columnCount) {
            return;
        }

        // When appending, the zero-height footer row added last time is removed so the new rows go
        // before it; it is re-added at the end.
        if (hasFooter && loadingMore) {
            table.removeViewAt(table.getChildCount() - 1);
        }

        if (!loadingMore) {
            TableRow dummyHeader = createHeaderRow(headerRowCount - 1, true, true,
                    columnStart, columnEnd, 0);
            if (dummyHeader != null) {
                table.addView(dummyHeader);
            }
        }

        TableRow bodyTableRow;
        final int tableHeight = rowStart + 20;
        if (tableHeight < rowCount) {
            hasManyRows = true;
        } else {
            hasManyRows = false;
        }
        final int tableMaxHeightPerPage = hasManyRows ? tableHeight : rowCount;
        for (int currentRow = rowStart; currentRow < tableMaxHeightPerPage; currentRow++) {
            bodyTableRow = new TableRow(context);
            ViewSkinUtils.applyBackground(bodyTableRow, R.drawable.table_header_cell_split_line);
            for (int col = columnStart; col < columnEnd; col++) {
                if (col < categoryCount) {
                    // A category column that contains the marker "!$" anywhere is treated as a
                    // subtotal column for every one of its cells.
                    boolean isSubtotal = categoryValues.get(col).contains("!$");

                    // Falls back to string type when the type list is missing or shorter than the
                    // column index, which also decides default left alignment.
                    TextView bodyCell = createBodyCell(categoryValues.get(col).get(currentRow),
                            col, currentRow, isSubtotal, valueTypes != null && col < valueTypes.size() ?
                                    valueTypes.get(col) : ValueType.VALUE_TYPE_STRING);

                    // Colour overrides are applied after createBodyCell, so they replace the zebra
                    // background it set.
                    if (!cellBgColors.get(col).get(currentRow)
                            .equals(Integer.MIN_VALUE)) {
                        if (cellBgColors.get(col).get(currentRow)
                                .equals(Integer.MAX_VALUE)) {
                            ViewSkinUtils.applyBackground(bodyCell,
                                    R.color.table_chart_subtotal_footer_bg_color);
                        } else {
                            bodyCell.setBackground(createCellBackground(cellBgColors.get(col)
                                    .get(currentRow)));
                        }
                    }

                    if (!cellTextColors.get(col).get(currentRow)
                            .equals(Integer.MIN_VALUE)) {
                        // The subtotal text colour is used when this cell's background entry is
                        // MAX_VALUE; otherwise the text override is used as a colour.
                        if (cellBgColors.get(col).get(currentRow)
                                .equals(Integer.MAX_VALUE)) {
                            ViewSkinUtils.applyTextColor(bodyCell,
                                    R.color.table_chart_subtotal_footer_text_color);
                        } else {
                            bodyCell.setTextColor(cellTextColors.get(col)
                                    .get(currentRow));
                        }
                    }
                    bodyTableRow.addView(bodyCell);
                } else {
                    // Series warnings are read only when the model's warn switch is on.
                    boolean shouldTriggerWarn = tableModel.getWarnSwitch() ?
                            seriesWarnFlags.get(col - categoryCount).get(currentRow) : false;
                    TextView bodyCell = createWarnCell(
                            seriesValues.get(col - categoryCount).get(currentRow),
                            shouldTriggerWarn, currentRow, col);

                    if (!cellBgColors.get(col).get(currentRow)
                            .equals(Integer.MIN_VALUE)) {
                        if (cellBgColors.get(col).get(currentRow)
                                .equals(Integer.MAX_VALUE)) {
                            ViewSkinUtils.applyBackground(bodyCell,
                                    R.color.table_chart_subtotal_footer_bg_color);
                        } else {
                            bodyCell.setBackground(createCellBackground(cellBgColors.get(col)
                                    .get(currentRow)));
                        }
                    }

                    if (!cellTextColors.get(col).get(currentRow)
                            .equals(Integer.MIN_VALUE)) {
                        if (cellBgColors.get(col).get(currentRow)
                                .equals(Integer.MAX_VALUE)) {
                            ViewSkinUtils.applyTextColor(bodyCell,
                                    R.color.table_chart_subtotal_footer_text_color);
                        } else {
                            bodyCell.setTextColor(cellTextColors.get(col)
                                    .get(currentRow));
                        }
                    }

                    applyCellPadding(bodyCell);
                    bodyTableRow.addView(bodyCell);
                }
            }
            table.addView(bodyTableRow);
        }

        if (hasFooter) {
            TableRow footerTableRow = createFooterRow(true, columnStart, columnEnd);
            if (footerTableRow != null) {
                table.addView(footerTableRow);
            }
        }
    }

    /**
     * Creates a category body cell. The text "!$" renders empty, and "[__subtotal__]" renders the
     * localized subtotal label and is tagged as a subtotal. Alignment, border and zebra background
     * follow; URLs become links, and column 0 becomes a drill target when the model allows
     * drilling.
     */
    private TextView createBodyCell(String text, int col, int row, boolean isSubtotal,
                                    ValueType valueType) {

        TextView bodyCell = new TextView(context);
        if (text.contentEquals("!$")) {
            bodyCell.setText("");
        } else if (text.contentEquals("[__subtotal__]")) {
            bodyCell.setText(R.string.table_subtotal);
            bodyCell.setTag(R.id.textview_issubtotal, true);
        } else {
            bodyCell.setText(text);
        }
        bodyCell.setTextSize(13);
        ViewSkinUtils.applyTextColor(bodyCell, R.color.table_chart_body_text_color);
        bodyCell.setSingleLine(true);

        TableRow.LayoutParams bodyCellLayoutParams = createCellLayoutParams();
        bodyCell.setLayoutParams(bodyCellLayoutParams);

        // Default alignment puts strings on the left and other value types on the right.
        if (alignmentMethods.get(col) == 0) {
            if (valueType == ValueType.VALUE_TYPE_STRING) {
                bodyCell.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                bodyCell.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
        } else {
            bodyCell.setGravity(Gravity.CENTER_VERTICAL | alignmentMethods.get(col));
        }

        // In a subtotal column, empty "!$" cells use the right-border line and other cells the
        // plain line; normal columns alternate plain and dark lines on even and odd rows.
        if (isSubtotal) {
            if (text.contentEquals("!$")) {
                ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line_right);
            } else {
                ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line);
            }
        } else {
            if (row % 2 == 0) {
                ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line);
            } else {
                ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line_dark);
            }
        }

        applyCellPadding(bodyCell);

        if (Utils.isValidURL(text)) {
            // Mask value 1 is Linkify.WEB_URLS; the long-click listener receives the raw URL text.
            bodyCell.setAutoLinkMask(1);
            bodyCell.setOnLongClickListener(new TableFragmentLinkLongClickListener(this, bodyCell, text));
        }

        Object subtotalTag = bodyCell.getTag(R.id.textview_issubtotal);
        boolean isRowSubtotal = subtotalTag != null ? (Boolean) subtotalTag : false;
        // Subtotal label rows are excluded from drilling because they carry the tag set above.
        if (tableModel.isCanDrill() && col == 0 && !isRowSubtotal) {

            bodyCell.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            bodyCell.getPaint().setFakeBoldText(true);
            bodyCell.setOnClickListener(new TableColumnClickListener(this, row));
        }
        return bodyCell;
    }

    /**
     * Creates a series body cell with red text when warned, right alignment by default and the
     * same zebra background as category cells.
     */
    private TextView createWarnCell(String text, boolean shouldTriggerWarn,
                                    int currentRow, int col) {
        TextView bodyCell = new TextView(context);
        bodyCell.setText(text);
        bodyCell.setTextSize(13);

        if (shouldTriggerWarn) {
            bodyCell.setTextColor(Color.RED);
        } else {
            ViewSkinUtils.applyTextColor(bodyCell, R.color.table_chart_body_text_color);
        }

        TableRow.LayoutParams bodyCellLayoutParams = createCellLayoutParams();
        bodyCell.setLayoutParams(bodyCellLayoutParams);

        if (alignmentMethods.get(col) == 0) {
            bodyCell.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            bodyCell.setGravity(Gravity.CENTER_VERTICAL | alignmentMethods.get(col));
        }

        if (currentRow % 2 == 0) {
            ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line);
        } else {
            ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line_dark);
        }

        applyCellPadding(bodyCell);
        return bodyCell;
    }

    /**
     * Layers the split colour under the cell colour and insets the top layer by 1dp at the top and
     * right. The split colour therefore shows as a 1dp line along those two edges.
     */
    private Drawable createCellBackground(int bgColor) {
        int splitColor = ThemeManager.getInstance().getColor(R.color.table_chart_split_color);
        PaintDrawable splitLine = new PaintDrawable(splitColor);
        PaintDrawable cellBg = new PaintDrawable(bgColor);
        int pxStroke = (int) Utils.convertDpToPixel(1);

        Drawable[] drawableArray = {splitLine, cellBg};
        LayerDrawable layerDrawAble = new LayerDrawable(drawableArray);
        layerDrawAble.setLayerInset(0, 0, 0, 0, 0);
        layerDrawAble.setLayerInset(1, 0, pxStroke, pxStroke, 0);
        return layerDrawAble;
    }

    /**
     * Rebuilds the visible footer summary rows for both panes with the same column ranges as the
     * headers. When there is no column summary, the footer tables are hidden instead.
     */
    private void updateDrillIconRows() {
        leftFooterTable.removeAllViews();
        rightFooterTable.removeAllViews();
        if (hasFooter) {
            leftFooterTable.setVisibility(View.VISIBLE);
            rightFooterTable.setVisibility(View.VISIBLE);
            TableRow footerTableRow = createFooterRow(false, 0, splitColumn + 1);

            if (footerTableRow != null) {
                leftFooterTable.addView(footerTableRow);
            }

            if (splitMode) {
                footerTableRow = createFooterRow(false, splitColumn + 1, columnCount);

                if (footerTableRow != null) {
                    rightFooterTable.addView(footerTableRow);
                }
            }
        } else {
            leftFooterTable.setVisibility(View.GONE);
            rightFooterTable.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one summary row for [columnStart, columnEnd), or returns null when the model has no
     * column summary. The border variant depends on whether summaries sit at the top or bottom,
     * with the right-edge variant from the last category column onward.
     */
    private TableRow createFooterRow(boolean forPlaceholder, int columnStart, int columnEnd) {
        TableRow footerTableRow = new TableRow(context);
        ViewSkinUtils.applyBackground(footerTableRow, R.drawable.table_header_cell_split_line);

        if (hasFooter) {

            for (int col = columnStart; col < columnEnd; col++) {

                TextView footerCell = new TextView(context);
                footerCell.setTextSize(13);
                TextPaint textPaint = footerCell.getPaint();
                textPaint.setFakeBoldText(true);
                textPaint.setFlags(textPaint.getFlags() | Paint.ANTI_ALIAS_FLAG);
                ViewSkinUtils.applyTextColor(footerCell, R.color.table_chart_subtotal_footer_text_color);

                TableRow.LayoutParams footerCellLayoutParams = createCellLayoutParams();
                footerCell.setLayoutParams(footerCellLayoutParams);

                if (!tableModel.shouldColSummaryPositionBottom()) {
                    if (col >= categoryCount - 1) {
                        ViewSkinUtils.applyBackground(footerCell,
                                R.drawable.table_footer_cell_split_line_right_top);
                    } else {
                        ViewSkinUtils.applyBackground(footerCell,
                                R.drawable.table_footer_cell_split_line_top);
                    }
                } else {
                    if (col >= categoryCount - 1) {
                        ViewSkinUtils.applyBackground(footerCell, R.drawable.table_footer_cell_split_line_right_bottom);
                    } else {
                        ViewSkinUtils.applyBackground(footerCell, R.drawable.table_footer_cell_split_line_bottom);
                    }
                }

                applyCellPadding(footerCell);

                if (alignmentMethods.get(col) == 0) {
                    // Default alignment for category columns follows the value type, treating a
                    // missing type as a string; series columns default to the right.
                    if (col < categoryCount) {
                        if (valueTypes != null && col < valueTypes.size() ?
                                valueTypes.get(col) == ValueType.VALUE_TYPE_STRING : true) {
                            footerCell.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        } else {
                            footerCell.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        }
                    } else {
                        footerCell.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    }
                } else {
                    footerCell.setGravity(Gravity.CENTER_VERTICAL | alignmentMethods.get(col));
                }

                footerCell.setText(columnSummary.get(col));
                if (forPlaceholder) {
                    footerCell.setHeight(0);
                }
                footerTableRow.addView(footerCell);
            }
        } else {
            footerTableRow = null;
        }
        return footerTableRow;
    }

    /**
     * Only the left pane's width is changed.
     */
    final void setTableWidth(int width) {
        ViewGroup.LayoutParams params = leftTableView.getLayoutParams();
        params.width = width;
        leftTableView.setLayoutParams(params);
    }

    /**
     * Turns on the split at columnToSplit: the left pane gets scrollMode and the right pane mode 2
     * and becomes visible. The left vertical scrollbar is hidden and the shadow is shown. Views
     * are not redrawn here; the next updateFilterLabel uses the new range.
     */
    final void enableSplit(int columnToSplit, int scrollMode) {
        splitColumn = columnToSplit;
        splitMode = true;

        leftTableView.setScrollMode(scrollMode);
        rightTableView.setScrollMode(2);
        rightTableView.setVisibility(View.VISIBLE);

        leftScrollView.setVerticalScrollBarEnabled(false);
        splitShadow.setVisibility(View.VISIBLE);
    }

    /**
     * Returns to a single pane holding every column, hides the right pane and shadow, and restores
     * the left scrollbar. A width reset is posted 50 ms later, after layout.
     */
    final void disableSplit(int scrollMode) {
        splitColumn = columnCount - 1;
        splitMode = false;

        leftTableView.setScrollMode(scrollMode);
        rightTableView.setScrollMode(0);
        rightTableView.setVisibility(View.GONE);

        leftScrollView.setVerticalScrollBarEnabled(true);
        splitShadow.setVisibility(View.GONE);

        leftTableView.postDelayed(new TableWidthResetRunnable(this), 50);
    }

    /**
     * Item id 0 treats the menu item's title as a URI and opens it with ACTION_VIEW in a new task;
     * other ids go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled;
        int itemId = item.getItemId();
        switch (itemId) {
            case 0:
                Uri linkUri = Uri.parse(item.getTitle().toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, linkUri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                handled = true;
                break;
            default:
                handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Example: at 2x density cellPaddingPx is 16, giving 16px left and right and 24px top and
     * bottom.
     */
    private void applyCellPadding(TextView cellView) {
        cellView.setPadding(cellPaddingPx, (int) (cellPaddingPx * 1.5), cellPaddingPx,
                (int) (cellPaddingPx * 1.5));
    }

    private TableRow.LayoutParams createCellLayoutParams() {
        return new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void showEmptyState() {
        noDataView.setVisibility(View.VISIBLE);
        leftTableView.setVisibility(View.GONE);
        rightTableView.setVisibility(View.GONE);
        splitShadow.setVisibility(View.GONE);
    }

    /**
     * Only the left pane is made visible here; the right pane's visibility stays as set by
     * enableSplit or disableSplit. A full redraw follows.
     */
    @Override
    protected void showChartContent() {
        noDataView.setVisibility(View.GONE);
        leftTableView.setVisibility(View.VISIBLE);

        updateFilterLabel();
    }

    @Override
    protected void onChartUpdated(final ChartModel newModel) {
        // The cast model is stored before delegating, so anything the superclass runs during the
        // update reads the new table data.
        tableModel = (TableChartModel) newModel;

        super.onChartUpdated(newModel);
    }

    /**
     * Restores the app language before rebuilding the view for the new configuration, then
     * re-applies the tip anchor margin and checks chart loading.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LanguageUtils.restoreLanguage(context);
        rebuildView(newConfig);
        openAdvancedSort();
        checkChartLoading();
    }
}
