/*
 * Builds a table chart as TableRows of TextViews added to this view, at most seven rows in total.
 * onSetupColumns copies sizes, colors, markers and alignments from the model into fields, and
 * onSetupRows then clears the view and adds one header row per category followed by one body row
 * per series name, each assembled cell by cell through the create helpers. Lists from the model
 * are indexed with header rows first and body rows after, at offset categorySize. maxCellCount is
 * shared across rows: a wide header row raises it, and every row stops adding value cells once it
 * is reached.
 */
package com.pelvara.mc.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.TableChartModel;
import com.pelvara.mc.type.ValueType;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;
import cn.skin.core.manager.loader.ThemeManager;

import java.util.ArrayList;

public class TableChartWidget extends BaseTableChartView {

    /**
     * Number of header rows reported by the model; when it is 1 each body row gets a single
     * category cell from the series names, otherwise one cell per compare-name list.
     */
    private int headerRowSize;
    private int columnCount;
    /**
     * Both the number of header rows built and the offset where body-row entries start in the
     * summary, color, alignment and sort-marker lists.
     */
    private int categorySize;
    private int yOptionalSize;

    private ArrayList<String> categoryFids;
    private ArrayList<Long> seriesUniqIds;
    private ArrayList<String> columnSummary;
    /**
     * Indexed [categorySize + bodyRow][cell]; Integer.MIN_VALUE keeps the default background and
     * Integer.MAX_VALUE selects the skin's subtotal color.
     */
    private ArrayList<ArrayList<Integer>> cellBgColors;
    private ArrayList<ArrayList<Integer>> cellTextColors;
    private boolean hasColumnSummary = false;
    /**
     * Header and body rows added since the last reset; both row builders stop once it reaches 7.
     */
    private int renderedRowCount = 0;
    /**
     * Indexed by body row; true puts the alarm drawable before that row's category text.
     */
    private boolean[] warnHeaderMarkers;
    /**
     * Gravity per header row, then per body row; Gravity.NO_GRAVITY means a default is chosen from
     * the value type.
     */
    private ArrayList<Integer> alignmentMethods;
    /**
     * Cell cap per row, starting at 10; header rows may raise it and resetTable does not restore
     * it, so it only grows across refreshes.
     */
    private int maxCellCount = 10;
    private ArrayList<ValueType> categoryValueTypes;


    /**
     * Cell padding of 8dp horizontally and 6dp vertically, converted to pixels once per widget.
     */
    private int cellPaddingH = (int) Utils.convertDpToPixel(8);
    private int cellPaddingV = (int) Utils.convertDpToPixel(6);
    /**
     * Sort markers stored as plain view tags: header rows read [row], body rows read [categorySize
     * + row].
     */
    private int[] sortHeaderMarkers;

    public TableChartWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableChartWidget(Context context) {
        this(context, null);
    }

    /**
     * Snapshots the model into the fields every builder below reads, so it has to run before
     * onSetupRows. Category and series fids are concatenated, so 2 category and 5 series fids give
     * columnCount 7.
     */
    @Override
    protected void onSetupColumns() {
        categorySize = data.getCategorySize();
        headerRowSize = data.getHeaderRowSize();
        categoryFids = new ArrayList<String>();
        categoryFids.addAll(data.getCategoryFidArray());
        categoryFids.addAll(data.getSeriesFidArray());
        columnCount = categoryFids.size();
        yOptionalSize = data.getyOptionalSize();
        seriesUniqIds = new ArrayList<Long>();
        seriesUniqIds.addAll(data.getSeriesUniqIdArray());
        columnSummary = data.getColumnSummary();
        hasColumnSummary = data.hasColumnSummary();
        cellBgColors = data.getCellBgColorArray();
        cellTextColors = data.getCellTextColorArray();
        warnHeaderMarkers = data.getWarnHeaderMarkers();
        sortHeaderMarkers = data.getSortHeaderMarkers();
        alignmentMethods = data.getAlignmentMethods();
        categoryValueTypes = data.getmCategoryValueTypeArray();
    }

    /**
     * Rebuilds from scratch: headers come first, and body rows are added only if headers left room
     * under the 7-row cap; with categorySize 3, up to 4 body rows follow.
     */
    @Override
    protected void onSetupRows() {
        Log.d("BDPTable", "refresh");
        resetTable();
        if (renderedRowCount < 7) {
            addBodyRows();
        }

    }

    /**
     * Clearing views and zeroing the counter before re-adding headers keeps repeated refreshes
     * from stacking rows or starting from a stale count.
     */
    private void resetTable() {
        removeAllViews();
        renderedRowCount = 0;
        addHeaderRows();
    }

    private void addHeaderRows() {
        if (categorySize >= 1) {
            for (int i = 0; i < categorySize; i++) {
                // Counting before the check means the row just added is included; with
                // categorySize 9 only rows 0 to 6 are built.
                renderedRowCount++;
                TableRow row = buildHeaderRow(i, true);
                if (row != null) {
                    addView(row);
                }
                if (renderedRowCount >= 7) {
                    break;
                }
            }
        }
    }

    /**
     * Builds header row number row: a dimension-name cell spanning its colCount, an optional
     * leading summary cell, the dimension-value cells and an optional trailing summary cell.
     * colIndex counts columns taken, including spans, to enforce maxCellCount.
     */
    private TableRow buildHeaderRow(final int row, boolean isExpanded) {
        TableRow tableRow = new TableRow(context);
        ViewSkinUtils.applyBackground(tableRow, R.drawable.table_header_cell_split_line);

        int colIndex = 0;
        ArrayList<TableChartModel.TableCell> headerDimensionNameDatas = data.genFlipHeaderDimensionNameData().get(row);
        TableChartModel.TableCell dimensionNameCell = headerDimensionNameDatas.get(0);
        // Assumes sortHeaderMarkers has at least categorySize entries.
        int sortRes = sortHeaderMarkers[row];
        TextView categoryHeaderCell = createHeaderCell(dimensionNameCell.content, row, dimensionNameCell.colCount, sortRes, isExpanded);
        ViewSkinUtils.applyBackground(categoryHeaderCell, R.drawable.table_header_cell_split_line_right);
        tableRow.addView(categoryHeaderCell, categoryHeaderCell.getLayoutParams());
        colIndex += dimensionNameCell.colCount;

        // The summary cell goes right after the name cell when summaries are not placed at the
        // bottom, and at the row's end otherwise; only one of the two branches can run.
        if (hasColumnSummary && !data.shouldColSummaryPositionBottom()) {
            TextView summaryCell = createFooterCell(columnSummary.get(row), row, isExpanded);
            setPadding(summaryCell);
            tableRow.addView(summaryCell);
            colIndex++;
        }

        ArrayList<TableChartModel.TableCell> headerDimensionValueDatas = data.genFlipHeaderDimensionValueData().get(row);
        int calspan = 0;
        for (int j = 0; j < headerDimensionValueDatas.size(); j++) {
            TableChartModel.TableCell datacell = headerDimensionValueDatas.get(j);
            // Every value cell in this header row shares the value type of the row's category.
            ValueType cardType = categoryValueTypes.get(row);
            TextView headerCell = createHeaderValueCell(datacell.content, cardType, row, calspan, datacell.colCount, 0, isExpanded);
            tableRow.addView(headerCell, headerCell.getLayoutParams());
            calspan += dimensionNameCell.colCount;
            colIndex += datacell.colCount;
            // Example with maxCellCount 10: name span 2, a leading summary and value spans of 4
            // give colIndex 2, 3, 7, 11, and the loop stops after the cell that reached 11.
            if (colIndex >= maxCellCount) {
                break;
            }
        }
        // Raising the cap to the widest header row lets later rows, body rows included, hold as
        // many cells as that header.
        if (colIndex > maxCellCount) {
            maxCellCount = colIndex;
        }


        if (hasColumnSummary && data.shouldColSummaryPositionBottom()) {
            TextView summaryCell = createFooterCell(columnSummary.get(row), row, isExpanded);
            setPadding(summaryCell);
            tableRow.addView(summaryCell, summaryCell.getLayoutParams());
        }

        return tableRow;
    }

    /**
     * Bold 10sp single-line cell for a dimension name; its span comes from the model's colCount
     * and the sort marker goes into the plain view tag.
     */
    private TextView createHeaderCell(String text, int cardIndex, int cardSpan, int sortRes, boolean isExpanded) {
        TextView headerCell = new TextView(context);
        headerCell.setText(text);
        headerCell.setTextSize(10);
        TextPaint paint = headerCell.getPaint();
        paint.setFakeBoldText(true);
        paint.setFlags(paint.getFlags() | paint.ANTI_ALIAS_FLAG);
        // Collapsed cells take the header background color as text color and get height 0 below,
        // so they show no text and take no height.
        if (isExpanded) {
            ViewSkinUtils.applyTextColor(headerCell, R.color.table_chart_header_text_color);
        } else {
            ViewSkinUtils.applyTextColor(headerCell, R.color.table_chart_header_bg_color);
        }
        headerCell.setSingleLine(true);
        ViewSkinUtils.applyBackground(headerCell, R.drawable.table_header_cell_split_line);
        setPadding(headerCell);


        TableRow.LayoutParams layoutParams = getContentLayoutParams();
        layoutParams.span = cardSpan;
        headerCell.setLayoutParams(layoutParams);

        headerCell.setTag(sortRes);
        if (!isExpanded) {
            headerCell.setHeight(0);
        }
        return headerCell;
    }

    /**
     * Summary cell used by both row kinds: cardIndex below categorySize means a header row and
     * gets 10sp text, body rows get 8sp.
     */
    private TextView createFooterCell(String text, int cardIndex, boolean isExpanded) {
        TextView footerCell = new TextView(context);
        footerCell.setText(text);
        if (cardIndex < categorySize) {
            footerCell.setTextSize(10);
        } else {
            footerCell.setTextSize(8);
        }

        TextPaint textPaint = footerCell.getPaint();
        textPaint.setFakeBoldText(true);
        textPaint.setFlags(textPaint.getFlags() | textPaint.ANTI_ALIAS_FLAG);
        ViewSkinUtils.applyTextColor(footerCell, R.color.table_chart_subtotal_footer_text_color);
        footerCell.setLayoutParams(getContentLayoutParams());
        // Top-line drawables are used when summaries lead the row and bottom-line ones when they
        // trail; the right-edge variant applies from cardIndex categorySize - 1 on, so with
        // categorySize 3 the last header row and every body row get it.
        if (!data.shouldColSummaryPositionBottom()) {
            if (cardIndex >= categorySize - 1) {
                ViewSkinUtils.applyBackground(footerCell, R.drawable.table_footer_cell_split_line_right_top);
            } else {
                ViewSkinUtils.applyBackground(footerCell, R.drawable.table_footer_cell_split_line_top);
            }
        } else {
            if (cardIndex >= categorySize - 1) {
                ViewSkinUtils.applyBackground(footerCell, R.drawable.table_footer_cell_split_line_right_bottom);
            } else {
                ViewSkinUtils.applyBackground(footerCell, R.drawable.table_footer_cell_split_line_bottom);
            }
        }
        setPadding(footerCell);
        // With no explicit alignment, header-row summaries align left for string categories or
        // when no type exists for that index, and right otherwise; body-row summaries align right.
        // An explicit gravity is combined with vertical centering.
        if (alignmentMethods.get(cardIndex) == Gravity.NO_GRAVITY) {
            if (cardIndex < categorySize) {
                ValueType cardType = ValueType.VALUE_TYPE_STRING;
                if (categoryValueTypes != null && cardIndex < categoryValueTypes.size()) {
                    cardType = categoryValueTypes.get(cardIndex);
                }
                if (cardType == ValueType.VALUE_TYPE_STRING) {
                    footerCell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    footerCell.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            } else {
                footerCell.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        } else {
            footerCell.setGravity(alignmentMethods.get(cardIndex) | Gravity.CENTER_VERTICAL);
        }
        if (!isExpanded) {
            footerCell.setHeight(0);
        }
        return footerCell;
    }

    /**
     * Dimension-value cell for a header row; alignment is looked up by header row, so all cells in
     * a row share it unless the cell is a subtotal.
     */
    private TextView createHeaderValueCell(String text, ValueType cardType, int cardIndex, int colIndex, int cardSpan, int sortRes, boolean isExpanded) {
        TextView headerCell = new TextView(context);
        headerCell.setTextSize(10);
        TextPaint paint = headerCell.getPaint();
        paint.setFakeBoldText(true);
        paint.setFlags(paint.getFlags() | paint.ANTI_ALIAS_FLAG);
        if (isExpanded) {
            ViewSkinUtils.applyTextColor(headerCell, R.color.table_chart_header_text_color);
        } else {
            ViewSkinUtils.applyTextColor(headerCell, R.color.table_chart_header_bg_color);
        }
        // Gravity.NO_GRAVITY falls back to the value type: strings align left, other types right.
        if (alignmentMethods.get(cardIndex) == Gravity.NO_GRAVITY) {
            if (cardType == ValueType.VALUE_TYPE_STRING) {
                headerCell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                headerCell.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        } else {
            headerCell.setGravity(alignmentMethods.get(cardIndex) | Gravity.CENTER_VERTICAL);
        }

        headerCell.setSingleLine(true);
        setPadding(headerCell);

        TableRow.LayoutParams layoutParams = getContentLayoutParams();
        layoutParams.span = cardSpan;
        headerCell.setLayoutParams(layoutParams);
        // The subtotal marker text is replaced by the localized subtotal label, centered and
        // flagged under the textview_issubtotal tag key; empty text is flagged the same way but
        // keeps its alignment and gets the bottom-line background.
        if (text.contentEquals("[__subtotal__]")) {
            headerCell.setText(R.string.table_subtotal);
            headerCell.setTag(R.id.textview_issubtotal, true);
            headerCell.setGravity(Gravity.CENTER);
            headerCell.setTextSize(10);
            ViewSkinUtils.applyBackground(headerCell, R.drawable.table_footer_cell_split_line_right_top);
        } else if (text.contentEquals("")) {
            headerCell.setText(text);
            headerCell.setTag(R.id.textview_issubtotal, true);
            ViewSkinUtils.applyBackground(headerCell, R.drawable.table_footer_cell_split_line_bottom);
        } else {
            headerCell.setText(text);
            ViewSkinUtils.applyBackground(headerCell, R.drawable.table_header_cell_split_line);
        }
        if (!isExpanded) {
            headerCell.setHeight(0);
        }
        return headerCell;
    }

    /**
     * One body row per series name, counted toward the same 7-row cap as the header rows.
     */
    private void addBodyRows() {
        int bodySize = data.getSeriesNameArray().size();

        for (int i = 0; i < bodySize; i++) {
            addView(buildBodyRow(i, true));
            renderedRowCount++;
            if (renderedRowCount >= 7) {
                break;
            }
        }
    }

    /**
     * Builds body row number row: category cells, an optional leading summary, formatted value
     * cells up to maxCellCount and an optional trailing summary. Summary, colors and sort markers
     * for this row are read at index row + categorySize.
     */
    private TableRow buildBodyRow(int row, boolean isExpanded) {
        ArrayList<String> seriesNameArray = data.getSeriesNameArray();
        ArrayList<ArrayList<String>> compareNamesArray = data.getCompareNamesArray();
        // With summaries on the right, the summary row index is columnCount - yOptionalSize -
        // categorySize, e.g. 8 - 2 - 2 = 4; otherwise row 0 is treated as the summary row.
        int rowSumIndex = data.shouldRowSummaryPositionRight() ? columnCount - yOptionalSize - categorySize : 0;


        TableRow tableRow = new TableRow(context);
        ViewSkinUtils.applyBackground(tableRow, R.drawable.table_header_cell_split_line);

        // header category
        int colIndex = 0;
        // A single header row takes the category text from the series names; otherwise each
        // compare-name list contributes one cell for this row.
        if (headerRowSize == 1) {
            String categoryContent = seriesNameArray.get(row);
            boolean hasSign = warnHeaderMarkers[row];
            TextView categoryBodyCell = createBodyCell(categoryContent, 0, row, sortHeaderMarkers[categorySize + row], hasSign, isExpanded);
            tableRow.addView(categoryBodyCell);
            colIndex++;
        } else {
            for (int i = 0; i < compareNamesArray.size(); i++) {
                String categoryContent = compareNamesArray.get(i).get(row);
                // In the summary row every compare-name cell after the first is passed "!$", which
                // createBodyCell renders blank.
                TextView categoryBodyCell = createBodyCell((data.hasRowSummary() && row == rowSumIndex) && i > 0 ? "!$" : categoryContent, i, row, sortHeaderMarkers[categorySize + row], warnHeaderMarkers[row], isExpanded);
                tableRow.addView(categoryBodyCell);
                colIndex++;
            }
        }

        ArrayList<String> seriesContentArray = data.getFormattedSeriesValueArray().get(row);


        if (hasColumnSummary && !data.shouldColSummaryPositionBottom()) {
            TextView footerCell = createFooterCell(columnSummary.get(row + categorySize), row + categorySize, isExpanded);
            setPadding(footerCell);
            tableRow.addView(footerCell);
            colIndex++;
        }

        ArrayList<ArrayList<Boolean>> warnArrays = data.getSeriesValueWarnArray();

        for (int i = 0; i < seriesContentArray.size(); i++) {
            boolean isWarn = false;
            // Warn flags are read only when the model's warn switch is on, so warnArrays is not
            // indexed otherwise.
            if (data.getWarnSwitch()) {
                isWarn = warnArrays.get(row).get(i);
            }
            TextView seriesValueCell = createBodyValueCell(seriesContentArray.get(i), isWarn, row, i, isExpanded);
            // A MIN_VALUE entry keeps the alternating background from createBodyValueCell,
            // MAX_VALUE uses the skin subtotal color, and any other value is drawn as a fill with
            // 1dp split lines.
            if (!cellBgColors.get(row + categorySize).get(i).equals(Integer.MIN_VALUE)) {
                if (cellBgColors.get(row + categorySize).get(i).equals(Integer.MAX_VALUE)) {
                    ViewSkinUtils.applyBackground(seriesValueCell, R.color.table_chart_subtotal_footer_bg_color);
                } else {
                    seriesValueCell.setBackground(createSplitBackground(cellBgColors.get(row + categorySize).get(i)));
                }
            }
            // A text color other than MIN_VALUE replaces the red warn color set earlier; the skin
            // subtotal text color is used when the same cell's background entry is MAX_VALUE.
            if (!cellTextColors.get(row + categorySize).get(i).equals(Integer.MIN_VALUE)) {
                if (cellBgColors.get(row + categorySize).get(i).equals(Integer.MAX_VALUE)) {
                    ViewSkinUtils.applyTextColor(seriesValueCell, R.color.table_chart_subtotal_footer_text_color);
                } else {
                    seriesValueCell.setTextColor(cellTextColors.get(row + categorySize).get(i));
                }
            }

            setPadding(seriesValueCell);
            tableRow.addView(seriesValueCell);
            colIndex++;
            // Category and summary cells count toward colIndex, so fewer value cells fit in rows
            // that have more of them.
            if (colIndex >= maxCellCount) {
                break;
            }
        }

        if (hasColumnSummary && data.shouldColSummaryPositionBottom()) {
            TextView footerCell = createFooterCell(columnSummary.get(row + categorySize), row + categorySize, isExpanded);
            setPadding(footerCell);
            tableRow.addView(footerCell);
        }

        return tableRow;
    }

    /**
     * Centered 8sp category cell for a body row; the sort marker is stored as the plain view tag.
     */
    private TextView createBodyCell(String text, int cardIndex, int rowIndex, int sortRes, boolean hasSign, boolean isExpanded) {
        TextView bodyCell = new TextView(context);
        // "!$" yields a blank cell with the right-edge split line instead of the normal one.
        if (text.contentEquals("!$")) {
            bodyCell.setText("");
            ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line_right);
        } else {
            bodyCell.setText(text);
            ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line);
        }
        bodyCell.setTextSize(8);
        ViewSkinUtils.applyTextColor(bodyCell, R.color.table_chart_body_text_color);
        bodyCell.setSingleLine(true);
        bodyCell.setLayoutParams(getContentLayoutParams());
        bodyCell.setGravity(Gravity.CENTER);
        setPadding(bodyCell);

        bodyCell.setTag(sortRes);

        Drawable drawable = null;
        if (hasSign) {
            drawable = context.getResources().getDrawable(R.drawable.table_alarm_on);
        }
        // Blank "!$" cells never receive compound drawables, so they carry no alarm icon even when
        // the row is marked.
        if (!text.contentEquals("!$")) {
            bodyCell.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        if (!isExpanded) {
            bodyCell.setHeight(0);
        }
        return bodyCell;
    }

    /**
     * Value cell for a body row; text is red when warned and the skin body color otherwise.
     */
    private TextView createBodyValueCell(String text, boolean warn, int rowIndex, int colIndex, boolean isExpanded) {

        TextView bodyCell = new TextView(context);
        bodyCell.setText(text);
        bodyCell.setTextSize(8);
        if (warn) {
            bodyCell.setTextColor(Color.RED);
        } else {
            ViewSkinUtils.applyTextColor(bodyCell, R.color.table_chart_body_text_color);
        }
        bodyCell.setLayoutParams(getContentLayoutParams());

        // Alignment is looked up by body row, not by column: with categorySize 2, body row 3 uses
        // alignmentMethods[5] for all its value cells.
        if (alignmentMethods.get(categorySize + rowIndex) == Gravity.NO_GRAVITY) {
            bodyCell.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            bodyCell.setGravity(alignmentMethods.get(categorySize + rowIndex) | Gravity.CENTER_VERTICAL);
        }
        // Even rows get the regular split-line background and odd rows the dark one, producing
        // alternating row shading.
        if (rowIndex % 2 == 0) {
            ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line);
        } else {
            ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line_dark);
        }
        setPadding(bodyCell);
        if (!isExpanded) {
            bodyCell.setHeight(0);
        }
        return bodyCell;
    }

    /**
     * Sets absolute padding, so callers that apply it twice get the same result.
     */
    private void setPadding(TextView textView) {
        textView.setPadding(cellPaddingH, cellPaddingV, cellPaddingH, cellPaddingV);
    }

    /**
     * A new instance on each call, so setting span on a header cell does not affect other cells.
     */
    private TableRow.LayoutParams getContentLayoutParams() {
        return new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Layer 0 fills the whole bounds with the skin split color; layer 1, holding the cell color,
     * is inset by 1dp.
     */
    private Drawable createSplitBackground(int bgColor) {
        int splitColor = ThemeManager.getInstance().getColor(R.color.table_chart_split_color);
        PaintDrawable background0 = new PaintDrawable(splitColor);
        PaintDrawable background1 = new PaintDrawable(bgColor);
        int splitWidth = (int) Utils.convertDpToPixel(1);
        Drawable[] layer = new Drawable[2];
        layer[0] = background0;
        layer[1] = background1;
        LayerDrawable layerDrawable = new LayerDrawable(layer);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        // Top and right edges show the split color.
        layerDrawable.setLayerInset(1, 0, splitWidth, splitWidth, 0);
        return layerDrawable;
    }

}
