/*
 * Turns the TableChartModel held in `data` into rows of TextView cells: header rows, a capped
 * window of body rows and columns, and a column-summary row placed above or below the body.
 * onSetupColumns copies the model's sizes, formatted values, colours and markers into fields.
 * onSetupRows reads those fields along with `data`, so the columns step must run before the rows
 * step. Each rebuild removes every child, adds the header rows, then adds body and footer rows in
 * the order the summary position asks for. The body step also adds header and footer rows whose
 * cells have zero height, so they occupy columns without any visible height.
 */
package com.pelvara.mc.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import cn.skin.core.manager.loader.ThemeManager;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.TableChartModel;
import com.pelvara.mc.type.ValueType;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.util.ArrayList;

/**
 * 带有HeaderView,FooterView的的TableView
 */
public class BdpTableView extends BaseTableChartView {

    //分组数量
    private int categorySize;
    //排序头的标识
    private int[] sortHeaderMarkers;

    /**
     * True when the model has a column summary; it gates every footer row, and createFooterRow
     * returns null when it is false.
     */
    private boolean hasSummary = false;

    //当前列总数
    private int columnCount;

    //所有的对应的fid,先添加分组fid, 后添加指标fid
    private ArrayList<String> categoryFids;

    //行总数
    private int rowSize;

    /**
     * Index of the first body row to draw; onSetupRows resets it to 0 and addBodyRowsFromTop
     * starts from it.
     */
    private int nextRowIndex;

    //头行
    private int headerRowSize;

    //y轴可选指标的数量
    private int yOptionalSize;

    /**
     * Equals columnCount - 1; callers pass lastColumnIndex + 1 as an exclusive end column.
     */
    private int lastColumnIndex;

    private ArrayList<Long> seriesUniqIds;

    //分组数据
    private ArrayList<ArrayList<String>> categoryValues;

    //指标的数值
    private ArrayList<ArrayList<String>> seriesValues;

    //指标对应的警告标记
    private ArrayList<ArrayList<Boolean>> seriesWarns;

    //指标的标记
    private boolean[] warnHeaderMarkers;

    //列统计
    private ArrayList<String> columnSummary;

    //头表
    private ArrayList<ArrayList<TableChartModel.TableCell>> headerCells;

    //单元格背景颜色
    private ArrayList<ArrayList<Integer>> cellBgColors;
    //单元格字体颜色
    private ArrayList<ArrayList<Integer>> cellTextColors;

    //对齐
    private ArrayList<Integer> alignments;

    /**
     * Horizontal and vertical cell padding in pixels, converted from 8dp and 6dp once per
     * instance; half of the horizontal value is also the gap between header text and its icons.
     */
    private int cellPaddingH = (int) Utils.convertDpToPixel(8);
    private int cellPaddingV = (int) Utils.convertDpToPixel(6);

    //footer padding垂直
    private int footerPaddingV = (int) Utils.convertDpToPixel(5);

    /**
     * Per-category value types; when this is null or shorter than the category count, a category
     * column is treated as a string and so is left-aligned by default.
     */
    private ArrayList<ValueType> categoryValueTypes;

    public BdpTableView(Context context) {
        this(context, null);
    }

    public BdpTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Snapshots the model into fields. Columns are all category columns followed by all series
     * columns, so an index below categorySize is a category and col - categorySize indexes the
     * series arrays. For example, 2 category fids and 3 series fids give columnCount 5 and
     * lastColumnIndex 4.
     */
    @Override
    protected void onSetupColumns() {
        categorySize = data.getCategorySize();
        headerRowSize = data.getHeaderRowSize();
        rowSize = data.getRowSize();

        categoryFids = new ArrayList<>();
        categoryFids.addAll(data.getCategoryFidArray());
        categoryFids.addAll(data.getSeriesFidArray());

        columnCount = categoryFids.size();
        yOptionalSize = data.getyOptionalSize();

        this.seriesUniqIds = new ArrayList<>();
        this.seriesUniqIds.addAll(data.getSeriesUniqIdArray());

        categoryValues = data.getFormattedCategoryValueArrays();
        seriesValues = data.getFormattedSeriesValueArray();
        seriesWarns = data.getSeriesValueWarnArray();

        columnSummary = data.getColumnSummary();
        hasSummary = data.hasColumnSummary();

        headerCells = data.getHeaderCellArray();
        cellBgColors = data.getCellBgColorArray();
        cellTextColors = data.getCellTextColorArray();

        warnHeaderMarkers = data.getWarnHeaderMarkers();
        sortHeaderMarkers = data.getSortHeaderMarkers();

        alignments = data.getAlignmentMethods();
        categoryValueTypes = data.getmCategoryValueTypeArray();
        lastColumnIndex = columnCount - 1;

    }

    /**
     * Rebuilds all rows. When the summary goes at the bottom, body rows are added before the
     * visible footer; otherwise the footer sits directly under the headers. Both paths add the
     * header rows first through clearViews.
     */
    @Override
    protected void onSetupRows() {
        nextRowIndex = 0;
        Log.d("BDPTable", "refresh");

        clearViews();

        //set col summary at the top or bottom
        if (data.shouldColSummaryPositionBottom()) {
            addBodyRowsFromTop(false);
            addFooterRow();
        } else {
            addFooterRow();
            addBodyRowsFromTop(false);
        }
    }

    /**
     * 清理view
     */
    private void clearViews() {

        // Removing all children before adding headers keeps repeated refreshes from stacking rows.
        removeAllViews();
        buildHeaderRows();
    }

    /**
     * Adds one visible header row per header level over the full column range; only the last level
     * is flagged, so its series cells get the split-line background and padding.
     */
    private void buildHeaderRows() {
        TableRow newRow;
        for (int i = 0; i < headerRowSize; i++) {
            boolean isLastHeaderRow = i == headerRowSize - 1;

            newRow = createHeaderRow(i, isLastHeaderRow, false, 0, lastColumnIndex + 1, 0);

            if (newRow != null) {
                addView(newRow);
            }
        }
    }

    /**
     * 创建header view
     *
     * @param currHeaderRowIndex
     * @param isLastHeaderRow
     * @param isWrappedFixedRow
     * @param startCol
     * @param endCol
     */
    private TableRow createHeaderRow(int currHeaderRowIndex,
                                     boolean isLastHeaderRow,
                                     boolean isWrappedFixedRow,
                                     int startCol, int endCol,
                                     int offset) {

        // Caps the range at ten columns relative to startCol; for example, startCol 3 and endCol
        // 20 become 3 to 13.
        if (endCol - startCol > 10) {
            endCol = startCol + 10;
        }

        // With several header levels, the cell grid is regenerated for this column range and its
        // row is walked from index 0; with one level, the stored grid is indexed directly by
        // absolute column.
        if (headerRowSize > 1) {
            headerCells = data.genHeaderData(startCol, endCol);
        }

        TableRow row = new TableRow(context);

        ArrayList<TableChartModel.TableCell> headerRowCells = headerCells.get(currHeaderRowIndex);

        TextView headerCell;

        int col;

        int end = endCol;

        if (headerRowSize > 1) {
            col = 0;
            end = headerRowCells.size();
        } else {
            col = startCol;
        }

        boolean isGroupCol;

        ArrayList<Integer> summaryIndexList = data.getRowSummaryIndexList();

        // startCol tracks the absolute column of the current cell: category cells advance it by
        // one, and series cells advance it by their span. For example, with categorySize 2 and
        // spans 1, 1, 3, startCol goes 0, 1, 2 and ends at 5.
        for (; col < end; col++) {
            TableChartModel.TableCell cell = headerRowCells.get(col);
            //id字段 或者 header最后一行需要top padding
            isGroupCol = startCol < categorySize;
            // A series header counts as a row summary when its series index (startCol -
            // categorySize) is in the model's row-summary index list.
            boolean isRowSummary = data.hasRowSummary() && !isGroupCol && summaryIndexList.contains(startCol - categorySize);
            boolean needTopPadding = (isLastHeaderRow && !isGroupCol);

            //在第2行（指标列）才加背景色
            boolean needsHighlight = (currHeaderRowIndex != 0) && (isGroupCol || isRowSummary) && !isWrappedFixedRow;
            // Warn markers are indexed by series position and sort markers by absolute column, so
            // the category check keeps the warn lookup from using a negative index.
            boolean isWarnHeader = !isGroupCol && warnHeaderMarkers[startCol - categorySize];
            int sortTag = sortHeaderMarkers[startCol];

            headerCell = createHeaderCell(cell.content, startCol, cell.colCount, sortTag, isWarnHeader, needsHighlight);

            // Padding is set again after the background is swapped, since a new background
            // drawable may carry its own padding.
            if (isGroupCol || needTopPadding || isRowSummary) {
                ViewSkinUtils.applyBackground(headerCell, R.drawable.table_header_cell_split_line_right);
                setPadding(headerCell);
            }

            // In the zero-height copy, the cell keeps its width but takes no vertical space.
            if (isWrappedFixedRow) {
                headerCell.setHeight(0);
            }

            row.addView(headerCell);

            if (isGroupCol) {
                startCol = startCol + 1;
            } else {
                startCol = startCol + cell.colCount;
            }
        }

        return row;
    }

    /**
     * 创建一个表头单元格
     *
     * @param cell
     * @param currColumnIndex
     * @param col
     * @param sortTag
     * @param isWarnHeader
     * @param needsHighlight
     * @return
     */
    private TextView createHeaderCell(String cell, int currColumnIndex, int col, int sortTag, boolean isWarnHeader, boolean needsHighlight) {
        // Header text is 10sp, fake bold, single line and centred.
        TextView headerCell = new TextView(context);
        headerCell.setText(cell);
        headerCell.setTextSize(10);
        headerCell.getPaint().setFakeBoldText(true);

        // Highlighted cells take the header background colour resource as their text colour; other
        // cells use the header text colour.
        if (!needsHighlight) {
            ViewSkinUtils.applyTextColor(headerCell, R.color.table_chart_header_text_color);
        } else {
            ViewSkinUtils.applyTextColor(headerCell, R.color.table_chart_header_bg_color);
        }
        headerCell.setSingleLine(true);
        ViewSkinUtils.applyBackground(headerCell, R.drawable.table_header_cell_split_line);
        headerCell.setGravity(Gravity.CENTER);
        TableRow.LayoutParams layoutParams = getContentLayoutParams();
        headerCell.setLayoutParams(layoutParams);

        setPadding(headerCell);

        //set colspan
        layoutParams = ((TableRow.LayoutParams) headerCell.getLayoutParams());
        // Each cell gets a fresh LayoutParams, so it can span its own number of columns without
        // affecting the others.
        layoutParams.span = col;

        headerCell.setLayoutParams(layoutParams);
        // The tag holds the raw sort marker. When a sort icon is shown, the tag is narrowed to -1
        // for descending or 1 for ascending. Highlighted cells keep the raw value and get no icon.
        headerCell.setTag(sortTag);

        Drawable sortIcon = null;

        //set order tag
        if (sortTag < 0 && !needsHighlight) {
            sortIcon = ThemeManager.getInstance().getDrawable(R.drawable.ico_sort_descending);
            headerCell.setTag(-1);
        } else if (sortTag > 0 && !needsHighlight) {
            sortIcon = ThemeManager.getInstance().getDrawable(R.drawable.ico_sort_ascending);
            headerCell.setTag(1);
        }

        //set title tag
        Drawable warnIcon = null;
        if (isWarnHeader) {
            warnIcon = context.getResources().getDrawable(R.drawable.table_alarm_on);
        }
        // Advanced sort mode drops the sort icon but leaves the tag already set.
        if (data.isAdvancedSortFlag()) {
            sortIcon = null;
        }

        headerCell.setCompoundDrawablePadding(cellPaddingH / 2);
        // The warn icon goes on the left and the sort icon on the right.
        headerCell.setCompoundDrawablesWithIntrinsicBounds(warnIcon, null, sortIcon, null);

        return headerCell;
    }

    /**
     * 添加body行
     */
    private void addBodyRowsFromTop(boolean isWrappedFixedRow) {
        // Draws body rows from nextRowIndex across all columns; addBodyRows then applies its row
        // and column caps.
        addBodyRows(nextRowIndex, 0, lastColumnIndex + 1, isWrappedFixedRow);

    }

    /**
     * 添加body行
     */
    private void addBodyRows(int startRow, int startCol, int endCol, boolean isWrappedFixedRow) {
        // Returns without adding anything when the end column is past the column count.
        if (endCol > columnCount) {
            return;
        }

        // Unlike the header and footer caps, this cap is absolute: any endCol above 10 becomes 10,
        // whatever startCol is.
        if (endCol > 10) {
            endCol = 10;
        }

        TableRow newRow;

        //减去footer的一行
        if (hasSummary && isWrappedFixedRow) {
            removeViewAt(getChildCount() - 1);
        }

        // On a normal body pass, a zero-height copy of the last header level is added over the
        // same columns.
        if (!isWrappedFixedRow) {
            newRow = createHeaderRow(headerRowSize - 1, true, true, startCol, endCol, 0);

            if (newRow != null) {
                addView(newRow);
            }
        }


        //最大为8行
        int maxRow = startRow + 8 - headerRowSize;

        // Body rows are limited so headers plus body fit within eight rows, and never run past
        // rowSize. For example, startRow 0 with 2 header levels gives maxRow 6, or 4 if rowSize is
        // 4.
        if (maxRow > rowSize) maxRow = rowSize;

        TextView groupCell, valueCell;
        for (; startRow < maxRow; startRow++) {
            newRow = new TableRow(context);

            for (int col = startCol; col < endCol; col++) {
                if (col < categorySize) {  //判断分组单元格是否为空，如果为空表示要合并单元格

                    // A category column counts as a summary column when any of its values is the
                    // marker "!$"; this changes the backgrounds createBodyCell picks.
                    boolean isSummary = categoryValues.get(col).contains("!$");
                    String text = categoryValues.get(col).get(startRow);
                    ValueType valueType = ValueType.VALUE_TYPE_STRING;
                    if (categoryValueTypes != null && col < categoryValueTypes.size()) {
                        valueType = categoryValueTypes.get(col);
                    }
                    groupCell = createBodyCell(text, col, startRow, isSummary, valueType);

                    // The colour grids use sentinels: Integer.MIN_VALUE keeps the default,
                    // Integer.MAX_VALUE applies subtotal styling, and any other value is a custom
                    // colour drawn over a split-line background.
                    if (!cellBgColors.get(col).get(startRow).equals(Integer.MIN_VALUE)) {
                        if (cellBgColors.get(col).get(startRow).equals(Integer.MAX_VALUE)) {
                            ViewSkinUtils.applyBackground(groupCell, R.color.table_chart_subtotal_footer_bg_color);
                        } else {
                            Drawable drawable = createSplitBackground(cellBgColors.get(col).get(startRow));
                            groupCell.setBackground(drawable);
                        }
                    }

                    if (!cellTextColors.get(col).get(startRow).equals(Integer.MIN_VALUE)) {
                        // The subtotal text colour is chosen by the background grid's MAX_VALUE
                        // entry; the text grid only decides whether any colour is applied.
                        if (cellBgColors.get(col).get(startRow).equals(Integer.MAX_VALUE)) {
                            ViewSkinUtils.applyTextColor(groupCell, R.color.table_chart_subtotal_footer_text_color);
                        } else {
                            groupCell.setTextColor(cellTextColors.get(col).get(startRow));
                        }
                    }

                    newRow.addView(groupCell);
                } else {
                    int index = col - categorySize;
                    boolean warn = false;
                    // Warn flags are read only when the model's warn switch is on; otherwise every
                    // series cell renders in the normal colour.
                    if (data.getWarnSwitch()) {
                        warn = seriesWarns.get(index).get(startRow);
                    }
                    valueCell = createWarnBodyCell(seriesValues.get(index).get(startRow), warn, startRow, col);

                    if (!cellBgColors.get(col).get(startRow).equals(Integer.MIN_VALUE)) {
                        if (cellBgColors.get(col).get(startRow).equals(Integer.MAX_VALUE)) {
                            ViewSkinUtils.applyBackground(valueCell, R.color.table_chart_subtotal_footer_bg_color);
                        } else {
                            Drawable drawable = createSplitBackground(cellBgColors.get(col).get(startRow));
                            valueCell.setBackground(drawable);
                        }
                    }

                    if (!cellTextColors.get(col).get(startRow).equals(Integer.MIN_VALUE)) {
                        if (cellBgColors.get(col).get(startRow).equals(Integer.MAX_VALUE)) {
                            ViewSkinUtils.applyTextColor(valueCell, R.color.table_chart_subtotal_footer_text_color);
                        } else {
                            valueCell.setTextColor(cellTextColors.get(col).get(startRow));
                        }
                    }

                    setPadding(valueCell);
                    newRow.addView(valueCell);
                }

            }

            addView(newRow);

            // With a bottom summary, row adding stops once the view holds eight children, counting
            // header rows and the zero-height header copy. For example, one header level leaves
            // room for six body rows.
            if (hasSummary && data.shouldColSummaryPositionBottom() && getChildCount() >= 8) {
                break;
            }

        }

        //add footer
        if (hasSummary) {
            // A zero-height footer copy over the same columns follows the body rows.
            newRow = createFooterRow(true, startCol, endCol);

            if (newRow != null) {

                addView(newRow);

            }
        }

    }

    /**
     * 创建表格内容
     *
     * @param cell
     * @param column
     * @param row
     * @return
     */
    private TextView createBodyCell(String cell, int column, int row, boolean isSummary, ValueType valueType) {
        // The marker "!$" renders blank and "[__subtotal__]" renders the localized subtotal
        // string; any other text is shown as is.
        TextView bodyCell = new TextView(context);

        if (cell.contentEquals("!$")) {
            bodyCell.setText("");
        } else if (cell.contentEquals("[__subtotal__]")) {
            bodyCell.setText(R.string.table_subtotal);
        } else {
            bodyCell.setText(cell);
        }

        bodyCell.setTextSize(8);

        ViewSkinUtils.applyTextColor(bodyCell, R.color.table_chart_body_text_color);

        bodyCell.setSingleLine(true);

        TableRow.LayoutParams layoutParams = getContentLayoutParams();
        bodyCell.setLayoutParams(layoutParams);

        // An alignment of 0 means automatic: strings align left and other value types align right.
        // Any other value is used directly as Gravity flags, with vertical centring added.
        if (alignments.get(column) == 0) {
            if (valueType == ValueType.VALUE_TYPE_STRING) {
                bodyCell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                bodyCell.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        } else {
            bodyCell.setGravity(alignments.get(column) | Gravity.CENTER_VERTICAL);
        }

        // In summary columns, "!$" cells get the right split line and other cells the plain split
        // line. Other columns stripe by row: even rows plain, odd rows dark.
        if (isSummary) {
            if (cell.contentEquals("!$"))
                ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line_right);
            else
                ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line);
        } else if (row % 2 == 0) {
            ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line);
        } else {
            ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line_dark);
        }

        setPadding(bodyCell);

        return bodyCell;
    }

    /**
     * Builds a series value cell: red text when flagged as a warning, right-aligned when alignment
     * is 0, and striped by row parity like category cells.
     */
    private TextView createWarnBodyCell(String cell, boolean isWarnCell, int row, int column) {
        TextView bodyCell = new TextView(context);
        bodyCell.setText(cell);
        bodyCell.setTextSize(8);
        if (isWarnCell) {
            bodyCell.setTextColor(Color.RED);
        } else {
            ViewSkinUtils.applyTextColor(bodyCell, R.color.table_chart_body_text_color);
        }

        TableRow.LayoutParams layoutParams = getContentLayoutParams();
        bodyCell.setLayoutParams(layoutParams);

        if (alignments.get(column) == 0) {
            bodyCell.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            bodyCell.setGravity(alignments.get(column) | Gravity.CENTER_VERTICAL);
        }

        if (row % 2 == 0) {
            ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line);
        } else {
            ViewSkinUtils.applyBackground(bodyCell, R.drawable.table_cell_split_line_dark);
        }

        setPadding(bodyCell);
        return bodyCell;
    }

    /**
     * 创建footer行
     *
     * @return
     */
    private TableRow createFooterRow(boolean isWrappedFixedRow, int startCol, int endCol) {
        // Returns null when there is no summary, which is why callers check before adding. Footer
        // cells use 10sp text and the smaller footer padding, and are capped at ten columns
        // relative to startCol.
        TableRow newRow = new TableRow(context);
        TableRow.LayoutParams layoutParams;
        TextView footerCell;
        if (hasSummary) {

            if (endCol - startCol > 10) {
                endCol = startCol + 10;
            }

            for (; startCol < endCol; startCol++) {
                footerCell = new TextView(context);
                footerCell.setTextSize(10);
                ViewSkinUtils.applyTextColor(footerCell, R.color.table_chart_subtotal_footer_text_color);
                layoutParams = getContentLayoutParams();
                footerCell.setLayoutParams(layoutParams);
                // The border drawable follows the summary position, using the top or bottom edge.
                // From column categorySize - 1 onward it also has a right split line; for example,
                // with categorySize 2 only column 0 lacks it.
                if (!data.shouldColSummaryPositionBottom()) {
                    if (startCol >= categorySize - 1) {
                        ViewSkinUtils.applyBackground(footerCell, R.drawable.table_footer_cell_split_line_right_top);
                    } else {
                        ViewSkinUtils.applyBackground(footerCell, R.drawable.table_footer_cell_split_line_top);
                    }
                } else {
                    if (startCol >= categorySize - 1) {
                        ViewSkinUtils.applyBackground(footerCell, R.drawable.table_footer_cell_split_line_right_bottom);
                    } else {
                        ViewSkinUtils.applyBackground(footerCell, R.drawable.table_footer_cell_split_line_bottom);
                    }
                }
                setFotterPadding(footerCell);

                // An alignment of 0 is resolved as in body cells: category columns by value type,
                // series columns to the right.
                if (alignments.get(startCol) == 0) {
                    if (startCol < categorySize) {
                        ValueType valueType = ValueType.VALUE_TYPE_STRING;
                        if (categoryValueTypes != null && startCol < categoryValueTypes.size()) {
                            valueType = categoryValueTypes.get(startCol);
                        }

                        if (valueType == ValueType.VALUE_TYPE_STRING) {
                            footerCell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        } else {
                            footerCell.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        }
                    } else {
                        footerCell.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }
                } else {
                    footerCell.setGravity(alignments.get(startCol) | Gravity.CENTER_VERTICAL);
                }

                // columnSummary is indexed by absolute column, so it needs an entry for each drawn
                // column.
                footerCell.setText(columnSummary.get(startCol));

                if (isWrappedFixedRow) {
                    footerCell.setHeight(0);
                }
                newRow.addView(footerCell);
            }
        } else {
            newRow = null;
        }
        return newRow;
    }

    /**
     * 添加footer行
     */
    private void addFooterRow() {
        // Adds the visible footer over all columns, capped at ten by createFooterRow; onSetupRows
        // calls it either before or after the body.
        if (hasSummary) {

            TableRow newRow = createFooterRow(false, 0, lastColumnIndex + 1);

            if (newRow != null) {
                addView(newRow);
            }
        }
    }

    private void setPadding(TextView cell) {
        cell.setPadding(cellPaddingH, cellPaddingV, cellPaddingH, cellPaddingV);
    }

    //footer cell 的Padding
    private void setFotterPadding(TextView cell) {
        cell.setPadding(cellPaddingH, footerPaddingV, cellPaddingH, footerPaddingV);
    }

    /**
     * Returns a new instance on every call, so per-cell changes such as span stay local to one
     * cell.
     */
    private TableRow.LayoutParams getContentLayoutParams() {
        return new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds a two-layer background: the skin's split colour fills the cell, and the given colour
     * covers it except for a 1dp strip along the top and right edges, which shows as grid lines.
     * setLayerInset takes its insets in the order left, top, right, bottom.
     */
    private Drawable createSplitBackground(int color) {
        int splitColor = ThemeManager.getInstance().getColor(R.color.table_chart_split_color);
        Drawable[] layers = new Drawable[2];
        PaintDrawable background = new PaintDrawable(splitColor);
        PaintDrawable currentChartBgColor = new PaintDrawable(color);
        layers[0] = background;
        layers[1] = currentChartBgColor;
        int inset = (int) Utils.convertDpToPixel(1);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, inset, inset, 0);
        return layerDrawable;
    }

}
