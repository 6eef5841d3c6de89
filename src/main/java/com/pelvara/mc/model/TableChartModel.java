/*
 * Converts a chart JSON payload into the row and column model that a table view draws: header
 * cells, per-row dimension values and series values, column and row summaries, subtotal rows, sort
 * and warning markers on headers, per-cell colours and alignment. setSourceData first appends
 * y_optional series to y, then hands the payload to the inherited parser, then builds merged body
 * values and header cells with genTableData. Inside parseData the order matters: parseSubtotal
 * uses the switches read in parseInfo, parseXData sizes the marker arrays that parseYData fills,
 * parseYData collects the summary series that parseRowSumInfo reads, and addSubtotalDataIntoXY
 * splices subtotal rows into the lists already built. Column-indexed lists such as the colour
 * arrays, alignments and sort markers hold the category columns first and then the series columns.
 */
package com.pelvara.mc.model;

import android.util.Log;
import android.view.Gravity;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.model.bean.AdvancedSortBean;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class TableChartModel extends ChartModel {

    /**
     * Log tag for model-initialisation errors.
     */
    private static String TAG = TableChartModel.class.getSimpleName();
    /**
     * Series header names, one inner list per header level; level 0 is the top row and the last
     * level is the row right above the data.
     */
    private ArrayList<ArrayList<String>> compareNamesArray = new ArrayList<>();
    /**
     * One list per series holding a warn flag per data row, plus a trailing false slot when a
     * column summary is shown; subtotal rows later get false entries spliced in.
     */
    private ArrayList<ArrayList<Boolean>> mSeriesValueWarnArray = new ArrayList<>();
    /**
     * One list per table column, category columns first (from fillCategoryCellColor) and then
     * series columns (from parseCellStyles), each holding a colour per row; Integer.MIN_VALUE
     * marks a cell with no colour of its own.
     */
    private ArrayList<ArrayList<Integer>> mCellTextColorArrays = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> mCellBgColorArrays = new ArrayList<>();
    /**
     * Value stored under "col_index" in tbSort when the sort has no explicit column, which sends
     * the marker code to its fid lookup.
     */
    private static final int DEFAULT_COLUMN_INDEX = -1;
    /**
     * One text per table column: the localised total label under the first category column, empty
     * text under the other category columns, then one formatted summary per series.
     */
    private ArrayList<String> columnSummary = new ArrayList<>();
    private ArrayList<ArrayList<TableCell>> headerCellArray = new ArrayList<>();
    /**
     * Positions in the y array of series flagged with is_summary == 1.
     */
    private ArrayList<Integer> rowSummaryIndexList = new ArrayList<>();
    /**
     * Keys axis, fid, type, optional uniq_id, and col_index; it stays empty when the sort object
     * has no axis, which turns off both marker passes.
     */
    private HashMap<String, Object> tbSort;
    private boolean hasRowSummary;
    private boolean hasColumnSummary;

    /**
     * Number of header rows; parseInfo adds one per compare axis to this starting value of 1, and
     * parseYData resets it to 1 when there are no series values.
     */
    private int mHeaderLevel = 1;
    /**
     * Number of body rows; parseData sets it after subtotal rows are inserted, so it includes
     * them.
     */
    private int rowSize;
    private boolean shouldMergeDimensionDataCell = false;
    /**
     * One entry per column (categories then series): 1 for ascending, -1 for descending, 0 for
     * unsorted.
     */
    private int[] sortHeaderMarkers;
    /**
     * One flag per series, set when any of its warn_data entries equals 1.
     */
    private boolean[] warnHeaderMarkers;

    private final static String COL_SUMMARY_POSITION_BOTTOM = "bottom";
    private final static String ROW_SUMMARY_POSITION_RIGHT = "right";
    private boolean shouldColSummaryPositionBottom = true;
    private boolean shouldRowSummaryPositionRight = true;

    private boolean hasSubtotal = false;
    private ArrayList<Boolean> subtotalSwitchList = new ArrayList<>();
    /**
     * Subtotal rows keyed by the body row they follow, each row a list of cell texts with
     * categories first and series values after.
     */
    private HashMap<Integer, ArrayList<ArrayList<String>>> subTotalHashMap = new HashMap<>();
    /**
     * For each key in subTotalHashMap, the column where each subtotal row carries
     * SUBTOTAL_PLACEHOLDER, in the same order as its rows.
     */
    private HashMap<Integer, ArrayList<Integer>> subTotalIndexHashMap = new HashMap<>();
    /**
     * Keys of subTotalHashMap in ascending order, so insertions can be offset by the rows already
     * added above them.
     */
    private ArrayList<Integer> subtotalRowIndicesList = new ArrayList<>();
    public static final String SUBTOTAL_PLACEHOLDER = "[__subtotal__]";
    /**
     * Marker that replaces a repeated value in a merged column; the flip header builder reads it
     * to widen the previous cell.
     */
    public static final String EMPTY_SYMBOL = "!$";

    /**
     * One Gravity value per x field and then per y field, in payload order.
     */
    private ArrayList<Integer> alignmentMethods = new ArrayList<>();
    /**
     * Matches case-insensitively, so "Center" yields Gravity.CENTER; any other text, such as
     * "justify", yields Gravity.NO_GRAVITY.
     */
    private int getAlignmentMethod(String alignmentString) {
        int alignmentMethod = Gravity.NO_GRAVITY;
        if (alignmentString.equalsIgnoreCase("left")) {
            alignmentMethod = Gravity.LEFT;
        } else if (alignmentString.equalsIgnoreCase("center")) {
            alignmentMethod = Gravity.CENTER;
        } else if (alignmentString.equalsIgnoreCase("right")) {
            alignmentMethod = Gravity.RIGHT;
        }
        return alignmentMethod;
    }
    private int yOptionalSize = 0;
    /**
     * Count of y_optional series, which setSourceData appended to the end of y, so they are the
     * last entries of the series lists.
     */
    public int getyOptionalSize() {
        return yOptionalSize;
    }
    public ArrayList<Integer> getRowSummaryIndexList() {
        return rowSummaryIndexList;
    }
    public ArrayList<Integer> getAlignmentMethods() {
        return alignmentMethods;
    }

    @Override
    public String getCategoryName() {
        // Returns the first category name, or null when there are no categories.
        return mCategoryNameArray.size() > 0 ? mCategoryNameArray.get(0) : null;
    }

    public ArrayList<String> getColumnSummary() {
        return columnSummary;
    }

    public int getHeaderRowSize() {
        return mHeaderLevel;
    }

    public int getRowSize() {
        return rowSize;
    }

    public int getCategorySize() {
        return mCategoryNameArray.size();
    }

    public int getSeriesSize() {
        return mSeriesFidArray.size();
    }

    public boolean hasRowSummary() {
        return hasRowSummary;
    }

    public boolean hasColumnSummary() {
        return hasColumnSummary;
    }

    public HashMap<String, Object> getTbSort() {
        return tbSort;
    }
    /**
     * Clears and refills the map that parseInfo creates, so it depends on parseInfo having run and
     * keeps the map instance shared with getTbSort callers.
     */
    public void setTbSort(HashMap<String, Object> sort) {
        tbSort.clear();
        tbSort.putAll(sort);
    }

    public ArrayList<ArrayList<TableCell>> getHeaderCellArray() {
        return headerCellArray;
    }

    public ArrayList<ArrayList<Boolean>> getSeriesValueWarnArray() {
        return mSeriesValueWarnArray;
    }

    public ArrayList<ArrayList<Integer>> getCellTextColorArray() {
        return mCellTextColorArrays;
    }

    public ArrayList<ArrayList<Integer>> getCellBgColorArray() {
        return mCellBgColorArrays;
    }

    public int[] getSortHeaderMarkers() {
        return sortHeaderMarkers;
    }

    /** if the chart header's warning alerts is turned on*/
    public boolean[] getWarnHeaderMarkers() {
        return warnHeaderMarkers;
    }

    public boolean shouldColSummaryPositionBottom() {
        return shouldColSummaryPositionBottom;
    }

    public boolean shouldRowSummaryPositionRight() {
        return shouldRowSummaryPositionRight;
    }

    protected boolean advancedSortFlag;
    protected ArrayList<AdvancedSortBean> advancedSortArray;
    /**
     * Set from is_advanced_sort == 1 in parseAdvancedSort, and only for table charts.
     */
    public boolean isAdvancedSortFlag() {
        return advancedSortFlag;
    }
    public void setAdvancedSortFlag(boolean advancedSortFlag) {
        this.advancedSortFlag = advancedSortFlag;
    }
    public ArrayList<AdvancedSortBean> getAdvancedSortArray() {
        // Null until an advanced_sort array with at least one entry is parsed.
        return advancedSortArray;
    }
    public void setAdvancedSortArray(ArrayList<AdvancedSortBean> advancedSortArray) {
        this.advancedSortArray = advancedSortArray;
    }

    protected ArrayList<AdvancedSortBean> allFieldsArray = new ArrayList<>();
    /**
     * Every x and y field in payload order, followed by the row-summary y fields that
     * parseRowSumInfo appends again.
     */
    public ArrayList<AdvancedSortBean> getAllFieldsArray() {
        return allFieldsArray;
    }

    private boolean isTableFlip = false;
    public boolean isTableFlip() {
        return this.isTableFlip;
    }

    public ArrayList<ArrayList<String>> getCompareNamesArray() {
        return compareNamesArray;
    }

    @Override
    public void setSourceData(JsonObject srcData) {
        // Merges y_optional into y before the inherited parser sees the payload, so optional
        // series are treated like ordinary series; yOptionalSize keeps their count.
        JsonObject data = srcData.getAsJsonObject("data");
        if (data.has("y_optional")) {
            JsonArray y_optional = data.getAsJsonArray("y_optional");
            if (y_optional.size() > 0) {
                data.getAsJsonArray("y").addAll(data.getAsJsonArray("y_optional"));
            }
        }
        // The merged body data and the header cells are built only after the inherited parser has
        // filled the category and series lists.
        super.setSourceData(srcData);
        genTableData();
    }

    @Override
    protected void parseInfo(JsonObject info) {
        // The inherited info is read first; the sort and summary settings below are parsed after
        // it.
        super.parseInfo(info);
        parseAdvancedSort(info);
        parseAxisInfo(info);
        if (info.has("tb_statistic")) {
            JsonObject statisticObj = info.getAsJsonObject("tb_statistic");
            // When tb_statistic is present, its col and row entries are read without a has check,
            // so both keys are required.
            hasColumnSummary = statisticObj.get("col").getAsBoolean();
            hasRowSummary = statisticObj.get("row").getAsBoolean();
            if (statisticObj.has("number_row")) {
                boolean numberRow = statisticObj.get("number_row").getAsBoolean();
                // number_row alone is enough to turn on the row summary; it can set the flag but
                // never clear it.
                hasRowSummary |= numberRow;
            }
            if (statisticObj.has("col_pos")) {
                String colSummaryPosition = statisticObj.get("col_pos").getAsString();
                // Any value other than "bottom" clears the flag; when col_pos is absent the
                // earlier value stays.
                shouldColSummaryPositionBottom = COL_SUMMARY_POSITION_BOTTOM.equals(colSummaryPosition);
            }
            if (statisticObj.has("row_pos")) {
                String rowSummaryPosition = statisticObj.get("row_pos").getAsString();
                shouldRowSummaryPositionRight = ROW_SUMMARY_POSITION_RIGHT.equals(rowSummaryPosition);
            }
            if (statisticObj.has("subtotal")) {
                hasSubtotal = statisticObj.get("subtotal").getAsBoolean();
                // Switches are read only when subtotals are on; a malformed subtotal_setting
                // leaves the list partly filled or empty, and parseSubtotal then drops rows whose
                // column has no switch.
                if (hasSubtotal && statisticObj.has("subtotal_setting")) {
                    try {
                        JsonArray settingArray = statisticObj.getAsJsonObject("subtotal_setting").getAsJsonArray("dimensions");
                        for (JsonElement item: settingArray) {
                            subtotalSwitchList.add(item.getAsBoolean());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            hasColumnSummary = false;
            hasRowSummary = false;
            shouldColSummaryPositionBottom = true;
            shouldRowSummaryPositionRight = true;
        }

        if (info.has("tb_merge_cell")) {
            shouldMergeDimensionDataCell = info.get("tb_merge_cell").getAsBoolean();
        } else {
            // Merging of repeated dimension values is on by default and is turned off only by an
            // explicit false.
            shouldMergeDimensionDataCell = true;
        }

        if (info.has("tb_flip")) {
            try {
                isTableFlip = info.get("tb_flip").getAsBoolean();
            } catch (Exception e) {
                isTableFlip = false;
                e.printStackTrace();
            }
        } else {
            isTableFlip = false;
        }

        // Each compare axis adds one header row, so two compare fields give three header levels.
        mHeaderLevel += mCompareAxisFids.size();

        // Creates one empty name list per header level so parseCompareName can append by level.
        for (int level = 0; level < mHeaderLevel; level++) {
            compareNamesArray.add(new ArrayList<String>());
        }

        // The sort object is required; tbSort is filled only when it names an axis, and then fid
        // and type must be present too.
        JsonObject sortTemp = info.getAsJsonObject("sort");
        tbSort = new HashMap<>();
        if (sortTemp.has("axis")) {
            tbSort.put("axis", sortTemp.get("axis").getAsString());
            tbSort.put("fid", sortTemp.get("fid").getAsString());
            tbSort.put("type", sortTemp.get("type").getAsString());
            if (sortTemp.has("uniq_id")) {
                // A uniq_id that cannot be read as a long is stored as 0, and its presence
                // switches the marker passes from fid matching to uniq id matching.
                long uniqID = 0;
                try {
                    uniqID = sortTemp.get("uniq_id").getAsLong();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tbSort.put("uniq_id", uniqID);
            }
            if (sortTemp.has("col_index")) {
                int colIndex = sortTemp.get("col_index").getAsInt();
                tbSort.put("col_index", colIndex);
            } else {
                // With no col_index the marker passes mark every column between the first and last
                // match of the sort field.
                tbSort.put("col_index", DEFAULT_COLUMN_INDEX);
            }
        }
    }

    /**
     * Records every x field and then every y field as sort candidates in allFieldsArray.
     */
    private void parseAxisInfo(JsonObject info) {
        if (info.has("xAxis")) {
            parseFields(info.getAsJsonArray("xAxis"), "x");
        }

        if (info.has("yAxis")) {
            parseFields(info.getAsJsonArray("yAxis"), "y");
        }
    }

    /**
     * Each entry becomes an AdvancedSortBean tagged with axisType; the display name is nick_name
     * unless it is absent or empty, when name is used, so a field with neither key throws.
     */
    private void parseFields(JsonArray fieldsArray, String axisType) {
        Iterator<JsonElement> iterator = fieldsArray.iterator();
        while (iterator.hasNext()) {
            AdvancedSortBean bean = new AdvancedSortBean();

            JsonObject field = iterator.next().getAsJsonObject();
            String fieldName;
            if (field.has("nick_name")) {
                fieldName = field.get("nick_name").getAsString();
                if ("".equals(fieldName)) {
                    fieldName = field.get("name").getAsString();
                }
            } else {
                fieldName = field.get("name").getAsString();
            }
            bean.setName(fieldName);

            // An unreadable uniq_id is logged and the bean keeps its default id.
            if (field.has("uniq_id")) {
                try {
                    bean.setUniqId(field.get("uniq_id").getAsLong());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (field.has("fid")) {
                bean.setFid(field.get("fid").getAsString());
            }

            bean.setAxis(axisType);

            allFieldsArray.add(bean);
        }
    }

    protected void parseAdvancedSort(JsonObject info) {
        // Advanced sort applies only to plain table charts; for others advancedSortFlag and
        // advancedSortArray keep their current values.
        if (chartType != ChartType.CHART_TYPE_TABLE) {
            return;
        }

        // Any parse failure is reported with the whole info object, leaving the beans parsed so
        // far in advancedSortArray.
        try {

            if (info.has("is_advanced_sort")) {
                advancedSortFlag = (info.get("is_advanced_sort").getAsInt() == 1);
            }

            if (info.has("advanced_sort")) {
                JsonArray advanceSortTemp = info.getAsJsonArray("advanced_sort");
                // An empty advanced_sort array leaves advancedSortArray untouched rather than
                // replacing it with an empty list.
                if (advanceSortTemp != null && advanceSortTemp.size() > 0) {
                    advancedSortArray = new ArrayList<>();
                    for (JsonElement itemElement : advanceSortTemp) {
                        JsonObject item = itemElement.getAsJsonObject();

                        AdvancedSortBean bean = new AdvancedSortBean();
                        if (item.has("name")) {
                            bean.setName(item.get("name").getAsString());
                        }

                        if (item.has("fid")) {
                            bean.setFid(item.get("fid").getAsString());
                        }

                        if (item.has("axis")) {
                            bean.setAxis(item.get("axis").getAsString());
                        }

                        if (item.has("uniq_id")) {
                            try {
                                bean.setUniqId(item.get("uniq_id").getAsLong());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (item.has("type")) {
                            bean.setType(item.get("type").getAsString());
                        }

                        advancedSortArray.add(bean);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportJsonErrorWithInfo(e, info, "parse table-chart advanced_sort exception");
        }

    }

    @Override
    protected void parseData(JsonObject data) {
        // Subtotals are parsed before x and y, but they are inserted only at the end, so the warn,
        // colour and summary lists are first built for the original rows and then receive the
        // subtotal rows.
        parseSubtotal(data);
        parseXData(data);
        parseYData(data);
        parseRowSumInfo(data);
        parseAlignmentMethods(data);
        addSubtotalDataIntoXY();
        // rowSize is taken after subtotal insertion, so it counts subtotal rows; with no
        // categories the first series sets it.
        if (mCategoryValueArrays.size() > 0) {
            rowSize = mCategoryValueArrays.get(0).size();
        } else if (mSeriesValueArrays.size() > 0) {
            rowSize = mSeriesValueArrays.get(0).size();
        }
    }

    /**
     * Picks the summary series from y by their recorded positions and appends them to
     * allFieldsArray as y fields; positions past the end of y are skipped.
     */
    private void parseRowSumInfo(JsonObject data) {
        if (hasRowSummary) {
            JsonArray Y = data.getAsJsonArray("y");
            JsonArray tempArray = new JsonArray();
            for (int index = 0; index < rowSummaryIndexList.size(); index++) {
                int indexItem = rowSummaryIndexList.get(index);
                if (indexItem < Y.size()) {
                    tempArray.add(Y.get(indexItem));
                }
            }
            parseFields(tempArray, "y");
        }
    }

    @Override
    protected void parseXData(JsonObject data) {
        super.parseXData(data);
        // Adds one entry per x field so the series summaries added by parseColumnSummary line up
        // with the series columns; with two x fields the list starts as [total label, ""].
        if (hasColumnSummary) {
            int size = data.getAsJsonArray("x").size();
            for (int index = 0; index < size; index++) {
                String str = "";
                if (index == 0) {
                    str = Utils.getResources().getString(R.string.chart_table_total);
                }
                columnSummary.add(str);
            }
        }
        // The marker arrays must be allocated before parseYData, which writes warnHeaderMarkers
        // and the y-axis sort markers.
        parseHeaderMarks(data);
        fillCategoryCellColor();
    }

    /**
     * Sizes the marker arrays from the x and y arrays and, for an x-axis sort, marks the sorted
     * column.
     */
    private void parseHeaderMarks(JsonObject data) {
        int categorySize = 0;
        int seriesSize = 0;
        try {
            JsonArray XAxis = data.getAsJsonArray("x");
            JsonArray YAxis = data.getAsJsonArray("y");
            categorySize = XAxis.size();
            seriesSize = YAxis.size();
            sortHeaderMarkers = new int[categorySize + seriesSize];
            warnHeaderMarkers = new boolean[seriesSize];
        } catch (Exception e) {
            Log.e(TAG, "init model error");
        }

        try {
            // Only an x-axis sort is marked here; a y-axis sort is marked at the end of parseYData
            // once series data are read.
            if (tbSort.size() > 0 && tbSort.get("axis").equals("x")) {
                Long uniqID = (Long)(tbSort.get("uniq_id"));
                Object currentFid = tbSort.get("fid").toString();
                int sortHeaderMark = 0;
                ArrayList<Object> categoryFids = new ArrayList<>();
                ArrayList<Object> seriesFids = new ArrayList<>();
                int colIndex = (Integer)tbSort.get("col_index");

                // Without a uniq_id the sort fid is matched against field ids; with one it is
                // matched against the Long uniq ids, so both sides compare as the same type.
                if (uniqID == null) {
                    categoryFids.addAll(mCategoryFidArray);
                    seriesFids.addAll(mSeriesFidArray);
                } else {
                    currentFid = uniqID;
                    categoryFids.addAll(mCategoryUniqIdArray);
                    seriesFids.addAll(mSeriesUniqIdArray);
                }

                // An explicit column index marks that one column when the category there matches;
                // otherwise the code falls back to matching by field.
                if (colIndex != DEFAULT_COLUMN_INDEX && categoryFids.get(colIndex).equals(currentFid)) {
                    if (tbSort.get("type").equals("asc")) {
                        sortHeaderMark = 1;
                    } else if (tbSort.get("type").equals("desc")) {
                        sortHeaderMark = -1;
                    }
                    sortHeaderMarkers[colIndex] = sortHeaderMark;
                } else if (categoryFids.contains(currentFid)) {
                    // Marks every column from the first to the last match, including columns in
                    // between; with categories [a, b] and sort field b, only marker 1 is set.
                    int headerMarkStart = categoryFids.indexOf(currentFid);
                    int headerMarkEnd = categoryFids.lastIndexOf(currentFid);
                    if (tbSort.get("type").equals("asc")) {
                        sortHeaderMark = 1;
                    } else if (tbSort.get("type").equals("desc")) {
                        sortHeaderMark = -1;
                    }
                    for (int headerMarkIndex = headerMarkStart; headerMarkIndex <= headerMarkEnd; headerMarkIndex++) {
                        sortHeaderMarkers[headerMarkIndex] = sortHeaderMark;
                    }
                } else if (seriesFids.contains(currentFid)) {
                    // Series matches are offset by the category count: with 2 categories and
                    // series fids [c, d, c], sorting on c marks markers 2 through 4.
                    int headerMarkStart = seriesFids.indexOf(currentFid);
                    int headerMarkEnd = seriesFids.lastIndexOf(currentFid);
                    if (tbSort.get("type").equals("asc")) {
                        sortHeaderMark = 1;
                    } else if (tbSort.get("type").equals("desc")) {
                        sortHeaderMark = -1;
                    }
                    for (int sortHeaderMarkerIndex = headerMarkStart; sortHeaderMarkerIndex <= headerMarkEnd; sortHeaderMarkerIndex++) {
                        sortHeaderMarkers[categoryFids.size() + sortHeaderMarkerIndex] = sortHeaderMark;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Provisional row count; parseData overwrites rowSize after subtotals are inserted.
        rowSize = mCategoryValueArray.size();
    }

    /**
     * Adds one colour list per category column with every row at Integer.MIN_VALUE, before
     * parseCellStyles adds the series columns, so the colour lists stay indexed as categories
     * first.
     */
    private void fillCategoryCellColor() {
        for (int index = 0; index < mCategoryValueArrays.size(); index++) {
            ArrayList<Integer> textColorArray = new ArrayList<>();
            ArrayList<Integer> bgColorArray = new ArrayList<>();
            int size = mCategoryValueArrays.get(index).size();
            for (int i = 0; i < size; i++) {
                textColorArray.add(Integer.MIN_VALUE);
                bgColorArray.add(Integer.MIN_VALUE);
            }
            mCellTextColorArrays.add(textColorArray);
            mCellBgColorArrays.add(bgColorArray);
        }
    }

    @Override
    protected void parseYData(JsonObject data) {
        super.parseYData(data);
        if (data.has("y_optional")) {
            JsonArray y_optional = data.getAsJsonArray("y_optional");
            // y_optional has already been appended to y in setSourceData, so its series are
            // handled by the loop below like any other.
            yOptionalSize = y_optional.size();
        }
        JsonArray YAxis = data.getAsJsonArray("y");
        int seriesCount = YAxis.size();
        for (int sizeIndex = 0; sizeIndex < seriesCount; sizeIndex++) {
            JsonObject seriesObject = YAxis.get(sizeIndex).getAsJsonObject();
            ArrayList<Boolean> valueWarnArray = new ArrayList<>();
            // Starts with one false per data value; warn_data, when present, replaces this list
            // entirely, so its length then follows warn_data instead of data.
            int valueSize = seriesObject.getAsJsonArray("data").getAsJsonArray().size();
            for (int index = 0; index < valueSize; index++) {
                valueWarnArray.add(false);
            }

            if (seriesObject.has("warn_data")) {
                valueWarnArray.clear();
                for (JsonElement item : seriesObject.getAsJsonArray("warn_data")) {
                    int value = item.getAsInt();
                    if (value == Integer.valueOf(value) && value == 1) {
                        valueWarnArray.add(true);
                        // A single warning value is enough to flag the series header.
                        warnHeaderMarkers[sizeIndex] = true;
                    } else {
                        valueWarnArray.add(false);
                    }
                }
            }

            if (hasColumnSummary) {
                parseColumnSummary(seriesObject, sizeIndex);
                // Reserves the warn slot for the column-summary cell so the list matches the
                // column with its summary row.
                valueWarnArray.add(false);
            }

            boolean isSummaryValue = false;
            // A missing or non-numeric is_summary counts as a plain series.
            try {
                if (seriesObject.get("is_summary").getAsInt() == 1) {
                    isSummaryValue = true;
                } else {
                    isSummaryValue = false;
                }
            } catch (Exception ignore) {

            }
            if (isSummaryValue) {
                rowSummaryIndexList.add(sizeIndex);
            }
            parseCompareName(seriesObject, isSummaryValue, sizeIndex);
            // 分别填充cell的颜色数组
            parseCellStyles(seriesObject, warnHeaderMarkers[sizeIndex], valueWarnArray);
            mSeriesValueWarnArray.add(valueWarnArray);
        }

        try {
            // Marks a y-axis sort; col_index here is a column position across categories and
            // series, so the category count is subtracted to reach the series entry: with 2
            // categories, col_index 3 means series 1.
            if (tbSort.size() > 0 && tbSort.get("axis").equals("y")) {
                Long uniqID = (Long)(tbSort.get("uniq_id"));
                Object currentFid = tbSort.get("fid").toString();
                ArrayList<Object> seriesFids = new ArrayList<>();
                ArrayList<Object> categoryFids = new ArrayList<>();
                if (uniqID == null) {
                    seriesFids.addAll(mSeriesFidArray);
                    categoryFids.addAll(mCategoryFidArray);
                } else {
                    currentFid = uniqID;
                    seriesFids.addAll(mSeriesUniqIdArray);
                    categoryFids.addAll(mCategoryUniqIdArray);
                }
                int colIndex = (Integer)tbSort.get("col_index");
                if (colIndex != DEFAULT_COLUMN_INDEX && seriesFids.get(colIndex - categoryFids.size()).equals(currentFid)) {
                    int sordHeaderMark = 0;
                    if (tbSort.get("type").equals("asc")) {
                        sordHeaderMark = 1;
                    } else if (tbSort.get("type").equals("desc")) {
                        sordHeaderMark = -1;
                    }
                    sortHeaderMarkers[colIndex] = sordHeaderMark;
                } else if (categoryFids.contains(currentFid)) {
                    int headerMarkStart = categoryFids.indexOf(currentFid);
                    int headerMarkEnd = categoryFids.lastIndexOf(currentFid);
                    int sortHeaderMark = 0;
                    if (tbSort.get("type").equals("asc")) {
                        sortHeaderMark = 1;
                    } else if (tbSort.get("type").equals("desc")) {
                        sortHeaderMark = -1;
                    }
                    for (int markerIndex = headerMarkStart; markerIndex <= headerMarkEnd; markerIndex++) {
                        sortHeaderMarkers[markerIndex] = sortHeaderMark;
                    }
                } else if (seriesFids.contains(currentFid)) {
                    int headerMarkStart = seriesFids.indexOf(currentFid);
                    int headerMarkEnd = seriesFids.lastIndexOf(currentFid);
                    int sortHeaderMark = 0;
                    if (tbSort.get("type").equals("asc")) {
                        sortHeaderMark = 1;
                    } else if (tbSort.get("type").equals("desc")) {
                        sortHeaderMark = -1;
                    }
                    for (int markIndex = headerMarkStart; markIndex <= headerMarkEnd; markIndex++) {
                        sortHeaderMarkers[categoryFids.size() + markIndex] = sortHeaderMark;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no series values there is no multi-level series header, so a single header row is
        // used.
        if (mSeriesValueArrays.size() == 0) {
            mHeaderLevel = 1;
        }

        adjustCompareNames();
    }

    /**
     * Parses col_summary and formats it with the formatter at the same series index; on any
     * failure the cell shows "--" and the payload is reported.
     */
    private void parseColumnSummary(JsonObject data, int sizeIndex) {
        String summary;
        try {
            Double value = getValueFromString(data.get("col_summary").getAsString());
            summary = getFormattedSeriesValue(value, mSeriesFormatterArray.get(sizeIndex), "");
        } catch (Exception e) {
            CrashReporter.getInstance().reportJsonErrorWithInfo(e, data, "parse column summary exception");
            summary = "--";
        }

        columnSummary.add(summary);
    }

    /**
     * Appends this series' header name to each level it fills.
     */
    private void parseCompareName(JsonObject data, boolean isSummaryValue, int sizeIndex) {
        // An array of compare names must hold at least mHeaderLevel entries, one per header level.
        if (data.has("compare_names") && data.get("compare_names").isJsonArray()) {
            JsonArray compare_names = data.getAsJsonArray("compare_names");
            for (int level = 0; level < mHeaderLevel; level++) {
                compareNamesArray.get(level).add(compare_names.get(level).getAsString());
            }
        } else if (data.has("compare_names") && hasRowSummary && isSummaryValue) {
            for (int level = 0; level < mHeaderLevel; level++) {
                String nameItem = mSeriesNameArray.get(sizeIndex);
                if (level != 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(mSeriesNameArray.get(sizeIndex));
                    if (compareNamesArray.size() > level && compareNamesArray.get(level).size() < mSeriesUnits.size()) {
                        sb.append(mSeriesUnits.get(compareNamesArray.get(level).size()));
                    }
                    nameItem = sb.toString();
                }
                compareNamesArray.get(level).add(nameItem);
            }
        } else {
            // Other series add their name only at level 0, so the lower levels can end up shorter
            // than level 0.
            String name = data.get("name").getAsString();
            compareNamesArray.get(0).add(name);
        }
    }

    /**
     * With a single header level, level 0 becomes mSeriesNameArray itself rather than a copy, so
     * the units appended below also change mSeriesNameArray.
     */
    private void adjustCompareNames() {
        if (mHeaderLevel == 1 && mSeriesNameArray.size() > 0) {
            compareNamesArray = new ArrayList<>();
            compareNamesArray.add(mSeriesNameArray);
        }

        if (compareNamesArray.size() > 0) {
            ArrayList<String> tempList = compareNamesArray.get(0);
            // Units are appended only when there is exactly one unit per top-level name; a name
            // "Sales" with unit "(k)" becomes "Sales(k)".
            if (tempList.size() == mSeriesUnits.size()) {
                for (int nameIndex = 0; nameIndex < tempList.size(); nameIndex++) {
                    tempList.set(nameIndex, tempList.get(nameIndex)+ mSeriesUnits.get(nameIndex));
                }
            }
            compareNamesArray.set(0, tempList);
        }
    }

    /**
     * Reads subtotal rows grouped under the body row index they follow and keeps the rows whose
     * dimension has subtotals switched on.
     */
    private void parseSubtotal(JsonObject data) {
        if (data.has("subtotal")) {
            JsonObject obj = data.getAsJsonObject("subtotal");
            for (Map.Entry<String, JsonElement> entry: obj.entrySet()) {
                String indexKey = entry.getKey();
                // The cast needs every value in the subtotal object to be a JSON array.
                JsonArray array = (JsonArray) entry.getValue();
                ArrayList<ArrayList<String>> singleLevelData = new ArrayList<>();
                ArrayList<Integer> singleLevelIndexTemp = new ArrayList<>();
                for (JsonElement element: array) {
                    JsonArray subArray = element.getAsJsonArray();
                    ArrayList<String> stringItem = new ArrayList<>();
                    for (JsonElement item: subArray) {
                        if (item.isJsonNull()) {
                            stringItem.add("--");
                            continue;
                        }
                        if (item.isJsonArray()) {
                            JsonArray innerArray = item.getAsJsonArray();
                            // An empty inner array adds no cell, which moves the following cells
                            // one position to the left.
                            if (innerArray.size() > 0) {
                                JsonElement element1 = innerArray.get(0);
                                if (element1.isJsonNull()) {
                                    stringItem.add("--");
                                } else {
                                    stringItem.add(element1.getAsString());
                                }
                            }
                        } else {
                            stringItem.add(item.getAsString());
                        }
                    }
                    // The placeholder's position names the dimension column the subtotal belongs
                    // to. The row is kept only if subtotal_setting switched that dimension on; a
                    // position the setting has no entry for counts as off.
                    int subtotalIndex = stringItem.indexOf(SUBTOTAL_PLACEHOLDER);
                    if (subtotalIndex != -1 && subtotalIndex < subtotalSwitchList.size() && subtotalSwitchList.get(subtotalIndex)) {
                        singleLevelData.add(stringItem);
                        singleLevelIndexTemp.add(subtotalIndex);
                    }
                }

                if (singleLevelData.size() > 0) {
                    // A key that is not an integer string throws here; groups with no kept rows
                    // are left out of all three collections.
                    subTotalHashMap.put(Integer.valueOf(indexKey), singleLevelData);
                    subTotalIndexHashMap.put(Integer.valueOf(indexKey), singleLevelIndexTemp);
                    subtotalRowIndicesList.add(Integer.valueOf(indexKey));
                }
            }

            // Ascending order lets addSubtotalDataIntoXY place each group by adding the count of
            // rows already inserted above it.
            Collections.sort(subtotalRowIndicesList);
        }
    }

    /**
     * Reads the alignment for every x field and then every y field, so the list follows the column
     * order of the table.
     */
    private void parseAlignmentMethods(JsonObject data) {
        try {
            JsonArray XAxis = data.getAsJsonArray("x");
            JsonArray YAxis = data.getAsJsonArray("y");

            for (JsonElement item : XAxis) {
                JsonObject object = item.getAsJsonObject();
                if (object.has("alignment_method")) {
                    String alignmentMethodString = object.get("alignment_method").getAsString();
                    alignmentMethods.add(getAlignmentMethod(alignmentMethodString));
                } else {
                    alignmentMethods.add(Gravity.NO_GRAVITY);
                }
            }
            for (JsonElement item : YAxis) {
                JsonObject object = item.getAsJsonObject();
                if (object.has("alignment_method")) {
                    String alignmentMethodString = object.get("alignment_method").getAsString();
                    alignmentMethods.add(getAlignmentMethod(alignmentMethodString));
                } else {
                    alignmentMethods.add(Gravity.NO_GRAVITY);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "init model error");
        }
    }

    /**
     * Splices subtotal rows into the category values, series values, colour lists and warn lists
     * right after the body row named by each key.
     */
    private void addSubtotalDataIntoXY() {
        if (subtotalRowIndicesList.size() == 0) {
            return;
        }

        int categoryFidsSize = mCategoryFidArray.size();
        int seriesFidsSize = mSeriesFidArray.size();
        int shift = 0;
        // For keys 2 and 5, with one subtotal row under 2 and two under 5, the first goes to index
        // 3, shift becomes 1, and the others go to indices 7 and 8, directly after the original
        // row 5, which now sits at 6.
        for (Integer key: subtotalRowIndicesList) {
            ArrayList<ArrayList<String>> subtotalData = subTotalHashMap.get(key);
            int subtotalSize = subtotalData.size();

            for (int categoryIndex = 0; categoryIndex < categoryFidsSize; categoryIndex++) {
                for (int subTotalDataIndex = 0; subTotalDataIndex < subtotalSize; subTotalDataIndex++) {
                    int insertIndex = key + shift + subTotalDataIndex + 1;
                    // An insert point beyond the list end is skipped, while one equal to the size
                    // appends.
                    if (insertIndex <= mCategoryValueArrays.get(categoryIndex).size()) {
                        mCategoryValueArrays.get(categoryIndex).add(insertIndex, subtotalData.get(subTotalDataIndex).get(categoryIndex));
                    }
                }
            }

            for (int seriesIndex = 0; seriesIndex < seriesFidsSize; seriesIndex++) {
                for (int subTotalDataIndex = 0; subTotalDataIndex < subtotalSize; subTotalDataIndex++) {
                    // "--" and unparsable cells become NaN. Values use a dot as the decimal
                    // separator.
                    Number value = Double.NaN;
                    try {
                        // Series values follow the category cells in a subtotal row, so series s
                        // is read at position s + category count.
                        String valueString = subtotalData.get(subTotalDataIndex).get(seriesIndex + categoryFidsSize);
                        if (!valueString.equals("--")) {
                            value = NumberFormat.getNumberInstance(Locale.US).parse(valueString);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int insertIndex = subTotalDataIndex + 1 + (key + shift);
                    if (insertIndex <= mSeriesValueArrays.get(seriesIndex).size()) {
                        mSeriesValueArrays.get(seriesIndex).add(insertIndex, value);
                    }
                }
            }

            // Cells left of the placeholder column get the default MIN_VALUE, and cells from that
            // column onwards get MAX_VALUE; with the placeholder at column 1, column 0 gets
            // MIN_VALUE and every later column gets MAX_VALUE.
            for (int cellTextIndex = 0; cellTextIndex < mCellTextColorArrays.size(); cellTextIndex++) {
                for (int subtotalCount = 0; subtotalCount < subtotalSize; subtotalCount++) {
                    int subtotalColumnIndex = subTotalIndexHashMap.get(key).get(subtotalCount);
                    int insertIndex = key + shift + subtotalCount + 1;
                    if (cellTextIndex < subtotalColumnIndex) {
                        if (insertIndex <= mCellTextColorArrays.get(cellTextIndex).size()) {
                            mCellTextColorArrays.get(cellTextIndex).add(insertIndex, Integer.MIN_VALUE);
                        }
                        if (insertIndex <= mCellBgColorArrays.get(cellTextIndex).size()) {
                            mCellBgColorArrays.get(cellTextIndex).add(insertIndex, Integer.MIN_VALUE);
                        }
                    } else {
                        if (insertIndex <= mCellTextColorArrays.get(cellTextIndex).size()) {
                            mCellTextColorArrays.get(cellTextIndex).add(insertIndex, Integer.MAX_VALUE);
                        }
                        if (insertIndex <= mCellBgColorArrays.get(cellTextIndex).size()) {
                            mCellBgColorArrays.get(cellTextIndex).add(insertIndex, Integer.MAX_VALUE);
                        }
                    }
                }
            }

            // Subtotal rows never carry warnings.
            for (int index = 0; index < mSeriesValueWarnArray.size(); index++) {
                for (int subIndex = 0; subIndex < subtotalSize; subIndex++) {
                    int insertIndex = subIndex + 1 + (key + shift);
                    if (insertIndex <= mSeriesValueWarnArray.get(index).size()) {
                        mSeriesValueWarnArray.get(index).add(insertIndex, false);
                    }
                }
            }

            // Later groups move down by the number of rows this group added.
            shift += subtotalSize;
        }
    }

    /**
     * Builds this series' text and background colour lists, one entry per row, and appends them
     * after the category colour lists.
     */
    private void parseCellStyles(JsonObject seriesObject, boolean warning, ArrayList<Boolean> valueWarnArray) {
        ArrayList<Integer> bgColorTempArray = new ArrayList<>();
        ArrayList<Integer> textColorTempArray = new ArrayList<>();

        int columnSummarySize = 0;
        if (seriesObject.has("cell_styles")) {
            int cellStyleSize = seriesObject.get("cell_styles").getAsJsonArray().size();
            // The expected count adds one for the summary cell, because valueWarnArray already has
            // its summary slot; the styles array itself carries no entry for it.
            if (hasColumnSummary) {
                columnSummarySize = cellStyleSize + 1;
            } else {
                columnSummarySize = cellStyleSize;
            }
        }

        // When warnings are shown for this series, custom cell styles are ignored and every cell
        // gets the default colour.
        if (getWarnSwitch() && warning) {
            for (Boolean item : valueWarnArray) {
                textColorTempArray.add(Integer.MIN_VALUE);
                bgColorTempArray.add(Integer.MIN_VALUE);
            }
        } else if (seriesObject.has("cell_styles") && columnSummarySize == valueWarnArray.size()) {
            JsonArray array = seriesObject.get("cell_styles").getAsJsonArray();
            // The lists receive one entry per style, so with a column summary they end one entry
            // shorter than valueWarnArray.
            for (JsonElement element : array) {
                if (element.isJsonNull()) {
                    bgColorTempArray.add(Integer.MIN_VALUE);
                    textColorTempArray.add(Integer.MIN_VALUE);
                    continue;
                }
                JsonObject itemObject = element.getAsJsonObject();
                try {
                    // A missing key or a colour Utils.parseColor cannot read falls back to the
                    // default for that cell only.
                    bgColorTempArray.add(Utils.parseColor(itemObject.get("backgroundColor").getAsString()));
                } catch (Exception e) {
                    bgColorTempArray.add(Integer.MIN_VALUE);
                }

                try {
                    textColorTempArray.add(Utils.parseColor(itemObject.get("color").getAsString()));
                } catch (Exception e) {
                    textColorTempArray.add(Integer.MIN_VALUE);
                }
            }
        } else {
            int defaultColor = Integer.MIN_VALUE;
            for (Boolean index : valueWarnArray) {
                bgColorTempArray.add(defaultColor);
                textColorTempArray.add(defaultColor);
            }
        }

        mCellBgColorArrays.add(bgColorTempArray);
        mCellTextColorArrays.add(textColorTempArray);
    }

    @Override
    protected void checkDataEmpty() {
        // A table counts as empty only when it has neither category nor series values.
        empty = mCategoryValueArrays.size() == 0 && mSeriesValueArrays.size() == 0;
    }

    /**
     * Does nothing for tables; cell colours come from cell_styles in parseCellStyles.
     */
    @Override
    protected void parseColors(JsonObject info, JsonObject themeContent) {
    }

    /**
     * Does nothing for tables.
     */
    @Override
    public void parseComment(JsonObject data) {
    }

    @Override
    protected void formatSeriesValues() {
        boolean isClickLabel = false;
        // Formats every series value with its formatter and unit, using the non-click-label form.
        this.mFormattedSeriesValueArrays = getFormattedSeriesValueArray(mSeriesValueArrays, mSeriesFormatterArray, mSeriesUnits, isClickLabel);
    }

    /**
     * Merging rewrites the formatted category values, and for flipped tables also
     * compareNamesArray, in place before the header cells are built from them.
     */
    private void genTableData() {
        if (shouldMergeDimensionDataCell) {
            if(isTableFlip) {
                genBodyDimensionData();
                genBodySeriesNameData();
            } else {
                genBodyDimensionData();
            }
        }
        headerCellArray = genHeaderData(0, mCategoryFidArray.size() + mSeriesFidArray.size());
    }

    /**
     * generate the header info of the table
     */
    public ArrayList<ArrayList<TableCell>> genHeaderData(int start, int end) {
        // Builds header cells for columns in [start, end), counting categories first and series
        // after; with 2 categories and 3 series, start 1 and end 4 cover category 1 and series 0
        // and 1.
        ArrayList<ArrayList<TableCell>> headerArray = new ArrayList<>();
        for (int level = 0; level < mHeaderLevel; level++) {
            headerArray.add(new ArrayList<TableCell>());
        }
        genHeaderDimensionData(start, end, headerArray);
        genHeaderValuesData(start, end, headerArray);
        return headerArray;
    }

    /**
     * For a flipped table, gives each category its own row with one name cell whose colCount is
     * the header level count, so it spans the series header levels.
     */
    public ArrayList<ArrayList<TableCell>> genFlipHeaderDimensionNameData() {
        ArrayList<ArrayList<TableCell>> headerArray = new ArrayList<>();
        int columnSize = mCategoryFidArray.size();
        for (int columnIndex = 0; columnIndex < columnSize; columnIndex++) {
            headerArray.add(new ArrayList<TableCell>());
        }
        int dimensionColumn = mHeaderLevel;
        int headRow = mCategoryFidArray.size();
        for (int index = 0; index < headRow; index++) {
            addTableCell(headerArray.get(index), 1, dimensionColumn, mCategoryNameArray.get(index));
        }
        return headerArray;
    }

    /**
     * For a flipped table, turns the category values into header rows; every row but the last
     * merges runs of EMPTY_SYMBOL into wider cells.
     */
    public ArrayList<ArrayList<TableCell>> genFlipHeaderDimensionValueData() {
        ArrayList<ArrayList<TableCell>> headerArray = new ArrayList<>();
        int categoryRow = mCategoryFidArray.size();
        int rowSize = this.rowSize;

        for (int rowIndex = 0; rowIndex < categoryRow; rowIndex++) {
            headerArray.add(new ArrayList<TableCell>());
        }

        // A single category has no merge markers, so each value becomes its own cell.
        if (categoryRow == 1) {
            for (int index = 0; index < mFormattedCategoryValueArrays.get(0).size(); index++) {
                addTableCell(headerArray.get(0), 1, 1, mFormattedCategoryValueArrays.get(0).get(index));
            }
            return headerArray;
        }

        int row = mCategoryFidArray.size();
        for (int rowIndex = 0; rowIndex < row - 1; rowIndex++) {
            ArrayList<TableCell> headerTableCellArray = headerArray.get(rowIndex);
            ArrayList<String> headValueArray = mFormattedCategoryValueArrays.get(rowIndex);

            String lastAvailableValue = headValueArray.get(0);
            int rowSpan = 1;
            // Each EMPTY_SYMBOL widens the pending cell; ["A", "!$", "!$", "B"] gives A with width
            // 3 and then B with width 1, the run length going into colCount.
            for (int j = 1; j < rowSize; j++) {
                String currentValue = headValueArray.get(j);
                if (currentValue.equals(EMPTY_SYMBOL)) {
                    rowSpan++;
                    currentValue = lastAvailableValue;
                } else {
                    addTableCell(headerTableCellArray, 1, rowSpan, lastAvailableValue);
                    rowSpan = 1;
                }
                lastAvailableValue = currentValue;
            }
            addTableCell(headerTableCellArray, 1, rowSpan, lastAvailableValue);
        }

        ArrayList<TableCell> lastHeaderCellArray = headerArray.get(row - 1);
        ArrayList<String> lastCategoryValueArray = mFormattedCategoryValueArrays.get(row - 1);
        // The last category row was never merged, so each value gets its own cell, stopping early
        // if that list is shorter than rowSize.
        for ( int index = 0; index < rowSize; index++) {
            if (index >= lastCategoryValueArray.size()) {
                break;
            }
            addTableCell(lastHeaderCellArray, 1, 1, lastCategoryValueArray.get(index));
        }
        return headerArray;
    }

    private void genHeaderDimensionData(int start, int end, ArrayList<ArrayList<TableCell>> headerArray) {
        int categorySize = getCategorySize();
        // Only category columns are handled here; the end is clamped to the category count, and
        // every header level repeats the same dimension names.
        end = end > categorySize ? categorySize : end;
        for (int level = 0; level < mHeaderLevel; level++) {
            ArrayList<TableCell> headerTableCellArray = headerArray.get(level);
            for (int dimensionIndex = start; dimensionIndex < end; dimensionIndex++) {
                addTableCell(headerTableCellArray, 1, 1, mCategoryNameArray.get(dimensionIndex));
            }
        }
    }

    private void genHeaderValuesData(int start, int end, ArrayList<ArrayList<TableCell>> headerArray) {
        int dimensionSize = getCategorySize();
        // Converts table column positions into series positions; with 2 categories, start 0 and
        // end 5 cover series 0 to 2.
        int seriesStart = start - dimensionSize;
        int seriesEnd = end - dimensionSize;

        if (seriesEnd <= 0) {
            return;
        }

        seriesStart = seriesStart < 0 ? 0 : seriesStart;

        if (compareNamesArray.size() <= 0) {
            return;
        }

        // A single level needs no merging, so each series name becomes one cell.
        if (mHeaderLevel == 1) {
            ArrayList<TableCell> currentHeaderRow = headerArray.get(0);
            ArrayList<String> currentCompareName = compareNamesArray.get(0);
            for (int compareNameIndex = seriesStart; compareNameIndex < seriesEnd; compareNameIndex++) {
                addTableCell(currentHeaderRow, 1, 1, currentCompareName.get(compareNameIndex));
            }
            return;
        }

        // Boundaries of the segments that merged cells may not cross; it starts as the whole range
        // and each upper level splits it further.
        ArrayList<Integer> mergeSectionsArray = new ArrayList<>();
        mergeSectionsArray.add(seriesStart);
        mergeSectionsArray.add(seriesEnd);

        // The level count here is taken from compareNamesArray rather than mHeaderLevel.
        int headerLevel = compareNamesArray.size();
        for (int level = 0; level < headerLevel - 1; level++) {
            ArrayList<TableCell> currentHeaderRow = headerArray.get(level);
            ArrayList<String> currentCompareName = compareNamesArray.get(level);
            ArrayList<Integer> currentMergeArray = new ArrayList<>();
            // The loop walks a snapshot while genHeaderRowData inserts into the live list;
            // addIndex keeps the insert position ahead of the boundaries already added.
            currentMergeArray.addAll(mergeSectionsArray);

            int addIndex = 0;
            for (int mergeIndex = 0; mergeIndex < currentMergeArray.size() - 1; mergeIndex ++) {
                int count = genHeaderRowData(currentCompareName, mergeIndex + addIndex, currentMergeArray.get(mergeIndex), currentMergeArray.get(mergeIndex + 1), currentHeaderRow, mergeSectionsArray);
                addIndex += count;
            }
        }

        // The bottom level is never merged, so each series gets its own cell.
        ArrayList<TableCell> currentHeaderRow = headerArray.get(headerLevel - 1);
        ArrayList<String> currentCompareName = compareNamesArray.get(headerLevel - 1);

        for (int index = seriesStart; index < seriesEnd; index ++) {
            if (index < currentCompareName.size())
                addTableCell(currentHeaderRow, 1, 1, currentCompareName.get(index));
        }
    }

    /**
     * Emits one cell per run of equal names inside [segmentStart, segmentEnd) and inserts each new
     * run start into mergeSectionsArray after position index, returning the number inserted; for
     * [Q1, Q1, Q2] over [0, 3) it emits Q1 spanning 2, inserts 2 to give [0, 2, 3], emits Q2
     * spanning 1, and returns 1.
     */
    private int genHeaderRowData(ArrayList<String> currentCompareName, int index, int segmentStart, int segmentEnd,
                              ArrayList<TableCell> currentHeaderRow, ArrayList<Integer> mergeSectionsArray) {
        int count = 0;
        if (currentCompareName.size() <= 0) {
            return count;
        }

        String nameString = currentCompareName.get(segmentStart);
        int colSpan = 1;

        for (int i = segmentStart + 1; i < segmentEnd; i++) {
            String currentName = currentCompareName.get(i);
            if (currentName.equals(nameString)) {
                colSpan++;
            } else {
                addTableCell(currentHeaderRow, 1, colSpan, nameString);

                segmentStart += colSpan;
                index++;
                mergeSectionsArray.add(index, segmentStart); // be careful 这里是按照顺序排列的，要么就按照从大到小的排列顺序插入
                count++;
                colSpan = 1;
                nameString = currentName;
            }
        }
        addTableCell(currentHeaderRow, 1, colSpan, nameString);
        return count;
    }

    /**
     * get x-axis's dimensional data in a merged manner
     */
    private void genBodyDimensionData() {
        // A single category column has nothing to merge against.
        if (mFormattedCategoryValueArrays.size() <= 1) {
            return;
        }

        ArrayList<Integer> mergeSectionsArray = new ArrayList<>();
        mergeSectionsArray.add(0);
        mergeSectionsArray.add(mFormattedCategoryValueArrays.get(0).size());

        int categoryLevel = mFormattedCategoryValueArrays.size();
        // With levels [A, A, B], [x, x, x] and [p, q, r], level 0 becomes [A, !$, B] with sections
        // [0, 2, 3], and level 1, processed in [0, 2) and [2, 3), becomes [x, !$, x].
        for (int level = 0; level < categoryLevel - 1; level++) {
            ArrayList<String> currentCompareName = mFormattedCategoryValueArrays.get(level);
            ArrayList<Integer> currentMergeArray = new ArrayList<>();
            currentMergeArray.addAll(mergeSectionsArray);

            int addIndex = 0;
            for (int mergeIndex = 0; mergeIndex < currentMergeArray.size() - 1; mergeIndex ++) {
                int count = genBodyColumnData(currentCompareName, mergeIndex + addIndex, currentMergeArray.get(mergeIndex), currentMergeArray.get(mergeIndex + 1), mergeSectionsArray);
                addIndex += count;
            }
        }
    }

    /**
     * get series's -name dimensional data merged
     */
    private void genBodySeriesNameData() {
        if (mHeaderLevel == 0) {
            return;
        } else if (mHeaderLevel == 1) {
            return;
        } else if (mHeaderLevel < 0) {
            return;
        }

        ArrayList<Integer> mergeSectionsArray = new ArrayList<>();
        mergeSectionsArray.add(0);
        mergeSectionsArray.add(compareNamesArray.get(0).size());

        int compareNameSize = compareNamesArray.size();
        for (int level = 0; level < compareNameSize - 1; level++) {
            ArrayList<String> currentCompareName = compareNamesArray.get(level);
            ArrayList<Integer> currentMergeArray = new ArrayList<>();
            currentMergeArray.addAll(mergeSectionsArray);

            int addIndex = 0;
            for (int mergeIndex = 0; mergeIndex < currentMergeArray.size() - 1;  mergeIndex++) {
                int count = genBodyColumnData(currentCompareName, mergeIndex + addIndex, currentMergeArray.get(mergeIndex), currentMergeArray.get(mergeIndex + 1), mergeSectionsArray);
                addIndex += count;
            }
        }
    }

    /**
     * Replaces repeated values inside a segment with EMPTY_SYMBOL and records the start of each new run.
     *
     * @param mergeSectionsArray the coordinate of the merged segment
     */
    private int genBodyColumnData(ArrayList<String> currentCompareName, int index, int segmentStart, int segmentEnd,
                                   ArrayList<Integer> mergeSectionsArray) {
        int count = 0;
        if (currentCompareName.size() <= 0) {
            return count;
        }

        String nameString = currentCompareName.get(segmentStart);
        int colSpan = 1;

        for (int i = segmentStart + 1; i < segmentEnd; i++) {
            String currentName = currentCompareName.get(i);
            if (currentName.equals(nameString)) {
                currentCompareName.set(i, EMPTY_SYMBOL);
                colSpan++;
            } else {
                segmentStart += colSpan;
                index++;
                mergeSectionsArray.add(index, segmentStart); // be careful 这里是按照顺序排列的，要么就按照从大到小的排列顺序插入
                count++;

                colSpan = 1;
                nameString = currentName;
            }
        }

        return count;
    }

    /**
     * The first span value goes to rowCount and the second to colCount.
     */
    private void addTableCell(ArrayList<TableCell> headerTableCellArray, int rowSpan, int colSpan, String cellString) {
        TableCell headerCell = new TableCell();
        headerCell.rowCount = rowSpan;
        headerCell.colCount = colSpan;
        headerCell.content = cellString;
        headerTableCellArray.add(headerCell);
    }

    public String getAdvancedSortJson() {
        return getAdvancedSortJson(advancedSortArray);
    }

    /**
     * Serialises the beans with Gson, keeping only the name, fid, uniqId, axis and type fields and
     * skipping every other field.
     */
    public String getAdvancedSortJson(ArrayList<AdvancedSortBean> array) {
        ExclusionStrategy strategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                String fieldName = f.getName();
                return !(fieldName.equals("name") || fieldName.equals("fid") || fieldName.equals("uniqId") || fieldName.equals("axis") || fieldName.equals("type"));
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };

        Gson gson = new GsonBuilder().setExclusionStrategies(strategy).create();
        return gson.toJson(array);
    }

    /**
     * One header cell: its text and how many rows and columns it spans, each defaulting to 1.
     */
    public static class TableCell {
        public String content;
        public int rowCount = 1;
        public int colCount = 1;
    }

}
