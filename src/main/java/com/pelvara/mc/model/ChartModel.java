/*
 * Turns a chart's JSON payload, an "info" object of settings plus a "data" object of category and
 * series values, into parallel lists of categories, series values, formatters, units and colors,
 * and then into formatted display strings. setSourceData fixes the order of steps: settings, data,
 * warnings, colors, date gap filling, comments and finally formatting. The order matters because
 * each step reads lists that earlier steps filled; color parsing, for example, matches fields
 * against the compare-axis and category fids and sizes its keys by the parsed series. Series lists
 * are index-aligned, so entry i of the fid, name, value, compare-value, formatter, unit and color
 * lists all describe series i. When the category axis holds no real values, the ...ByXData
 * accessors present every series as one point of a single merged row. Drill history is copied from
 * model to model to build each next drill level.
 */
package com.pelvara.mc.model;

import android.graphics.Color;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.DateUtils;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.model.bean.ChartWarningBean;
import com.pelvara.mc.model.bean.DateGranularityBean;
import com.pelvara.mc.model.bean.EnumColorBean;
import com.pelvara.mc.model.common.MCModel;
import com.pelvara.mc.model.filter.FilterHolder;
import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.type.ColorType;
import com.pelvara.mc.type.FilterRegion;
import com.pelvara.mc.type.ValueType;
import com.pelvara.mcchart.charts.CommentModel;
import com.pelvara.mcchart.charts.CommentModel.CommentItem;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.utils.Utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChartModel extends ChartBaseModel implements ChartDataModel, MCModel {

    public static final String GLOBAL_FILTERED_CHART_MODEL_SUFFIX = "global_filtered_chart_model_suffix";
    /**
     * Key that getAdjustKey returns in place of either blank-value label in colorWebNullKeyList.
     */
    private static final String colorNullKey = "~!@";
    private static final String TAG = ChartModel.class.getSimpleName();
    /**
     * Chart type ids, matched against the raw chart_type string rather than the ChartType, for
     * which parseBaseInfo reads yaxis_auto_zoom; for every other id yAxisAutoZoom stays false.
     */
    private static final ArrayList<String> AUTO_ZOOM_CHART_IDS = new ArrayList<String>() {
        {
            add("C210");
            add("C220");
            add("C240");
            add("C243");
            add("C250");
            add("C350");
        }
    };
    /**
     * Chart types that parseXData treats as dual-category when data.x holds exactly two fields;
     * formatCategoryValues applies the same test before filling the parent formatted lists.
     */
    private static final ArrayList<ChartType> DUAL_CATEGORY_CHART = new ArrayList<ChartType>() {
        {
            add(ChartType.CHART_TYPE_COLUMN);
            add(ChartType.CHART_TYPE_LINE);
            add(ChartType.CHART_TYPE_BAR);
            add(ChartType.CHART_TYPE_WATER_FALL);
        }
    };
    /**
     * Chart types for which parseColors may pick an enum or gradient color type; any other chart
     * type can only move to the series type or keep the default.
     */
    private static final ArrayList<ChartType> SUPPORT_ENUM_OR_GRADIENT_CHARTTYPE_LIST =
            new ArrayList<ChartType>() {
                {
                    add(ChartType.CHART_TYPE_SCATTER);
                    add(ChartType.CHART_TYPE_WORD_CLOUD);
                    add(ChartType.CHART_TYPE_GIS_MAP);
                    add(ChartType.CHART_TYPE_SUNBURST);
                    add(ChartType.CHART_TYPE_BAR);
                    add(ChartType.CHART_TYPE_COLUMN);
                    add(ChartType.CHART_TYPE_COMPARE_BAR);
                    add(ChartType.CHART_TYPE_LINE);
                    add(ChartType.CHART_TYPE_HEAT_MAP);
                    add(ChartType.CHART_TYPE_BUBBLE_MAP);
                    add(ChartType.CHART_TYPE_LABEL_MAP);
                    add(ChartType.CHART_TYPE_AREA);
                    add(ChartType.CHART_TYPE_PIE);
                    add(ChartType.CHART_TYPE_RADAR);
                    add(ChartType.CHART_TYPE_TREE_MAP);
                }
            };
    /**
     * Entries 0 and 1 are the null-value color keys for Chinese and other locales.
     */
    protected static final ArrayList<String> colorWebNullKeyList = new ArrayList<String>() {
        {
            add("(\u7A7A\u767D)");
            add("(Blank)");
        }
    };
    public boolean deleted = false;
    private String idSuffix = "";
    // for filter
    protected ArrayList<FilterModel> globalFilterList;
    // 是否展示底部总计，默认显示
    private boolean showTotal = true;
    // for chart property
    protected boolean canDrill;
    /**
     * Taken from the fid of the first info.xAxis entry; isCanDrill needs both this and the
     * is_drill flag, so a chart without x-axis fields cannot drill.
     */
    protected String drillFid;
    /**
     * Read from info.drill_level, but copyDrillInfo and setDrillInfo overwrite it with the number
     * of drill fids. parseWarnValues reads warnings only while it is 0 or below.
     */
    protected int drillLevel;

    /**
     * Parallel to drillVals: entry k is the fid drilled at level k, and drillVals[k] is the
     * category value chosen there, a Long for date categories that parse as numbers and the raw
     * string otherwise.
     */
    protected ArrayList<String> drillFids = new ArrayList<>();
    protected ArrayList<Object> drillVals = new ArrayList<>();

    /**
     * Chosen by parseColors and reset to COLOR_TYPE_DEFAULT when color parsing throws;
     * getChartColorArrays and getChartColorSize switch on it.
     */
    protected ColorType mColorType;
    /**
     * Number of discrete gradient steps from range_color.step; 0 keeps the gradient continuous in
     * genColors, one interpolated color per value.
     */
    protected int mStepColorSize;
    protected int mColorOffset;
    /**
     * Value range that genColors maps onto the gradient; a bound not given in range_color comes
     * from the non-NaN color values.
     */
    protected double mColorMinValue;
    protected double mColorMaxValue;

    /**
     * Time format picked by checkDataForDate for second, minute and hour granularities and passed
     * to date category formatting; it stays null for other granularities.
     */
    protected String mFormatterOnX;
    /**
     * Set by checkDataEmpty when the category axis carries no real values; it switches every
     * ...ByXData accessor into merged mode, where each series counts as one point.
     */
    protected boolean isXDataEmpty;
    protected boolean isInMixedChart;

    /**
     * Non-null only for dual-category charts, which isDualCategory relies on; maps each parent
     * category value to the number of entries it covers, in first-seen order.
     */
    protected LinkedHashMap<String, Integer> mParentCategoryIntervalMap;

    // guide lines
    protected String[] guideLineNames;
    /**
     * Parallel to guideLineNames; both stay null when data.guide_line is empty or cannot be
     * parsed.
     */
    protected double[] guideLineValues;

    protected CommentModel commentModel;
    /**
     * Keyed by position in data.summary.supply_summary; each inner map holds a "value" and a
     * "title" string.
     */
    protected HashMap<Integer, HashMap<String, String>> summary;
    /**
     * Index-aligned with mCategoryValueArrays and mCategoryGranularityArray: one value type per
     * category field. checkDataEmpty adds a string entry when it fabricates a blank category list.
     */
    protected ArrayList<ValueType> mCategoryValueTypeArray;
    /**
     * Holds entries only for date-typed category fields, so its indexes need not match the other
     * per-field category lists; each bean keeps its data.x position.
     */
    protected ArrayList<DateGranularityBean> mCategoryDateGranularityArray;
    protected ArrayList<String> mCategoryGranularityArray;
    // end chart data properties
    private boolean yAxisAutoZoom = false;

    public boolean isShowTotal() {
        return showTotal;
    }

    public String getIdSuffix() {
        return idSuffix;
    }

    public void setIdSuffix(String idSuffix) {
        this.idSuffix = idSuffix;
    }

    /**
     * Marks the model as holding data and clears the parent class's base-type flag through
     * setBaseType(false).
     */
    public void toSimpleChartModel() {
        setBaseType(false);
        empty = false;
    }

    public ArrayList<FilterModel> getGlobalFilterList() {
        return globalFilterList;
    }

    public void setGlobalFilterList(ArrayList<FilterModel> globalFilterList) {
        this.globalFilterList = globalFilterList;
    }

    protected ArrayList<ChartWarningBean> warningArray;

    public ArrayList<ChartWarningBean> getWarningArray() {
        return warningArray;
    }

    public void setWarningArray(ArrayList<ChartWarningBean> warningArray) {
        this.warningArray = warningArray;
    }

    /**
     * True once at least one warning was parsed; warningArray stays null when info.warn_info is
     * missing or empty, or at deeper drill levels.
     */
    public boolean hasWarning() {
        return !(warningArray == null || warningArray.size() == 0);
    }

    /**
     * Requires a non-null warningArray (see hasWarning); getWarnSwitch gives the same answer and
     * returns false when no warnings were parsed.
     */
    public boolean isWarning() {
        for (ChartWarningBean warningBean : warningArray) {
            if (warningBean.getWarningSwitchStatus()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drilling needs both the is_drill flag and a field to drill on, taken from the first x-axis
     * entry.
     */
    public boolean isCanDrill() {
        return canDrill && drillFid != null;
    }

    public String getDrillFid() {
        return drillFid;
    }

    public int getDrillLevel() {
        return drillLevel;
    }

    public ArrayList<String> getDrillFids() {
        return drillFids;
    }

    public ArrayList<Object> getDrillVals() {
        return drillVals;
    }

    // for share
    protected int share;

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    /**
     * Fid drilled at the most recent level, or an empty string at the top level where drillFids is
     * empty.
     */
    public String getPreLevelDrillFid() {
        String preLevelDrillFid = "";
        if (drillFids.size() > 0) {
            preLevelDrillFid = drillFids.get(drillFids.size() - 1);
        }
        return preLevelDrillFid;
    }

    // index of the first series with an object formatter, -1 if none
    protected int formatterIndexForYAxis = -1;

    /**
     * Returns the formatter of the series at formatterIndexForYAxis, or null when no info.y entry
     * had an object formatter or that index lies past the parsed series.
     */
    public ChartFormatter getYAxisFormatter() {
        ChartFormatter formatter = null;
        if (formatterIndexForYAxis > -1 && formatterIndexForYAxis < this.mSeriesFormatterArray.size()) {
            formatter = this.mSeriesFormatterArray.get(formatterIndexForYAxis);
        }
        return formatter;
    }

    /**
     * Builds a fresh model that takes its base info from this one and is then put into the error
     * state by the parent class's toErrorChartModel; parsed data is not carried over.
     */
    public ChartModel createErrorTypeModel() {
        ChartModel newModel = new ChartModel();
        newModel.copyBaseInfo(this);
        newModel.toErrorChartModel();
        return newModel;
    }

    /**
     * Replaces this model's drill history with new lists holding the other model's entries, so
     * later additions here do not touch the other model's lists; drillLevel becomes the copied
     * depth.
     */
    public void copyDrillInfo(ChartModel model) {
        // copy drill info
        drillFids = new ArrayList<String>();
        drillFids.addAll(model.getDrillFids());
        drillVals = new ArrayList<Object>();
        drillVals.addAll(model.getDrillVals());
        drillLevel = drillFids.size();
    }

    /**
     * Builds the drill state one level below model: its history is copied, then its drill fid and
     * the chosen category value are appended. Example: model with drillFids [a] and category
     * values ["10", "86400000"] of date type, valueIndex 1, gives drillFids [a, fid], drillVals
     * [..., 86400000L] and drillLevel 2. Dual-category charts take the value from the parent
     * category list.
     */
    public void setDrillInfo(ChartModel model, int valueIndex) {
        // copy drill info
        copyDrillInfo(model);
        // set current drill info
        drillFids.add(model.getDrillFid());
        String value;
        if (model.isDualCategory()) {
            value = model.getParentCategoryValueArray().get(valueIndex);
        } else {
            value = model.getCategoryValueArray().get(valueIndex);
        }
        // Date values reach here as whole-number strings because parseCategoryData drops any
        // fractional part, so they are stored as Long; a value that still fails to parse is kept
        // as its string.
        if (model.isCategoryValueTypeOfDate()) {
            try {
                long longValue = Long.parseLong(value);
                drillVals.add(longValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                drillVals.add(value);
            }
        } else {
            drillVals.add(value);
        }

        drillLevel = drillFids.size();
    }

    /**
     * Returns a new list of this model's drill values plus the value at labelIndex, converted as
     * in setDrillInfo; drillVals itself is left unchanged.
     */
    public ArrayList<Object> genDrillValues(List<String> categoryValues,
                                            int labelIndex,
                                            boolean isValueTypeOfDate) {
        ArrayList<Object> newValList = new ArrayList<>();
        newValList.addAll(drillVals);
        // set current drill info
        String value = categoryValues.get(labelIndex);
        if (isValueTypeOfDate) {
            try {
                long longValue = Long.parseLong(value);
                newValList.add(longValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                newValList.add(value);
            }
        } else {
            newValList.add(value);
        }
        return newValList;
    }

    protected ArrayList<String> mCategoryFidArray;
    protected ArrayList<Long> mCategoryUniqIdArray;
    protected ArrayList<String> mCategoryNameArray;
    /**
     * Values of the first kept category field; for dual charts this is data.x[1] and
     * mParentCategoryValueArray holds data.x[0], because parseXData parses the two fields in
     * reverse. checkDataEmpty may fill it with blanks.
     */
    protected ArrayList<String> mCategoryValueArray;
    protected ArrayList<String> mParentCategoryValueArray;

    /**
     * 作为mCategoryValueArray的格式化数组
     */
    protected ArrayList<String> mFormattedCategoryValueArray;
    protected ArrayList<String> mFormattedDetailCategoryValueArray;
    protected ArrayList<String> mParentFormattedCategoryValueArray;
    protected ArrayList<String> mParentFormattedDetailCategoryValueArray;
    // value lists of every category field, and their formatted forms
    protected ArrayList<ArrayList<String>> mCategoryValueArrays;
    protected ArrayList<ArrayList<String>> mFormattedCategoryValueArrays;
    protected ArrayList<ArrayList<String>> mFormattedDetailCategoryValueArrays;
    /**
     * Fids from info.compare_axis; a fid's position here is the compare index used by color keys,
     * and a non-empty list blocks the gradient color type.
     */
    protected ArrayList<String> mCompareAxisFids;
    /**
     * One entry per info.yAxis element: its uniq_id when that reads as a number, otherwise its
     * fid. Used as comment keys and as suffixes of enum color keys.
     */
    protected ArrayList<String> yAxisFids;

    protected ArrayList<Long> mSeriesUniqIdArray;
    protected ArrayList<String> mSeriesFidArray;
    protected ArrayList<String> mSeriesNameArray;
    protected ArrayList<ChartFormatter> mSeriesFormatterArray;
    protected ArrayList<String> mSeriesUnits;
    /**
     * One list per series; null data points become NaN, and insertCategoryValue adds NaN at each
     * filled-in date.
     */
    protected ArrayList<ArrayList<Number>> mSeriesValueArrays;

    /**
     * Built from mSeriesValueArrays by formatSeriesValues at the end of setSourceData, with units
     * appended and NaN shown as "--".
     */
    protected ArrayList<ArrayList<String>> mFormattedSeriesValueArrays;

    /**
     * Starts true in the constructor; checkDataEmpty clears it as soon as any series was parsed.
     */
    protected boolean empty;
    // xAxis
    protected String xAxisName;
    protected String xAxisValueUnit;
    // yAxis
    protected String yAxisName;
    protected String yAxisValueUnit;
    protected boolean yAxisMinDisabled;
    /**
     * Used only when yAxisMinDisabled is false, as yAxisMax pairs with yAxisMaxDisabled; all four
     * values are required in info.
     */
    protected float yAxisMin;
    protected boolean yAxisMaxDisabled;
    protected float yAxisMax;
    /**
     * Starts as the number of info.yAxis entries; parseYData lowers it to the parsed series count
     * when there is no compare axis or fewer series were parsed.
     */
    protected int yAxisCount;

    // series
    protected ArrayList<Integer> mSeriesColors;
    /**
     * Parallel to mSeriesColors, which holds one color per series (0 when unset) until genColors
     * replaces it with one color per color value; this flag says whether series_color was given.
     */
    protected ArrayList<Boolean> mSeriesColorIsOks;
    /**
     * Enum color per key; keys come from fillSeriesColorMapKeys as category values, compare values
     * and y-axis fids joined with underscores, and parseColors adds a default for each key it
     * finds missing.
     */
    protected HashMap<String, Integer> mSeriesColorMap;
    /**
     * Legend entries for enum colors, built from the named enum_color_map entries;
     * checkCompareEnumColor rebuilds it as one entry per series for compare enum types.
     */
    protected ArrayList<EnumColorBean> mCompareEnumColorList;
    /**
     * Compare-axis positions of the color-setting fields, in color-setting order;
     * checkCompareEnumColor joins compare values in this order.
     */
    protected List<Integer> mEnumColorOrder;
    /**
     * Per series, its compare_values or compare_names array, or an empty array; compare axis k is
     * read at position k + 1.
     */
    protected ArrayList<JsonArray> mSeriesCompareValuesArray;
    /**
     * Per series, one color key per data point; getEnumChartColorArrays turns each key into a
     * color through mSeriesColorMap.
     */
    protected List<List<String>> mSeriesColorMapKeyArrays;
    // higlight color
    protected int highlightColor;
    // step colors
    protected ArrayList<Integer> mStepColors;
    /**
     * Names of those color_setting.field entries that have a name; entries without one add
     * nothing.
     */
    protected ArrayList<String> mColorSettingFields;
    // chart filters
    protected FilterHolder filterHolder;
    // pairs of field name and description
    protected ArrayList<String[]> descriptionList;

    //时间戳存储值
    protected long tbUpdateTime;
    protected String description;

    /**
     * Requires at least one parsed category field: the blank category fabricated by checkDataEmpty
     * adds no name.
     */
    public String getCategoryName() {
        return mCategoryNameArray.get(0);
    }

    /**
     * Names are stored in reverse data.x order for dual charts, so entry 1 is the outer field
     * (data.x[0]); with one field that field's name is returned.
     */
    public String getParentCategoryName() {
        if (mCategoryNameArray.size() > 1) {
            return mCategoryNameArray.get(1);
        }
        return mCategoryNameArray.get(0);
    }

    public ArrayList<String> getCategoryFidArray() {
        return mCategoryFidArray;
    }

    public ArrayList<String> getCategoryNameArray() {
        return mCategoryNameArray;
    }

    public ArrayList<DateGranularityBean> getCategoryDateGranularityArray() {
        return mCategoryDateGranularityArray;
    }

    public void setCatetgoryDateGranularityArrayList(ArrayList<DateGranularityBean> mCategoryDateGranularityArray) {
        this.mCategoryDateGranularityArray = mCategoryDateGranularityArray;
    }

    public ArrayList<String> getCategoryValueArray() {
        return mCategoryValueArray;
    }

    public ArrayList<String> getParentCategoryValueArray() {
        return mParentCategoryValueArray;
    }

    public ArrayList<String> getParentFormattedDetailCategoryValueArray() {
        return mParentFormattedDetailCategoryValueArray;
    }

    public ArrayList<String> getFormattedCategoryValueArray() {
        return mFormattedCategoryValueArray;
    }

    public void setmFormattedCategoryValueArray(ArrayList<String> mFormattedCategoryValueArray) {
        this.mFormattedCategoryValueArray = mFormattedCategoryValueArray;
    }

    public ArrayList<String> getFormattedDetailCategoryValueArray() {
        return mFormattedDetailCategoryValueArray;
    }

    public void setmFormattedDetailCategoryValueArray(ArrayList<String> mFormattedDetailCategoryValueArray) {
        this.mFormattedDetailCategoryValueArray = mFormattedDetailCategoryValueArray;
    }

    public ArrayList<ArrayList<String>> getCategoryValueArrays() {
        return mCategoryValueArrays;
    }

    public ArrayList<ArrayList<String>> getFormattedCategoryValueArrays() {
        return mFormattedCategoryValueArrays;
    }

    public void setmFormattedCategoryValueArrays(ArrayList<ArrayList<String>> mFormattedCategoryValueArrays) {
        this.mFormattedCategoryValueArrays = mFormattedCategoryValueArrays;
    }

    public ArrayList<ArrayList<String>> getFormattedDetailCategoryValueArrays() {
        return mFormattedDetailCategoryValueArrays;
    }

    public void setmFormattedDetailCategoryValueArrays(ArrayList<ArrayList<String>> mFormattedDetailCategoryValueArrays) {
        this.mFormattedDetailCategoryValueArrays = mFormattedDetailCategoryValueArrays;
    }

    public boolean isXDataEmpty() {
        return isXDataEmpty;
    }

    /**
     * First series' values, or a new empty list when no series was parsed.
     */
    public ArrayList<Number> getValueArray() {
        return mSeriesValueArrays.size() > 0 ? mSeriesValueArrays.get(0) : new ArrayList<Number>();
    }

    public ArrayList<String> getFormattedValueArray() {
        return mFormattedSeriesValueArrays.size() > 0 ? mFormattedSeriesValueArrays.get(0) : new ArrayList<String>();
    }

    public ArrayList<Long> getSeriesUniqIdArray() {
        return mSeriesUniqIdArray;
    }

    public ArrayList<String> getSeriesFidArray() {
        return mSeriesFidArray;
    }

    public ArrayList<String> getSeriesNameArray() {
        return mSeriesNameArray;
    }

    public ArrayList<ChartFormatter> getSeriesFormatterArray() {
        return mSeriesFormatterArray;
    }

    public ArrayList<ArrayList<Number>> getSeriesValueArray() {
        return mSeriesValueArrays;
    }

    public ArrayList<ArrayList<String>> getFormattedSeriesValueArray() {
        return mFormattedSeriesValueArrays;
    }

    public boolean isEmpty() {
        return empty;
    }

    public ColorType getColorType() {
        return mColorType;
    }

    public void setColorType(ColorType mColorType) {
        this.mColorType = mColorType;
    }

    public int getColorStepSize() {
        return mStepColorSize;
    }

    public void setColorOffset(int mColorOffset) {
        this.mColorOffset = mColorOffset;
    }

    public double getColorMinValue() {
        return mColorMinValue;
    }

    public double getColorMaxValue() {
        return mColorMaxValue;
    }

    public ArrayList<Integer> getStepColors() {
        return mStepColors;
    }

    public boolean getYAxisMinDisabled() {
        return yAxisMinDisabled;
    }

    public float getYAxisMin() {
        return yAxisMin;
    }

    public boolean getYAxisMaxDisabled() {
        return yAxisMaxDisabled;
    }

    public float getYAxisMax() {
        return yAxisMax;
    }

    public boolean isyAxisAutoZoom() {
        return yAxisAutoZoom;
    }

    public ArrayList<FilterModel> getFilterForest() {
        return filterHolder.getFilterForest();
    }

    public ArrayList<FilterModel> getFilterList() {
        return filterHolder.getFilterList();
    }

    public FilterHolder getFilterHolder() {
        return filterHolder;
    }

    /**
     * Heat, bubble and label maps; parseColors never gives these the series color type.
     */
    public boolean isMapChart() {
        return chartType == ChartType.CHART_TYPE_HEAT_MAP
                || chartType == ChartType.CHART_TYPE_BUBBLE_MAP
                || chartType == ChartType.CHART_TYPE_LABEL_MAP;
    }

    /**
     * Heat and label maps show a legend unless colored by category enum; bubble maps show one only
     * for gradient colors.
     */
    public boolean displayMapLegends() {
        return ((chartType == ChartType.CHART_TYPE_HEAT_MAP || chartType == ChartType.CHART_TYPE_LABEL_MAP)
                && !ColorType.isCategoryEnumColorType(mColorType))
                || (chartType == ChartType.CHART_TYPE_BUBBLE_MAP && ColorType.isGradientColorType(mColorType));
    }

    public boolean getWarnSwitch() {
        if (warningArray != null) {
            for (ChartWarningBean warningBean : warningArray) {
                if (warningBean.getWarningSwitchStatus()) {
                    return true;
                }
            }
        }
        return false;
    }

    public String[] getGuideLineNames() {
        return guideLineNames;
    }

    public double[] getGuideLineValues() {
        return guideLineValues;
    }

    public CommentModel getCommentModel() {
        return commentModel;
    }

    public HashMap<Integer, HashMap<String, String>> getSummary() {
        return summary;
    }

    public ArrayList<ValueType> getmCategoryValueTypeArray() {
        return mCategoryValueTypeArray;
    }

    /**
     * Counts the series parsed without a series_color.
     */
    public int getLostColorSize() {
        int lostCount = 0;
        for (int i = 0; i < mSeriesColorIsOks.size(); i++) {
            if (!mSeriesColorIsOks.get(i)) {
                lostCount++;
            }
        }
        return lostCount;
    }

    /**
     * Gradient and category-enum colors vary per category value and other types per series, so the
     * count follows the list those colors are indexed by.
     */
    protected int getChartColorSize() {
        int colorSize;
        switch (mColorType) {
            case COLOR_TYPE_GRADIENT:
            case COLOR_TYPE_CATEGORY_ENUM:
                colorSize = mCategoryValueArray.size();
                break;
            default:
                colorSize = mSeriesNameArray.size();
                break;
        }
        return colorSize;
    }

    /**
     * Returns one color list per series, each as long as that series, built by the method matching
     * mColorType; types with no branch of their own use the default colors.
     */
    public ArrayList<ArrayList<Integer>> getChartColorArrays() {
        ArrayList<ArrayList<Integer>> colorArrays;
        switch (mColorType) {
            case COLOR_TYPE_GRADIENT:
                colorArrays = getGradientChartColorArrays();
                break;
            case COLOR_TYPE_CATEGORY_ENUM:
            case COLOR_TYPE_COMPARE_ENUM:
            case COLOR_TYPE_CATEGORY_COMPARE_ENUM:
                colorArrays = getEnumChartColorArrays();
                break;
            case COLOR_TYPE_SERIES:
                colorArrays = getSeriesChartColorArrays();
                break;
            default:
                colorArrays = getDefaultChartColorArrays();
                break;
        }
        return colorArrays;
    }

    /**
     * Every point of a series takes the series' own color when series_color was set, otherwise
     * getDefaultChartColor of the series index.
     */
    protected ArrayList<ArrayList<Integer>> getSeriesChartColorArrays() {
        ArrayList<ArrayList<Integer>> colorArrays = new ArrayList<>();
        for (int i = 0; i < mSeriesValueArrays.size(); i++) {
            ArrayList<Integer> colors = new ArrayList<>();
            int valueSize = mSeriesValueArrays.get(i).size();
            for (int j = 0; j < valueSize; j++) {
                colors.add(mSeriesColorIsOks.get(i) ? mSeriesColors.get(i).intValue() : getDefaultChartColor(i));
            }
            colorArrays.add(colors);
        }
        return colorArrays;
    }

    /**
     * Gradient colors belong to value positions, so every series reuses the same sequence; j
     * modulo the size wraps a longer series, e.g. 3 colors and j = 4 takes color 1.
     */
    protected ArrayList<ArrayList<Integer>> getGradientChartColorArrays() {
        ArrayList<ArrayList<Integer>> colorArrays = new ArrayList<>();
        for (int i = 0; i < mSeriesValueArrays.size(); i++) {
            ArrayList<Integer> colors = new ArrayList<>();
            int valueSize = mSeriesValueArrays.get(i).size();
            for (int j = 0; j < valueSize; j++) {
                colors.add(mSeriesColors.get(j % mSeriesColors.size()).intValue());
            }
            colorArrays.add(colors);
        }
        return colorArrays;
    }

    /**
     * Looks each point's key up in mSeriesColorMap; parseColors adds a default color for every key
     * missing from the map, and insertCategoryValue maps its "--" placeholder to 0.
     */
    protected ArrayList<ArrayList<Integer>> getEnumChartColorArrays() {
        ArrayList<ArrayList<Integer>> colorArrays = new ArrayList<>();
        for (int i = 0; i < mSeriesColorMapKeyArrays.size(); i++) {
            ArrayList<Integer> colors = new ArrayList<>();
            List<String> colorKeys = mSeriesColorMapKeyArrays.get(i);
            for (int j = 0; j < colorKeys.size(); j++) {
                colors.add(mSeriesColorMap.get(colorKeys.get(j)).intValue());
            }
            colorArrays.add(colors);
        }
        return colorArrays;
    }

    /**
     * Each series gets getDefaultChartColor of its index at every point.
     */
    protected ArrayList<ArrayList<Integer>> getDefaultChartColorArrays() {
        ArrayList<ArrayList<Integer>> colorArrays = new ArrayList<>();
        for (int i = 0; i < mSeriesValueArrays.size(); i++) {
            ArrayList<Integer> colors = new ArrayList<>();
            int valueSize = mSeriesValueArrays.get(i).size();
            for (int j = 0; j < valueSize; j++) {
                colors.add(getDefaultChartColor(i));
            }
            colorArrays.add(colors);
        }
        return colorArrays;
    }

    /**
     * Returns 0 for every index in this class; being public and non-final, it can be overridden to
     * supply a palette.
     */
    public int getDefaultChartColor(int index) {
        return 0;
    }

    public long getTbUpdateTime() {
        return tbUpdateTime;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String[]> getDescriptionList() {
        return descriptionList;
    }

    /**
     * Every list starts empty and empty is true, so accessors can run before setSourceData; y-axis
     * limits start disabled at 0, and the highlight color is white at alpha 0x33.
     */
    public ChartModel() {
        mCategoryFidArray = new ArrayList<>();
        mCategoryUniqIdArray = new ArrayList<>();
        mCategoryNameArray = new ArrayList<>();
        mCategoryValueTypeArray = new ArrayList<>();
        mCategoryDateGranularityArray = new ArrayList<>();
        mCategoryGranularityArray = new ArrayList<>();
        mCategoryValueArrays = new ArrayList<>();
        mFormattedCategoryValueArrays = new ArrayList<>();
        mFormattedDetailCategoryValueArrays = new ArrayList<>();
        mCategoryValueArray = new ArrayList<>();
        mFormattedCategoryValueArray = new ArrayList<>();
        mFormattedDetailCategoryValueArray = new ArrayList<>();
        mParentCategoryValueArray = new ArrayList<>();
        mParentFormattedCategoryValueArray = new ArrayList<>();
        mParentFormattedDetailCategoryValueArray = new ArrayList<>();
        mCompareAxisFids = new ArrayList<>();
        yAxisFids = new ArrayList<>();
        mSeriesUniqIdArray = new ArrayList<>();
        mSeriesFidArray = new ArrayList<>();
        mSeriesNameArray = new ArrayList<>();
        mSeriesFormatterArray = new ArrayList<>();
        mSeriesUnits = new ArrayList<>();
        mSeriesValueArrays = new ArrayList<>();
        mFormattedSeriesValueArrays = new ArrayList<>();
        empty = true;
        // yaxis min
        yAxisMinDisabled = true;
        yAxisMin = 0f;
        // yaxis max
        yAxisMaxDisabled = true;
        yAxisMax = 0f;
        // share
        share = 0;
        // series color
        mSeriesColors = new ArrayList<>();
        mSeriesColorIsOks = new ArrayList<>();
        mSeriesColorMap = new HashMap<>();
        mCompareEnumColorList = new ArrayList<>();
        mEnumColorOrder = new ArrayList<>();
        // enum for compare series
        mSeriesCompareValuesArray = new ArrayList<>();
        mSeriesColorMapKeyArrays = new ArrayList<>();
        // higlight color
        highlightColor = Color.argb(0x33, 0xFF, 0xFF, 0xFF);
        // color type
        mColorType = ColorType.COLOR_TYPE_DEFAULT;
        // step colors
        mStepColors = new ArrayList<>();
        // color setting fields
        mColorSettingFields = new ArrayList<>();
        //description
        descriptionList = new ArrayList<>();
        // filter
        filterHolder = new FilterHolder();
    }

    /**
     * parseXData sets the interval map only when both dual-category fields were kept, so its
     * presence marks the dual layout.
     */
    public boolean isDualCategory() {
        return mParentCategoryIntervalMap != null;
    }

    /**
     * 该方法针对于，双分类的情况下，返回第二个分类的数据，
     */
    public LinkedHashMap<String, Integer> getParentCategoryIntervalMap() {
        return mParentCategoryIntervalMap;
    }

    public ArrayList<String> getmColorSettingFields() {
        return mColorSettingFields;
    }

    /**
     * Runs the whole pipeline in a fixed order. parseInfo comes first because later steps read
     * chartType, axis units and compare fids; parseColors needs the series lists from parseData.
     * Date gap filling applies only to non-empty line, column, bar and compare-bar charts whose
     * first category is a date, and it runs before parseComment and formatValues so that comments
     * and formatted strings see the inserted points.
     */
    @Override
    public void setSourceData(JsonObject chartJSON) {
        JsonObject infoJO = chartJSON.getAsJsonObject("info");
        JsonObject dataJO = chartJSON.getAsJsonObject("data");
        Log.d(TAG, "setSourceData");
        parseInfo(infoJO);
        Log.d(TAG, "parseInfo complete");
        parseData(dataJO);
        Log.d(TAG, "parseData complete");
        parseWarnInfo(infoJO);
        Log.d(TAG, "parseWarnInfo complete");
        // Any exception from color parsing, such as a missing color_setting, only resets the color
        // type; colors already added to the lists remain.
        try {
            parseColors(infoJO, dataJO);
        } catch (Exception e) {
            mColorType = ColorType.COLOR_TYPE_DEFAULT;
        }
        Log.d(TAG, "parseColor complete");

        if (!isXDataEmpty() && !isEmpty()) {
            if ((chartType == ChartType.CHART_TYPE_LINE
                    || chartType == ChartType.CHART_TYPE_COLUMN
                    || chartType == ChartType.CHART_TYPE_BAR
                    || chartType == ChartType.CHART_TYPE_COMPARE_BAR)
                    && mCategoryValueTypeArray.size() > 0
                    && mCategoryValueTypeArray.get(0) == ValueType.VALUE_TYPE_DATE) {
                checkDataForDate();
                Log.d(TAG, "check Data For Date complete");
            }
        }
        parseComment(infoJO);
        Log.d(TAG, "parse comment complete");
        formatValues(infoJO);
        Log.d(TAG, "format values complete");
    }

    /**
     * parseCommonInfo must come first, since parseBaseInfo reads chartTypeId and chartType.
     */
    protected void parseInfo(JsonObject infoJO) {
        parseCommonInfo(infoJO);
        parseBaseInfo(infoJO);
        parseFilter(infoJO);
        parseDescription(infoJO);
    }

    /**
     * proj_id, dsh_id and rule_id are optional, and one rule_id fills all three rule id fields;
     * chart_id, fa_id, title and chart_type are required, and a missing one throws out of
     * setSourceData.
     */
    protected void parseCommonInfo(JsonObject infoJO) {
        if (infoJO.has("proj_id")) {
            projectId = infoJO.get("proj_id").getAsString();
        }
        if (infoJO.has("dsh_id")) {
            dashboardId = infoJO.get("dsh_id").getAsString();
        }
        if (infoJO.has("rule_id")) {
            String ruleIdStr = infoJO.get("rule_id").getAsString();
            projectRuleId = ruleIdStr;
            dashboardRuleId = ruleIdStr;
            ruleId = ruleIdStr;
        }
        chartId = infoJO.get("chart_id").getAsString();
        favoriteId = infoJO.get("fa_id").getAsString();
        chartTitle = infoJO.get("title").getAsString();
        chartTypeId = infoJO.get("chart_type").getAsString();
        chartType = ChartType.getChartTypeByStr(chartTypeId);
    }

    /**
     * Optional flags, units and names are read only when present; the y-axis limits and the
     * compare_axis, xAxis, yAxis and y arrays are required.
     */
    protected void parseBaseInfo(JsonObject infoJO) {
        // 是否在总计行显示总计
        if (infoJO.has("show_total")) {
            if (!infoJO.get("show_total").isJsonNull()) {
                showTotal = infoJO.get("show_total").getAsBoolean();
            }
        }
        if (infoJO.has("fullscreen_granularity")) {
            dateGranularitySwitch = infoJO.get("fullscreen_granularity").getAsBoolean();
        }
        if (infoJO.has("share")) {
            share = infoJO.get("share").getAsInt();
        }
        if (infoJO.has("in_mixed_chart")) {
            isInMixedChart = infoJO.get("in_mixed_chart").getAsBoolean();
        }
        if (infoJO.has("drill_level")) {
            drillLevel = infoJO.get("drill_level").getAsInt();
        }
        if (infoJO.has("is_drill")) {
            canDrill = infoJO.get("is_drill").getAsBoolean();
        }
        if (infoJO.has("xaxis_unit")) {
            xAxisValueUnit = infoJO.get("xaxis_unit").getAsString();
        }
        if (infoJO.has("yaxis_unit")) {
            yAxisValueUnit = infoJO.get("yaxis_unit").getAsString();
        }
        if (infoJO.has("xaxis_name")) {
            xAxisName = infoJO.get("xaxis_name").getAsString();
        }
        if (infoJO.has("yaxis_name")) {
            yAxisName = infoJO.get("yaxis_name").getAsString();
        }
        if (AUTO_ZOOM_CHART_IDS.contains(chartTypeId) && infoJO.has("yaxis_auto_zoom")) {
            this.yAxisAutoZoom = infoJO.get("yaxis_auto_zoom").getAsBoolean();
        }

        // min max info
        yAxisMinDisabled = infoJO.get("yaxis_min_disabled").getAsBoolean();
        yAxisMaxDisabled = infoJO.get("yaxis_max_disabled").getAsBoolean();
        yAxisMin = infoJO.get("yaxis_min").getAsFloat();
        yAxisMax = infoJO.get("yaxis_max").getAsFloat();
        // compareaxis info
        JsonArray compareAxisJA = infoJO.get("compare_axis").getAsJsonArray();
        // Only the fids are kept; a fid's position is its compare index, later shifted by one when
        // reading compare value arrays.
        for (int i = 0; i < compareAxisJA.size(); i++) {
            JsonObject compareAxisInfoJO = compareAxisJA.get(i).getAsJsonObject();
            mCompareAxisFids.add(compareAxisInfoJO.get("fid").getAsString());
        }
        // x axis info
        JsonArray xJA = infoJO.get("xAxis").getAsJsonArray();
        // Only the first x-axis field can be drilled, so only its fid is kept.
        if (xJA.size() > 0) {
            JsonObject xJO = xJA.get(0).getAsJsonObject();
            if (xJO != null && xJO.has("fid")) {
                drillFid = xJO.get("fid").getAsString();
            }
        }
        // y axisnames info
        JsonElement yElement = infoJO.get("yAxis");
        if (yElement.isJsonArray()) {
            JsonArray yArray = yElement.getAsJsonArray();
            yAxisCount = yArray.size();
            for (JsonElement yJE : yArray) {
                JsonObject yJO = yJE.getAsJsonObject();
                String fid;
                // Example: uniq_id 42 gives "42"; a non-numeric uniq_id falls back to the fid, as
                // does a missing one.
                if (yJO.has("uniq_id")) {
                    try {
                        // throws when uniq_id is not numeric
                        yJO.get("uniq_id").getAsLong();
                        fid = yJO.get("uniq_id").getAsString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        fid = yJO.get("fid").getAsString();
                    }
                } else {
                    fid = yJO.get("fid").getAsString();
                }
                yAxisFids.add(fid);
            }
        }
        // 如果公共属性yAxis中name字段为空的话，取第一个y轴的名字，作为yAxis的名字
        if (yAxisName != null && yAxisName.length() == 0 && yAxisCount > 0) {
            // A missing yaxis_name leaves yAxisName null and skips this fallback; getYLabelName
            // then uses a series name.
            yAxisName = yElement.getAsJsonArray().get(0).getAsJsonObject().get("name").getAsString();
        }

        // Stores the position of the first info.y entry whose formatter is a JSON object, for
        // getYAxisFormatter.
        JsonElement yDataArray = infoJO.get("y");
        if (yDataArray.isJsonArray()) {
            JsonArray yArray = yDataArray.getAsJsonArray();
            int secIndex = 0;
            for (JsonElement yElem : yArray) {
                JsonObject yJO = yElem.getAsJsonObject();
                if (yJO.has("formatter")) {
                    try {
                        JsonElement formatterJE = yJO.get("formatter");
                        if (formatterJE.isJsonObject()) {
                            formatterIndexForYAxis = secIndex;
                            // Returning here ends parseBaseInfo, so any step added below this loop
                            // would be skipped for charts with an object formatter.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                secIndex++;
            }
        }
    }

    protected void parseWarnInfo(JsonObject infoJO) {
        parseWarnValues(infoJO);
    }

    /**
     * Warnings are read only at the top drill level. Charts other than mixed and table skip
     * warnings whose axis_type is not 0. Each option adds one fid and one or more compare values,
     * with arrays flattened, so the value list can be longer than the fid list. A failure is
     * reported, and warnings parsed before it are kept.
     */
    protected void parseWarnValues(JsonObject infoJO) {
        try {
            if (drillLevel <= 0) {
                JsonArray warnArray = infoJO.getAsJsonArray("warn_info");
                if (warnArray != null) {
                    if (warnArray.size() > 0) {
                        warningArray = new ArrayList<ChartWarningBean>();
                        for (JsonElement warnJE : warnArray) {
                            JsonObject warnJO = warnJE.getAsJsonObject();
                            ChartWarningBean warningBean = new ChartWarningBean();
                            int axisType = warnJO.get("axis_type").getAsInt();

                            if (chartType != ChartType.CHART_TYPE_MIXED && chartType != ChartType.CHART_TYPE_TABLE) {
                                if (axisType != 0) {
                                    continue;
                                }
                            }

                            JsonObject metaJO = warnJO.getAsJsonObject("meta");
                            JsonArray optionJA = metaJO.getAsJsonArray("option");
                            if (optionJA.size() > 0) {
                                ArrayList<String> warnFidList = new ArrayList<String>();
                                ArrayList<Float> warnValueList = new ArrayList<Float>();
                                // A warning with an empty option array keeps the bean's default
                                // fid and value lists.
                                for (JsonElement optionJE : optionJA) {
                                    JsonObject optionJO = optionJE.getAsJsonObject();
                                    warnFidList.add(optionJO.get("fid").getAsString());
                                    JsonElement comV = optionJO.get("compare_value");
                                    if (comV.isJsonArray()) {
                                        for (JsonElement comVal : optionJO.getAsJsonArray("compare_value")) {
                                            warnValueList.add(comVal.getAsFloat());
                                        }
                                    } else {
                                        warnValueList.add(optionJO.get("compare_value").getAsFloat());
                                    }
                                }
                                warningBean.setWarnFidArray(warnFidList);
                                warningBean.setWarnValueArray(warnValueList);
                            }
                            String warnId = warnJO.get("warn_id").getAsString();
                            String warnName = warnJO.get("warn_name").getAsString();
                            int warnSwitch = warnJO.get("switch").getAsInt();
                            int warnType = warnJO.get("type").getAsInt();

                            warningBean.setWarningId(warnId);
                            warningBean.setWarningName(warnName);
                            warningBean.setWarningSwitch(warnSwitch);
                            warningBean.setWarningType(warnType);
                            warningBean.setWarningAxisType(axisType);
                            warningArray.add(warningBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportJsonErrorWithInfo(e, infoJO, "parse chart warnInfo exception");
        }
    }

    /**
     * The advanced date list defaults to an empty array so the filter holder always receives one;
     * without filter_list_inner no filters are parsed.
     */
    protected void parseFilter(JsonObject infoJO) {
        final JsonArray advDateJA;
        if (infoJO.has("adv_date_list")) {
            advDateJA = infoJO.getAsJsonArray("adv_date_list");
        } else {
            advDateJA = new JsonArray();
        }
        if (infoJO.has("filter_list_inner")) {
            JsonArray filterJA = infoJO.getAsJsonArray("filter_list_inner");
            filterHolder.parseFilter(filterJA, FilterRegion.CHART_FILTER, advDateJA);
        }
    }

    /**
     * parseXData must run before parseYData: checkDataEmpty decides from the category list whether
     * to fabricate blank categories.
     */
    protected void parseData(JsonObject dataJO) {
        parseXData(dataJO);
        parseYData(dataJO);
        parseSummary(dataJO);
        parseGuideLines(dataJO);
    }

    /**
     * Each supply_summary entry becomes a value and a title. A null s_ori_value shows as "--";
     * otherwise commas are removed and the number goes through the first series' formatter, e.g.
     * "1,234.5" is parsed as 1234.5 before formatting. A present unit is appended. A failure is
     * reported, and entries before it are kept.
     */
    protected void parseSummary(JsonObject dataJO) {
        this.summary = new HashMap<Integer, HashMap<String, String>>();
        try {
            JsonArray summarys = dataJO.getAsJsonObject("summary").getAsJsonArray("supply_summary");
            if (summarys.size() > 0) {
                int j = 0;
                for (JsonElement jo : summarys) {
                    JsonObject s = jo.getAsJsonObject();
                    HashMap<String, String> sh = new HashMap<String, String>();
                    StringBuffer value = new StringBuffer();
                    if (s.has("s_ori_value")) {
                        if (s.get("s_ori_value").isJsonNull()) {
                            value.append("--");
                        } else {
                            String sValue = s.get("s_ori_value").getAsString();
                            // Only the first series' formatter is used, for every summary row.
                            if (mSeriesFormatterArray != null && mSeriesFormatterArray.size() > 0) {
                                ChartFormatter formatter = mSeriesFormatterArray.get(0);
                                sValue = sValue.replaceAll(",", "");
                                if (sValue.equals("--")) {
                                    value.append(sValue);
                                } else {
                                    String formattedValue = formatter.getFormattedValue(Double.parseDouble(sValue));
                                    value.append(formattedValue);
                                }
                            } else {
                                value.append(sValue);
                            }
                        }
                    }
                    if (s.has("unit") && !s.get("unit").isJsonNull()) {
                        value.append(s.get("unit").getAsString());
                    }
                    sh.put("value", value.toString());
                    sh.put("title", s.get("s_title").getAsString());
                    summary.put(j, sh);
                    j++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportJsonErrorWithInfo(e, dataJO, "parse chart summary exception");
        }
    }

    /**
     * A missing guide_line array throws inside the try and is reported; names and values then
     * remain null.
     */
    protected void parseGuideLines(JsonObject dataJO) {
        try {
            JsonArray lines = dataJO.getAsJsonArray("guide_line");
            int len = lines.size();
            if (len > 0) {
                guideLineNames = new String[len];
                guideLineValues = new double[len];
                for (int i = 0; i < len; i++) {
                    guideLineNames[i] = lines.get(i).getAsJsonObject().get("name").getAsString();
                    guideLineValues[i] = lines.get(i).getAsJsonObject().get("value").getAsDouble();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportJsonErrorWithInfo(e, dataJO, "parse chart guide lines exception");
        }
    }

    /**
     * data.x is required; an empty array leaves the category lists empty for checkDataEmpty to
     * handle.
     */
    protected void parseXData(JsonObject dataJO) {
        if (dataJO.getAsJsonArray("x").size() > 0) {
            JsonArray xJA = dataJO.getAsJsonArray("x");
            int jASize = xJA.size();
            // 只有两个分类，且为指定图表，做双分类处理
            if (jASize == 2 && DUAL_CATEGORY_CHART.contains(chartType)) {
                // Parsing from the last field down puts data.x[1] into mCategoryValueArrays[0] and
                // data.x[0] into [1], so the outer field becomes the parent.
                for (int i = (xJA.size() - 1); i >= 0; i--) {
                    parseCategoryData(xJA.get(i).getAsJsonObject(), i);
                }
                // 两组分类字段的情况下，把按照日期粒度排序
                sortCategoryDateGranularityArray();
                // parseCategoryData drops a field that has no values, so the dual layout is set
                // only when both lists were kept.
                if (mCategoryValueArrays.size() > 1) {
                    mCategoryValueArray = mCategoryValueArrays.get(0);
                    mParentCategoryValueArray = mCategoryValueArrays.get(1);

                    // Example: parent values [A, A, B] give {A=2, B=1}.
                    mParentCategoryIntervalMap = getItemIntervalMap(mParentCategoryValueArray);
                }
            } else {
                for (int i = 0; i < xJA.size(); i++) {
                    parseCategoryData(xJA.get(i).getAsJsonObject(), i);
                }
                if (jASize > 0 && mCategoryValueArrays.size() > 0) {
                    mCategoryValueArray = mCategoryValueArrays.get(0);
                }
            }
        }
    }

    /**
     * Two category fields: restores their order in data.x, so the outer (parent) field comes first.
     */
    private void sortCategoryDateGranularityArray() {
        if (mCategoryDateGranularityArray != null && mCategoryDateGranularityArray.size() > 1) {
            // Orders granularity beans ascending by getIndex, the field's position in data.x, which
            // undoes the reverse parse order of parseXData.
            Collections.sort(mCategoryDateGranularityArray, new Comparator<DateGranularityBean>() {
                @Override
                public int compare(DateGranularityBean o1, DateGranularityBean o2) {
                    return o1.getIndex() - o2.getIndex();
                }
            });
        }
    }

    /**
     * Counts occurrences of each value, keyed in first-seen order; occurrences need not be
     * adjacent, so [A, B, A] gives {A=2, B=1}. An empty list gives an empty map.
     */
    private LinkedHashMap<String, Integer> getItemIntervalMap(ArrayList<String> itemArray) {

        LinkedHashMap<String, Integer> intervalMap = new LinkedHashMap<>();

        if (itemArray.size() > 0) {
            for (String itemName : itemArray) {
                if (intervalMap.get(itemName) == null) {
                    intervalMap.put(itemName, 1);
                } else {
                    intervalMap.put(itemName, intervalMap.get(itemName) + 1);
                }
            }
        }
        return intervalMap;
    }

    /**
     * Single-field form; the field is recorded at level 0.
     */
    protected void parseCategoryData(JsonObject categoryJO) {
        parseCategoryData(categoryJO, 0);
    }

    /**
     * uniq_id becomes -1 when it is missing or not a number. For sub_date fields the granularity
     * is the second underscore-separated part of the fid, e.g. "f_month" gives "month"; otherwise
     * it comes from the optional granularity key. A field with no values is left out of every
     * per-field list, but a date field still gets a granularity bean.
     */
    protected void parseCategoryData(JsonObject categoryJO, int categoryLevel) {

        long uniq_id = -1l;
        try {
            uniq_id = categoryJO.get("uniq_id").getAsLong();
        } catch (Exception e) {
            uniq_id = -1;
        }
        String fid = categoryJO.get("fid").getAsString();
        String name = categoryJO.get("name").getAsString();
        String data_type = categoryJO.get("data_type").getAsString();
        ValueType valueType = ValueType.getValueType(data_type);
        String granularity = "";
        if (data_type.contentEquals("sub_date")) {
            String fids[] = categoryJO.get("fid").getAsString().split("_");
            granularity = fids[1];
        } else if (categoryJO.has("granularity")) {
            granularity = categoryJO.get("granularity").getAsString();
        }
        // data
        ArrayList<String> categoryValues = new ArrayList<String>();
        for (JsonElement dataJson : categoryJO.getAsJsonArray("data")) {
            // Null values show as "--"; date and sub-date values lose their fractional part, e.g.
            // "86400000.0" becomes "86400000", which keeps later Long.parseLong calls working.
            if (dataJson.isJsonNull()) {
                categoryValues.add("--");
            } else {
                String value = dataJson.getAsString();
                if (valueType == ValueType.VALUE_TYPE_DATE || valueType == ValueType.VALUE_TYPE_SUB_DATE) {
                    // 过滤掉小数部分
                    int dotPosition = value.indexOf(".");
                    if (dotPosition != -1) {
                        value = value.substring(0, dotPosition);
                    }
                }
                categoryValues.add(value);
            }
        }
        if (categoryValues.size() > 0) {
            mCategoryUniqIdArray.add(uniq_id);
            mCategoryFidArray.add(fid);
            mCategoryNameArray.add(name);
            mCategoryValueTypeArray.add(valueType);
            mCategoryGranularityArray.add(granularity);
            mCategoryValueArrays.add(categoryValues);
        }
        if (valueType.equals(ValueType.VALUE_TYPE_DATE)) {
            // categoryLevel is the field's position in data.x, which
            // sortCategoryDateGranularityArray sorts on.
            DateGranularityBean dateGranularityBean = new DateGranularityBean(categoryLevel, name, fid, granularity);
            mCategoryDateGranularityArray.add(dateGranularityBean);
        }
    }

    /**
     * data.y is required. checkDataEmpty runs even when no series exist, so isXDataEmpty and empty
     * reflect missing data.
     */
    protected void parseYData(JsonObject dataJO) {
        if (dataJO.getAsJsonArray("y").size() > 0) {
            JsonArray yDataJA = dataJO.getAsJsonArray("y");
            int jASize = yDataJA.size();
            for (int i = 0; i < jASize; i++) {
                parseSeriesData(yDataJA.get(i).getAsJsonObject(), i);
            }
        }
        checkDataEmpty();
        // Example: 3 yAxis entries but 2 parsed series gives yAxisCount 2; without a compare axis
        // the count always equals the number of parsed series.
        if (mCompareAxisFids.size() == 0 || mSeriesValueArrays.size() < yAxisCount) {
            yAxisCount = mSeriesValueArrays.size();
        }
    }

    /**
     * A series with no data points is dropped. Any other series adds one entry each to the fid,
     * name, value, compare, formatter, unit and color lists, which keeps them aligned. nick_name
     * replaces name unless it is empty. index is the position in data.y, used only for the scatter
     * unit choice.
     */
    protected void parseSeriesData(JsonObject seriesJO, int index) {
        ArrayList<Number> seriesValues = new ArrayList<>();
        for (JsonElement dataJson : seriesJO.getAsJsonArray("data")) {
            if (dataJson.isJsonNull()) {
                seriesValues.add(Double.NaN);
            } else {
                Double num_value = Double.NaN;
                try {
                    // Values use a dot as the decimal separator; grouping commas are accepted, so
                    // "1,234.5" parses to 1234.5.
                    // parse reads a leading number and ignores trailing text. Text with no leading
                    // number throws ParseException and becomes NaN.
                    Number number = NumberFormat.getNumberInstance(Locale.US).parse(dataJson.getAsString());
                    seriesValues.add(number);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    seriesValues.add(num_value);
                }
            }
        }
        if (seriesValues.size() > 0) {
            // Added only when uniq_id is present and numeric, so this list can be shorter than the
            // other series lists.
            if (seriesJO.has("uniq_id")) {
                try {
                    long uniq_id = -1;
                    uniq_id = seriesJO.get("uniq_id").getAsLong();
                    mSeriesUniqIdArray.add(uniq_id);
                } catch (Exception e) {
                }
            }
            mSeriesFidArray.add(seriesJO.get("fid").getAsString());
            String name;
            if (seriesJO.has("nick_name")) {
                name = seriesJO.get("nick_name").getAsString();
                if ("".equals(name)) {
                    name = seriesJO.get("name").getAsString();
                }
            } else {
                name = seriesJO.get("name").getAsString();
            }
            mSeriesNameArray.add(name);
            mSeriesValueArrays.add(seriesValues);
            // save compare values
            JsonArray compareJA = new JsonArray();
            // check compare_values
            if (seriesJO.has("compare_values") && !seriesJO.get("compare_values").isJsonNull() &&
                    seriesJO.get("compare_values").isJsonArray()) {
                compareJA = seriesJO.getAsJsonArray("compare_values");
            } else if (seriesJO.has("compare_names") && !seriesJO.get("compare_names").isJsonNull() &&
                    seriesJO.get("compare_names").isJsonArray()) {
                compareJA = seriesJO.getAsJsonArray("compare_names");
            }
            // An empty array is stored when neither compare_values nor compare_names is an array,
            // keeping one entry per series.
            mSeriesCompareValuesArray.add(compareJA);
            // check formatter
            parseFormatter(seriesJO);
            // check valueUnit
            parseValueUnit(seriesJO, index);
            // check color
            parseColor(seriesJO);
        }
    }

    /**
     * Every series gets a formatter, a default one when formatter is missing or not an object, so
     * formatter indexes match the value lists.
     */
    protected void parseFormatter(JsonObject seriesJO) {
        ChartFormatter formatter = new ChartFormatter();
        // series formatter
        if (seriesJO.has("formatter")) {
            JsonElement e = seriesJO.get("formatter");
            if (e.isJsonObject()) {
                formatter.setSourceData(seriesJO.getAsJsonObject("formatter"));
            }
        }
        mSeriesFormatterArray.add(formatter);
    }

    /**
     * Picks one unit per series. A non-empty unit_adv wins and is wrapped in parentheses for
     * tables; KPI cards take unit_adv even when empty; GIS maps get no unit; a scatter series at
     * data.y position 0 gets the x-axis unit; all others get the y-axis unit, which may be null.
     */
    protected void parseValueUnit(JsonObject seriesJO, int index) {
        boolean advUnit = false;
        if (seriesJO.has("unit_adv") && !seriesJO.get("unit_adv").getAsString().contentEquals("")) {
            advUnit = true;
        }

        if (advUnit == true || (chartType == ChartType.CHART_TYPE_KPI_CARD && seriesJO.has("unit_adv"))) {
            String unit_adv = seriesJO.get("unit_adv").getAsString();
            if (chartType == ChartType.CHART_TYPE_TABLE) {
                mSeriesUnits.add("(" + unit_adv + ")");
            } else {
                mSeriesUnits.add(unit_adv);
            }
        } else if (chartType == ChartType.CHART_TYPE_GIS_MAP) {
            mSeriesUnits.add("");
        } else if (chartType == ChartType.CHART_TYPE_SCATTER && index == 0) {
            mSeriesUnits.add(xAxisValueUnit);
        } else {
            mSeriesUnits.add(yAxisValueUnit);
        }
    }

    /**
     * Reads series_color from the series object it is given; without one it records color 0 and a
     * false flag, so both lists grow by one per series.
     */
    protected void parseColor(JsonObject infoJO) {
        if (infoJO.has("series_color") && !infoJO.get("series_color").isJsonNull()) {
            String seriesColor = infoJO.get("series_color").getAsString();
            mSeriesColors.add(Utils.parseColor(seriesColor));
            mSeriesColorIsOks.add(true);
        } else {
            mSeriesColors.add(0);
            mSeriesColorIsOks.add(false);
        }
    }

    /**
     * 颜色设置中，把web端的空值key转换成colorNullKey
     */
    private String getAdjustKey(String key) {

        if (colorWebNullKeyList.contains(key)) {
            return colorNullKey;
        }
        return key;
    }

    /**
     * When series exist but no category was kept, it fabricates categories so indexing works. One
     * series of n points gets n blank categories and counts as x-empty only when n is 1. Several
     * series get a single blank category and are x-empty, e.g. two one-value series give [""]. The
     * fabricated list is registered as a string field with no fid or name.
     */
    protected void checkDataEmpty() {
        if (mSeriesValueArrays.size() > 0) {
            empty = false;
            if (mCategoryValueArray.size() == 0) {
                if (mSeriesValueArrays.size() == 1) {
                    int valueSize = mSeriesValueArrays.get(0).size();
                    for (int i = 0; i < valueSize; i++) {
                        mCategoryValueArray.add("");
                    }
                    if (valueSize == 1) {
                        isXDataEmpty = true;
                    }
                } else {
                    isXDataEmpty = true;
                    mCategoryValueArray.add("");
                }
                mCategoryValueArrays.add(mCategoryValueArray);
                mCategoryValueTypeArray.add(ValueType.VALUE_TYPE_STRING);
                mCategoryGranularityArray.add("");
            }
        } else {
            // With no series, empty stays true, and an absent category list also marks the axis
            // x-empty.
            if (mCategoryValueArray.size() == 0) {
                isXDataEmpty = true;
            }
        }
    }

    //是否展示按照大时间粒度切换的bar
    protected boolean dateGranularitySwitch;

    /**
     * Needs the fullscreen_granularity flag and at least one date category field.
     */
    public boolean isShowDateGranularityBar() {
        return dateGranularitySwitch && mCategoryDateGranularityArray.size() > 0;
    }

    /**
     * Resets the granularity held by each date category bean.
     */
    public void recoveryCategoryDateGranularity() {
        for (DateGranularityBean dateGranularityBean : mCategoryDateGranularityArray) {
            dateGranularityBean.recoveryCategoryGranularity();
        }
    }

    /**
     * Sorts color_setting.field fids into compare-axis and category fields, then picks a color
     * type from the chart type, those fields and mode (0 = enum with enum_color_map, 1 = gradient
     * with range_color). It then builds either gradient colors or enum keys and colors.
     * color_setting is required; when it is absent the call throws, and setSourceData resets the
     * type.
     */
    protected void parseColors(JsonObject infoJO, JsonObject dataJO) {
        JsonObject colorSettingJO = infoJO.get("color_setting").getAsJsonObject();
        int colorMode = -1;
        if (colorSettingJO.has("mode")) {
            colorMode = colorSettingJO.get("mode").getAsInt();
        }
        List<ColorFidInfo> colorFidInfoList = new ArrayList<>();
        boolean hasCompareAxis = false;
        boolean hasCateAxis = false;
        if (colorSettingJO.has("field")) {
            JsonArray fieldJA = colorSettingJO.getAsJsonArray("field");

            for (JsonElement fieldJE : fieldJA) {
                JsonObject fieldJO = (JsonObject) fieldJE;
                if (fieldJO.has("name")) {
                    mColorSettingFields.add(fieldJO.get("name").getAsString());
                }
                String fid = fieldJO.get("fid").getAsString();
                // Compare fids are checked first, so a fid present in both lists counts as a
                // compare field.
                if (mCompareAxisFids.contains(fid)) {
                    int compareIndex = mCompareAxisFids.indexOf(fid);
                    colorFidInfoList.add(new ColorFidInfo(fid, ColorFidType.COMPARE_TYPE, compareIndex));
                    mEnumColorOrder.add(compareIndex);
                    hasCompareAxis = true;
                } else if (mCategoryFidArray.contains(fid)) {
                    int categoryIndex = mCategoryFidArray.indexOf(fid);
                    colorFidInfoList.add(new ColorFidInfo(fid, ColorFidType.CATEGORY_TYPE, categoryIndex));
                    hasCateAxis = true;
                }
            }
        }

        // Enum and gradient colors each need a non-empty setting object and the matching mode; any
        // other mode leaves both false.
        boolean supportEnumOrGradient = SUPPORT_ENUM_OR_GRADIENT_CHARTTYPE_LIST.contains(chartType);
        boolean hasEnumColor = colorSettingJO.has("enum_color_map") &&
                colorSettingJO.get("enum_color_map").getAsJsonObject().entrySet().size() > 0
                && colorMode == 0;
        boolean hasGradientColor = colorSettingJO.has("range_color") &&
                colorSettingJO.get("range_color").getAsJsonObject().entrySet().size() > 0 &&
                colorMode == 1;

        // set the color type
        if (supportEnumOrGradient) {
            // Priority: category plus compare enum, category enum, compare enum, gradient (only
            // with no compare axis), then series colors when any series has one. If nothing
            // applies, the type keeps its earlier value.
            if (hasCateAxis && hasCompareAxis && hasEnumColor) {
                mColorType = ColorType.COLOR_TYPE_CATEGORY_COMPARE_ENUM;
            } else if (hasCateAxis && hasEnumColor) {
                mColorType = ColorType.COLOR_TYPE_CATEGORY_ENUM;
            } else if (hasCompareAxis && hasEnumColor) {
                mColorType = ColorType.COLOR_TYPE_COMPARE_ENUM;
            } else if (mCompareAxisFids.size() == 0 && hasGradientColor) {
                mColorType = ColorType.COLOR_TYPE_GRADIENT;
            } else if (mSeriesColorIsOks.contains(true) && !isMapChart()) {
                //地图图表不使用SERIES颜色类型
                mColorType = ColorType.COLOR_TYPE_SERIES;
            }
        } else if (mSeriesColorIsOks.contains(true)) {
            mColorType = ColorType.COLOR_TYPE_SERIES;
        }
        // disable color type based on chart type
        if (chartType == ChartType.CHART_TYPE_LINE
                || chartType == ChartType.CHART_TYPE_AREA
                || chartType == ChartType.CHART_TYPE_RADAR) {
            // Category enum color is not supported
            if (ColorType.isCategoryEnumColorType(mColorType) ||
                    ColorType.isCategoryCompareEnumColorType(mColorType)) {
                mColorType = ColorType.COLOR_TYPE_DEFAULT;
            }
        }
        if (ColorType.isGradientColorType(mColorType)) { // 渐变

            // Word clouds color by the first series' values; other charts use data.colors, one
            // number per point, with nulls as NaN so they are skipped when finding the range.
            JsonObject gradientSettingJO = colorSettingJO.get("range_color").getAsJsonObject();
            // word cloud chart use series values for generate color
            if (chartType == ChartType.CHART_TYPE_WORD_CLOUD
                    && mSeriesValueArrays.size() > 0) {
                genColors(gradientSettingJO, mSeriesValueArrays.get(0));
            } else {//default use colors value for generate color
                ArrayList<Number> seriesValues = new ArrayList<>();
                JsonArray categoryJA = dataJO.get("colors").getAsJsonArray();
                for (int dataIdx = 0; dataIdx < categoryJA.size(); dataIdx++) {
                    JsonElement dataJson = categoryJA.get(dataIdx);
                    if (dataJson.isJsonNull()) {
                        seriesValues.add(Double.NaN);
                    } else {
                        seriesValues.add(dataJson.getAsNumber());
                    }
                }
                genColors(gradientSettingJO, seriesValues);
            }
        } else if (ColorType.isEnumColorType(mColorType)) {

            // Every enum_color_map entry gets a color (0 when it has none); only named entries
            // join the legend list.
            JsonObject enumMapJO = colorSettingJO.get("enum_color_map").getAsJsonObject();

            for (Map.Entry<String, JsonElement> entry : enumMapJO.entrySet()) {
                String key = entry.getKey();
                JsonObject entryValJO = entry.getValue().getAsJsonObject();
                // get color
                int seriesColor = 0;
                if (entryValJO.has("color")) {
                    String seriesColorStr = entryValJO.get("color").getAsString();
                    seriesColor = Utils.parseColor(seriesColorStr);
                }
                if (entryValJO.has("name")) {
                    String enumName = entryValJO.get("name").getAsString();
                    mCompareEnumColorList.add(new EnumColorBean(key, enumName, seriesColor));
                }
                // put key into series color map
                mSeriesColorMap.put(key, seriesColor);
            }
            // Runs after the map is filled so configured colors can be reused for the series-level
            // keys.
            checkCompareEnumColor();
            boolean isValueEnum = false;
            try {
                //多个y轴或混合图表（散点图除外）时，颜色key按y轴区分
                isValueEnum = isValueEnum();
                // GIS maps use the data.colors values themselves as keys in a single key list;
                // null values map through a null key, which HashMap allows, to
                // GISMapChartModel.DEFAULT_COLOR.
                if (chartType == ChartType.CHART_TYPE_GIS_MAP) {
                    mSeriesColorMap.put(null, GISMapChartModel.DEFAULT_COLOR);
                    mSeriesColorMapKeyArrays.clear();
                    mSeriesColorMapKeyArrays.add(new ArrayList<String>());
                    JsonArray categoryJA = dataJO.get("colors").getAsJsonArray();
                    for (int dataIdx = 0; dataIdx < categoryJA.size(); dataIdx++) {
                        JsonElement dataJson = categoryJA.get(dataIdx);
                        if (dataJson.isJsonNull()) {
                            mSeriesColorMapKeyArrays.get(0).add(null);
                        } else {
                            mSeriesColorMapKeyArrays.get(0).add(dataJson.getAsString());
                        }
                    }
                } else {
                    fillSeriesColorMapKeys(isValueEnum, colorFidInfoList, dataJO);
                }
                // Adds a default color for each key the configuration did not cover. Compare enums
                // and charts without category fields use the series index; bubble maps count
                // positions from the end, so key 0 of 5 gets color 4; other charts use the point
                // position.
                int categoryCount = mCategoryFidArray.size();
                for (int i = 0; i < mSeriesColorMapKeyArrays.size(); i++) {
                    for (int j = 0; j < mSeriesColorMapKeyArrays.get(i).size(); j++) {
                        String key = mSeriesColorMapKeyArrays.get(i).get(j);
                        if (!mSeriesColorMap.containsKey(key)) {
                            if (ColorType.isCompareEnumColorType(mColorType)) {
                                mSeriesColorMap.put(key, getDefaultChartColor(i));
                            } else if (categoryCount == 0) {
                                mSeriesColorMap.put(key, getDefaultChartColor(i));
                            } else {
                                if (chartType == ChartType.CHART_TYPE_BUBBLE_MAP) {
                                    mSeriesColorMap.put(key, getDefaultChartColor(mSeriesColorMapKeyArrays.get(i).size() - 1 - j));
                                } else {
                                    mSeriesColorMap.put(key, getDefaultChartColor(j));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while building keys reverts to the default color type; entries already
                // put in the map remain.
                mColorType = ColorType.COLOR_TYPE_DEFAULT;
                e.printStackTrace();
            }
        }
    }

    /**
     * Keys are made distinct per y axis when there are several y axes or the chart sits inside a
     * mixed chart, except for scatter charts.
     */
    private boolean isValueEnum() {
        return (yAxisCount > 1 || isInMixedChart) && chartType != ChartType.CHART_TYPE_SCATTER;
    }

    /**
     * 多值枚举色时，按每个系列的对比值重新生成枚举颜色列表
     */
    private void checkCompareEnumColor() {
        // For compare enum types, rebuilds the legend as one entry per series with a uniq id. Its
        // key joins that series' compare values in mEnumColorOrder order with underscores: values
        // [s, East, 2] and order [1, 0] give "2_East". With several y axes the uniq id follows the
        // trailing underscore instead, e.g. "2_East_7". A matching configured entry keeps its
        // color; otherwise the series default color is used.
        if (ColorType.isCompareEnumColorType(mColorType)) {
            if (mSeriesUniqIdArray != null && mSeriesUniqIdArray.size() != 0 && mCompareEnumColorList != null) {
                List<EnumColorBean> newCStrings = new ArrayList<>();
                for (int i = 0; i < mSeriesUniqIdArray.size(); i++) {
                    JsonArray compareJA = mSeriesCompareValuesArray.get(i);
                    StringBuilder compareValues = new StringBuilder();
                    for (Integer order : mEnumColorOrder) {
                        // compareJA的第一个value是系列值
                        if (compareJA == null || compareJA.size() <= order + 1) {
                            // A series lacking that position contributes nothing for this axis, so
                            // its key is shorter.
                            continue;
                        }
                        JsonElement comVJE = compareJA.get(order + 1);
                        if (comVJE.isJsonNull()) {
                            if (LanguageUtils.isChinaLocale()) {
                                compareValues.append(colorWebNullKeyList.get(0));
                            } else {
                                compareValues.append(colorWebNullKeyList.get(1));
                            }
                        } else {
                            compareValues.append(comVJE.getAsString());
                        }
                        compareValues.append("_");
                    }
                    String sb = compareValues.toString();
                    if (isValueEnum()) {
                        sb += String.valueOf(mSeriesUniqIdArray.get(i));
                    } else {
                        // 删除最后一个下划线
                        if (sb.lastIndexOf("_") == sb.length() - 1) {
                            sb = sb.substring(0, sb.length() - 1);
                        }
                    }
                    EnumColorBean colorBean = getSeriesEnumColorBean(sb);
                    if (colorBean == null) {
                        EnumColorBean bean = new EnumColorBean(sb, mSeriesNameArray.get(i), getDefaultChartColor(i));
                        newCStrings.add(bean);
                    } else {
                        EnumColorBean bean = new EnumColorBean(colorBean.getId(), mSeriesNameArray.get(i), colorBean.getColor());
                        newCStrings.add(bean);
                    }
                }
                mCompareEnumColorList.clear();
                mCompareEnumColorList.addAll(newCStrings);
            }
        }
    }

    /**
     * Linear search by key in the current legend list; null when no entry matches.
     */
    private EnumColorBean getSeriesEnumColorBean(String s) {
        for (EnumColorBean bean : mCompareEnumColorList) {
            if (bean.getId().equals(s)) {
                return bean;
            }
        }
        return null;
    }

    public ArrayList<EnumColorBean> getmCompareEnumColorList() {
        return mCompareEnumColorList;
    }

    /**
     * Builds one key list per series by joining, field by field in color-setting order, the
     * category values at each point or the series' compare value. Example: a category field [A, B]
     * then a compare value East gives [A_East, B_East]; with the compare field first, the keys
     * start as [East, East] and become [East_A, East_B]. With isYEnum each y axis's fid is
     * appended to its series.
     */
    protected void fillSeriesColorMapKeys(boolean isYEnum, List<ColorFidInfo> colorFidInfoList, JsonObject dataJO) {
        mSeriesColorMapKeyArrays.clear();
        if (ColorType.isEnumColorType(mColorType)) {
            for (int i = 0; i < mSeriesValueArrays.size(); i++) {
                ArrayList<String> colorKeyMapArray = new ArrayList<>();
                mSeriesColorMapKeyArrays.add(colorKeyMapArray);
            }
            for (ColorFidInfo info : colorFidInfoList) {
                switch (info.fidType) {
                    case CATEGORY_TYPE:
                        for (int i = 0; i < mSeriesColorMapKeyArrays.size(); i++) {
                            List<String> colorKeyMap = strcat(mSeriesColorMapKeyArrays.get(i), mCategoryValueArrays.get(info.index));
                            mSeriesColorMapKeyArrays.set(i, colorKeyMap);
                        }
                        break;
                    case COMPARE_TYPE:
                        int compareIndex = info.index + 1;
                        List<String> compareValues = new ArrayList<>();
                        // Reads compare_values straight from data.y, so each y entry needs that
                        // array at compareIndex; otherwise the call throws and parseColors falls
                        // back to the default type.
                        JsonArray yJA = dataJO.get("y").getAsJsonArray();
                        for (JsonElement yJE : yJA) {
                            JsonElement comVJE = yJE.getAsJsonObject().get("compare_values").getAsJsonArray().get
                                    (compareIndex);
                            if (comVJE.isJsonNull()) {
                                if (LanguageUtils.isChinaLocale()) {
                                    compareValues.add(colorWebNullKeyList.get(0));
                                } else {
                                    compareValues.add(colorWebNullKeyList.get(1));
                                }
                            } else {
                                compareValues.add(comVJE.getAsString());
                            }
                        }
                        // Series i takes the compare value of data.y entry i; a series with no
                        // keys yet gets one copy per category value.
                        for (int i = 0; i < compareValues.size(); i++) {
                            List<String> colorKeyMap = mSeriesColorMapKeyArrays.get(i);
                            if (colorKeyMap != null && colorKeyMap.size() == 0) {
                                for (int j = 0; j < mCategoryValueArray.size(); j++) {
                                    colorKeyMap.add(compareValues.get(i));
                                }
                                mSeriesColorMapKeyArrays.set(i, colorKeyMap);
                            } else {
                                List<String> colorKeyMap2 = strcat(colorKeyMap, compareValues.get(i));
                                mSeriesColorMapKeyArrays.set(i, colorKeyMap2);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            //多个y轴时，key追加对应y轴的fid，避免重复
            if (isYEnum) {
                for (int i = 0; i < yAxisFids.size(); i++) {
                    for (int j = 0; j < mSeriesColorMapKeyArrays.size(); j++) {
                        // Series are treated as equal blocks per y axis: with 6 series and 2 y
                        // fids the block size is 3, so series 0 to 2 get fid 0 and series 3 to 5
                        // get fid 1.
                        int count = mSeriesColorMapKeyArrays.size() / yAxisFids.size();
                        if (i * count <= j && j < count * (i + 1)) {
                            List<String> colorKeyMap = strcat(mSeriesColorMapKeyArrays.get(j), yAxisFids.get(i));
                            mSeriesColorMapKeyArrays.set(j, colorKeyMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends "_" and compareValue to every key; a null or empty value returns an unchanged copy.
     */
    private List<String> strcat(List<String> colorKeyMap, String compareValue) {
        List<String> colorKeyMap2 = new ArrayList<>();
        if (compareValue == null || compareValue.length() == 0) {
            colorKeyMap2.addAll(colorKeyMap);
        } else if (colorKeyMap != null) {
            for (String str : colorKeyMap) {
                colorKeyMap2.add(String.format("%s_%s", str, compareValue));
            }
        }
        return colorKeyMap2;
    }

    /**
     * Joins the two lists position by position, e.g. [A, B] and [x, y] give [A_x, B_y]; when one
     * list is empty or null, a copy of the other is returned.
     */
    private List<String> strcat(List<String> colorKeyMap, List<String> compareValues) {
        List<String> colorKeyMap2 = new ArrayList<>();
        if (colorKeyMap == null || colorKeyMap.size() == 0) {
            colorKeyMap2.addAll(compareValues);
        } else if (compareValues == null || compareValues.size() == 0) {
            colorKeyMap2.addAll(colorKeyMap);
        } else {
            // 两个列表长度相同时才拼接
            if (colorKeyMap.size() == compareValues.size()) {
                for (int i = 0; i < colorKeyMap.size(); i++) {
                    colorKeyMap2.add(String.format("%s_%s", colorKeyMap.get(i), compareValues.get(i)));
                }
            }
        }
        return colorKeyMap2;
    }

    /**
     * Maps each value to a color between start_color and end_color. When both disable_min and
     * disable_max are true, which is the default when absent, the range spans the non-NaN values;
     * otherwise an enabled bound with a given value is used, and the other comes from the data.
     * Step 0 interpolates per value; otherwise evenly spaced step colors are built and each value
     * picks one. Empty input changes nothing.
     */
    protected void genColors(JsonObject gradientJSection, ArrayList<Number> seriesValues) {
        if (seriesValues.size() == 0) {
            return;
        }
        String startColorC = gradientJSection.get("start_color").getAsString();
        String endColorC = gradientJSection.get("end_color").getAsString();
        int startColor, endColor;
        if (gradientJSection.has("step")) {
            mStepColorSize = gradientJSection.get("step").getAsInt();
        }
        startColor = Utils.parseColor(startColorC);
        endColor = Utils.parseColor(endColorC);
        int start_color_a = Color.alpha(startColor);
        int start_color_r = Color.red(startColor);
        int start_color_g = Color.green(startColor);
        int start_color_b = Color.blue(startColor);
        int end_color_a = Color.alpha(endColor);
        int end_color_r = Color.red(endColor);
        int end_color_g = Color.green(endColor);
        int end_color_b = Color.blue(endColor);
        // Per-channel differences; a negative one makes that channel fall from start to end.
        int stepColorA = end_color_a - start_color_a;
        int stepColorR = end_color_r - start_color_r;
        int stepColorG = end_color_g - start_color_g;
        int stepColorB = end_color_b - start_color_b;
        boolean disable_min = true;
        boolean disable_max = true;
        if (gradientJSection.has("disable_min")) {
            disable_min = gradientJSection.get("disable_min").getAsBoolean();
        }
        if (gradientJSection.has("disable_max")) {
            disable_max = gradientJSection.get("disable_max").getAsBoolean();
        }
        // min/max disable
        if (disable_min && disable_max) {
            double[] minAndMax = getMinMaxValue(seriesValues);
            mColorMinValue = minAndMax[0];
            mColorMaxValue = minAndMax[1];
        } else {
            // min enabled
            if (!disable_min && gradientJSection.has("min")) {
                mColorMinValue = gradientJSection.get("min").getAsDouble();
            } else {
                mColorMinValue = getMinValue(seriesValues);
            }
            // max enabled
            if (!disable_max && gradientJSection.has("max")) {
                mColorMaxValue = gradientJSection.get("max").getAsDouble();
            } else {
                mColorMaxValue = getMaxValue(seriesValues);
            }
        }
        double valDiff = mColorMaxValue - mColorMinValue;
        mSeriesColors = new ArrayList<>();
        // 渐变颜色
        if (mStepColorSize == 0) {
            int dataSize = seriesValues.size();
            for (int i = 0; i < dataSize; i++) {
                double dv = seriesValues.get(i).doubleValue();
                // Example: min 0, max 200, value 50 gives ratio 0.25, so each channel moves a
                // quarter of the way from start to end, cut to an int. A zero range or a NaN value
                // gives NaN or infinity and uses the start color; values outside the range clamp
                // to the ends.
                double ratio = (dv - mColorMinValue) / valDiff;
                if (Double.isNaN(ratio) || Double.isInfinite(ratio)) {
                    ratio = 0f;
                }
                if (ratio > 1f) {
                    ratio = 1f;
                }
                if (ratio < 0f) {
                    ratio = 0f;
                }
                int a = (int) (start_color_a + stepColorA * ratio);
                int r = (int) (start_color_r + stepColorR * ratio);
                int g = (int) (start_color_g + stepColorG * ratio);
                int b = (int) (start_color_b + stepColorB * ratio);
                mSeriesColors.add(Color.argb(a, r, g, b));
            }
            // A continuous legend needs only the two end colors.
            mStepColors.add(startColor);
            mStepColors.add(endColor);
            // 分段颜色
        } else {
            mStepColors = new ArrayList<Integer>();
            double basicStepLength = 0f;
            // One step uses only the start color; n steps place colors at 0, 1/(n-1), ..., 1, so 3
            // steps give start, midpoint and end.
            if (mStepColorSize == 1) {
                basicStepLength = 0;
            } else {
                basicStepLength = 1.0 / (mStepColorSize - 1);
            }
            for (int j = 0; j < mStepColorSize; j++) {
                double length = j * basicStepLength;
                int a = (int) (start_color_a + stepColorA * length);
                int r = (int) (start_color_r + stepColorR * length);
                int g = (int) (start_color_g + stepColorG * length);
                int b = (int) (start_color_b + stepColorB * length);
                mStepColors.add(Color.argb(a, r, g, b));
            }
            mSeriesColors.addAll(getSeriesColorsByStep(mStepColors, mStepColorSize, seriesValues, mColorMinValue, valDiff));
        }
    }

    protected ArrayList<Integer> getSeriesColorsByStep(ArrayList<Integer> tStepColors, int stepColorSize, ArrayList<Number> seriesValues, double minValue, double valDiff) {
        ArrayList<Integer> seriesColors = new ArrayList<>();
        int dataSize = seriesValues.size();
        for (int i = 0; i < dataSize; i++) {
            double dv = seriesValues.get(i).doubleValue();
            int color = getSeriesColorByStep(tStepColors, stepColorSize, dv, minValue, valDiff);
            seriesColors.add(color);
        }
        return seriesColors;
    }

    /**
     * Picks the bucket given by the integer part of ratio times the step count, clamped to the
     * valid range. Example: min 0, diff 100, 4 steps: value 60 gives ratio 0.6 and index 2, value
     * 100 gives 4, clamped to 3. Values below min and NaN map to step 0.
     */
    protected int getSeriesColorByStep(ArrayList<Integer> tStepColors, int stepColorSize, double dv, double minValue, double valDiff) {
        double ratio = (dv - minValue) / valDiff;
        // handle abnormal
        if (Double.isNaN(ratio) || Double.isInfinite(ratio)) {
            ratio = 0f;
        }
        int index = (int) (ratio * stepColorSize);
        // prevent series exceeds maxium
        if (index >= stepColorSize) {
            index = stepColorSize - 1;
        }
        // prevent series exceeds minum
        if (index < 0) {
            index = 0;
        }
        return tStepColors.get(index);
    }

    /**
     * Skips NaN; returns positive infinity when no value is a number.
     */
    protected double getMinValue(ArrayList<Number> seriesValues) {
        double minA = Double.POSITIVE_INFINITY;
        for (int i = 0; i < seriesValues.size(); i++) {
            double tA = seriesValues.get(i).doubleValue();
            if (!Double.isNaN(tA) && minA > tA) {
                minA = tA;
            }
        }
        return minA;
    }

    protected double getMaxValue(ArrayList<Number> seriesValues) {
        double maxA = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < seriesValues.size(); i++) {
            double tA = seriesValues.get(i).doubleValue();
            if (!Double.isNaN(tA) && maxA < tA) {
                maxA = tA;
            }
        }
        return maxA;
    }

    /**
     * Finds both bounds in one pass, skipping NaN; with no numbers it returns positive infinity as
     * min and negative infinity as max.
     */
    protected double[] getMinMaxValue(ArrayList<Number> seriesValues) {
        double minA = Double.POSITIVE_INFINITY;
        double maxA = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < seriesValues.size(); i++) {
            double tA = seriesValues.get(i).doubleValue();
            if (!Double.isNaN(tA)) {
                if (minA > tA) {
                    minA = tA;
                }
                if (maxA < tA) {
                    maxA = tA;
                }
            }
        }
        return new double[]{minA, maxA};
    }

    /**
     * info.field_comment is required. Items are matched against the final category list and
     * yAxisFids, so this must run after insertCategoryValue.
     */
    public void parseComment(JsonObject infoJO) {
        commentModel = new CommentModel(mCategoryValueArray, yAxisFids);
        ArrayList<CommentItem> items = new ArrayList<CommentItem>();
        for (JsonElement e : infoJO.getAsJsonArray("field_comment")) {
            JsonObject jo = e.getAsJsonObject();
            String xaxis_value = jo.get("xaxis_value").getAsString();
            String yaxis_uniq_id = jo.get("yaxis_uniq_id").getAsString();
            String comment = jo.get("comment").getAsString();
            CommentItem item = commentModel.new CommentItem(mCategoryValueArray,
                    yAxisFids, xaxis_value, yaxis_uniq_id, comment);
            items.add(item);
        }
        commentModel.setCommentItems(items);
    }

    /**
     * Everything here depends on a non-null tb_update_time. chartUpdateTime becomes the larger of
     * it and update_time, plus one, e.g. 1000 and 1200 give 1201. The chart description and each x
     * and y axis field's description are then collected as [name, description] pairs, with
     * nick_name used unless it is empty.
     */
    protected void parseDescription(JsonObject infoJO) {
        if (infoJO.has("tb_update_time") && !infoJO.get("tb_update_time").isJsonNull()) {
            try {
                // Read as a double and truncated, so a fractional value is accepted; on failure
                // the error is reported and tbUpdateTime keeps its previous value.
                tbUpdateTime = (long) infoJO.get("tb_update_time").getAsDouble();
            } catch (Exception e) {
                CrashReporter.getInstance().reportJsonErrorWithInfo(e, infoJO, "parse description info exception, tb_update_time data type is invalid");
            }

            long updateTime = 0L;
            if (infoJO.has("update_time") && !infoJO.get("update_time").isJsonNull()) {
                updateTime = infoJO.get("update_time").getAsLong();
            }
            chartUpdateTime = tbUpdateTime > updateTime ? tbUpdateTime : updateTime;
            chartUpdateTime += 1;

            try {

                JsonElement decript = infoJO.get("description");
                if (!decript.isJsonNull()) {
                    description = decript.getAsString();
                }

                String name = null;
                if (infoJO.has("xAxis")) {
                    for (JsonElement e : infoJO.getAsJsonArray("xAxis")) {
                        JsonObject jo = e.getAsJsonObject();
                        String description = null;
                        if (jo.has("description")) {
                            description = jo.get("description").getAsString();
                        }
                        if (description != null) {
                            if (jo.has("nick_name")) {
                                name = jo.get("nick_name").getAsString();
                                if ("".equals(name)) {
                                    name = jo.get("name").getAsString();
                                }
                            } else {
                                name = jo.get("name").getAsString();
                            }
                            String[] items = new String[2];
                            items[0] = name;
                            items[1] = description;
                            descriptionList.add(items);
                        }
                    }
                }

                if (infoJO.has("yAxis")) {
                    for (JsonElement e : infoJO.getAsJsonArray("yAxis")) {
                        JsonObject jo = e.getAsJsonObject();
                        String description = null;
                        if (jo.has("description")) {
                            description = jo.get("description").getAsString();
                        }
                        if (description != null) {
                            if (jo.has("nick_name")) {
                                name = jo.get("nick_name").getAsString();
                                if ("".equals(name)) {
                                    name = jo.get("name").getAsString();
                                }
                            } else {
                                name = jo.get("name").getAsString();
                            }
                            String[] items = new String[2];
                            items[0] = name;
                            items[1] = description;
                            descriptionList.add(items);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().reportJsonErrorWithInfo(e, infoJO, "parse description info exception.");
            }
        }
    }

    /**
     * Requires whole-number category strings, as parseCategoryData leaves date values. The span
     * from the first to the last value picks the x-axis time format for second, minute and hour
     * granularities; missing dates are then filled in.
     */
    private void checkDataForDate() {
        long startDateTime = Long.parseLong(mCategoryValueArray.get(0));
        long endDateTime = Long.parseLong(mCategoryValueArray.get(mCategoryValueArray.size() - 1));

        long timeInterval = endDateTime - startDateTime;
        // for x axis format
        if (mCategoryGranularityArray.get(0).equals("second")) {
            mFormatterOnX = DateUtils.getTimeFormat(timeInterval);
        }
        else if (mCategoryGranularityArray.get(0).equals("minute")) {
            mFormatterOnX = DateUtils.getShortTimeFormat(timeInterval);
        }
        else if (mCategoryGranularityArray.get(0).equals("hour")) {
            mFormatterOnX = DateUtils.getDayTimeFormat(timeInterval);
        }
        insertCategoryValue();
    }

    /**
     * Single-category charts only. Between each pair of neighbouring dates it inserts every
     * expected date lying strictly between them, with NaN in each series; day granularity with t
     * and t + 3 days inserts t + 1 and t + 2 days. Insertion indexes add offset because the loop
     * reads the original values. mCategoryValueArray is the same list object as
     * mCategoryValueArrays[0], so formatting sees the new entries.
     */
    private void insertCategoryValue() {
        if (!isDualCategory()) {
            // for insert point
            ArrayList<Long> dateTimeArray = new ArrayList<>();
            for (String dateTimeString : mCategoryValueArray) {
                dateTimeArray.add(Long.parseLong(dateTimeString));
            }
            Calendar calendar = DateUtils.getGmt8Calendar();
            // offset为已插入的日期个数，插入位置为(i+offset)
            int offset = 0;
            for (int i = 0; i < (dateTimeArray.size() - 1); i++) {
                long startTime = dateTimeArray.get(i);
                long endTime = dateTimeArray.get(i + 1);
                for (long currentTime = getInsertCategoryValue(startTime, calendar);
                     currentTime > startTime && currentTime < endTime; currentTime = getInsertCategoryValue(currentTime, calendar)) {

                    offset++;
                    String timeString = String.valueOf(currentTime);
                    // insert category
                    mCategoryValueArray.add(i + offset, timeString);
                    // insert series when category is inserted
                    for (int j = 0; j < mSeriesValueArrays.size(); j++) {
                        mSeriesValueArrays.get(j).add(i + offset, Double.NaN);
                    }
                    // Gradient colors are per point, so an inserted 0 (transparent) keeps later
                    // colors aligned; enum key lists get a "--" key mapped to color 0.
                    if (ColorType.isGradientColorType(mColorType)) { // 渐变
                        mSeriesColors.add(i + offset, 0);
                    } else if (ColorType.isEnumColorType(mColorType)) {
                        for (int j = 0; j < mSeriesColorMapKeyArrays.size(); j++) {
                            mSeriesColorMapKeyArrays.get(j).add(i + offset, "--");
                        }
                        if (!mSeriesColorMap.containsKey("--")) {
                            mSeriesColorMap.put("--", 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Steps to the next expected date. Month, quarter and year steps use the calendar, so month
     * lengths are respected; adding a month to a 31st lands on the next month's last day when it
     * is shorter. An unknown granularity returns currentTime, which fails the caller's currentTime
     * > startTime test and inserts nothing.
     */
    private long getInsertCategoryValue(long currentTime, Calendar calendar) {
        long currentTimeLong;
        String granularity = mCategoryGranularityArray.get(0);
        // insert point, 根据日期粒度
        if (granularity.equals("second")) {
            currentTimeLong = currentTime + 24 * 3600 * 1000L;
        } else if (granularity.equals("minute")) {
            currentTimeLong = currentTime + 24 * 3600 * 1000L;
        } else if (granularity.equals("hour")) {
            currentTimeLong = currentTime + 24 * 3600 * 1000L;
        } else if (granularity.equals("day")) {
            currentTimeLong = currentTime + 24 * 3600 * 1000L;
        } else if (granularity.equals("week")) {
            currentTimeLong = currentTime + 7 * 24 * 3600 * 1000L;
        } else if (granularity.equals("month")) {
            calendar.setTimeInMillis(currentTime);
            calendar.add(Calendar.MONTH, 1);
            currentTimeLong = calendar.getTimeInMillis();
        } else if (granularity.equals("quarter")) {
            calendar.setTimeInMillis(currentTime);
            calendar.add(Calendar.MONTH, 3);
            currentTimeLong = calendar.getTimeInMillis();

        } else if (granularity.equals("year")) {
            calendar.setTimeInMillis(currentTime);
            calendar.add(Calendar.YEAR, 1);
            currentTimeLong = calendar.getTimeInMillis();
        } else {
            // 其他粒度不变
            currentTimeLong = currentTime;
        }
        return currentTimeLong;
    }

    protected void formatValues(JsonObject infoJO) {
        formatCategoryValues(infoJO);
        formatSeriesValues();
    }

    /**
     * Builds list and detail strings for every category field, using the xAxis entry at the same
     * index, when one exists, for date settings.
     */
    protected void formatCategoryValues(JsonObject infoJO) {
        final JsonArray xAxisJA;
        if (infoJO.has("xAxis")) {
            xAxisJA = infoJO.get("xAxis").getAsJsonArray();
        } else {
            xAxisJA = new JsonArray();
        }
        for (int i = 0; i < mCategoryValueArrays.size(); i++) {
            ArrayList<String> formmatedCategoryValueArray = new ArrayList<>();
            ArrayList<String> detailFormattedCategoryItems = new ArrayList<>();
            ValueType valueType = mCategoryValueTypeArray.get(i);
            ArrayList<String> categoryValueArray = mCategoryValueArrays.get(i);
            String granularity = mCategoryGranularityArray.get(i);
            JsonObject categoryInfoJO = null;
            if (i < xAxisJA.size()) {
                categoryInfoJO = xAxisJA.get(i).getAsJsonObject();
            }
            for (int j = 0; j < categoryValueArray.size(); j++) {
                String value = categoryValueArray.get(j);
                // normal format for list display
                String formattedCategoryValue = getFormatCategoryValue(valueType, value, granularity, categoryInfoJO);
                formmatedCategoryValueArray.add(formattedCategoryValue);
                // formatted for detail display
                String formattedDetailValue = getFormattedDetailCategoryValue(valueType, value, granularity, categoryInfoJO);
                detailFormattedCategoryItems.add(formattedDetailValue);
            }
            mFormattedCategoryValueArrays.add(formmatedCategoryValueArray);
            mFormattedDetailCategoryValueArrays.add(detailFormattedCategoryItems);
        }

        // The first formatted lists become the main ones; for dual charts list 1 is the parent,
        // matching parseXData.
        if (mCategoryValueArrays.size() > 0) {
            mFormattedCategoryValueArray = mFormattedCategoryValueArrays.get(0);
            mFormattedDetailCategoryValueArray = mFormattedDetailCategoryValueArrays.get(0);
        }
        if (mCategoryValueArrays.size() == 2 && DUAL_CATEGORY_CHART.contains(chartType)) {
            mParentFormattedCategoryValueArray = mFormattedCategoryValueArrays.get(1);
            mParentFormattedDetailCategoryValueArray = mFormattedDetailCategoryValueArrays.get(1);
        }
    }

    /**
     * Dates go through a ChartDateModel built from the field's xAxis settings, with mFormatterOnX;
     * tables with week granularity also get the week's day range. Empty values and formatting
     * failures keep the raw value. Sub-dates get their unit appended, and other types pass through
     * unchanged.
     */
    protected String getFormatCategoryValue(ValueType valueType, String value, String granularity, JsonObject
            categoryInfoJO) {

        if (valueType == ValueType.VALUE_TYPE_DATE) {
            if (!value.equals("")) {
                try {
                    String formattedValue = getChartTimeModel(categoryInfoJO).getFormatCategoryValue(value, granularity, mFormatterOnX);
                    if (granularity.equals("week") && chartType == ChartType.CHART_TYPE_TABLE) {
                        formattedValue += getWeekDayRangeString(value);
                    }
                    value = formattedValue;
                } catch (Exception e) {
                }
            }
        } else {
            value = getNotDateFormattedCategoryValue(valueType, value, granularity);
        }
        return value;
    }

    /**
     * 获取生成详细的格式化分类数据。和getFormatCategoryValue的，最大的区别就是采用getFormattedCategoryValue方法
     * 而不是getFormatCategoryValue
     */
    protected String getFormattedDetailCategoryValue(ValueType valueType, String value, String granularity, JsonObject
            categoryInfoJO) {
        if (valueType == ValueType.VALUE_TYPE_DATE) {
            if (!value.equals("")) {
                try {
                    String formattedValue = getChartTimeModel(categoryInfoJO).getFormattedCategoryValue(value, granularity);
                    // Unlike the list format, the week range is appended for every chart type.
                    if (granularity.equals("week")) {
                        formattedValue += getWeekDayRangeString(value);
                    }
                    value = formattedValue;
                } catch (Exception e) {
                    CrashReporter.getInstance().reportJsonErrorWithInfo(e, categoryInfoJO, "format detail category value into date type exception");
                }
            }
        } else {
            value = getNotDateFormattedCategoryValue(valueType, value, granularity);
        }
        return value;
    }

    /**
     * A fresh model per call; with no xAxis entry it is used without configuration.
     */
    private ChartDateModel getChartTimeModel(JsonObject categoryInfoJO) {
        ChartDateModel chartDateModel = new ChartDateModel();
        if (categoryInfoJO != null) {
            try {
                chartDateModel.setSourceData(categoryInfoJO);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().reportJsonErrorWithInfo(e, categoryInfoJO, "get chart time model exception");
            }
        }
        return chartDateModel;
    }

    private String getNotDateFormattedCategoryValue(ValueType valueType, String value, String granularity) {
        if (valueType == ValueType.VALUE_TYPE_SUB_DATE) {
            try {
                return DateUtils.appendUnit(value, granularity);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().reportJsonErrorWithInfo(e, null, "format category value into sub-date type exception, the value and granularity is :"
                        + value + ", " + granularity);
            }
        }
        return value;
    }

    /**
     * 日期粒度为周时，返回该周开始和结束日期的文本 (e.g: ( 2/19~2/25 ))
     */
    private String getWeekDayRangeString(String value) {
        // The value may carry a fraction, so it is parsed as a double; the end date is six days
        // after the start on the calendar from DateUtils.getGmt8Calendar.
        long time = (long) Double.parseDouble(value);
        Calendar calendar = DateUtils.getGmt8Calendar();
        calendar.setTime(new Date(time));
        StringBuffer sb = new StringBuffer();
        sb.append(" ( ").append(calendar.get(Calendar.MONTH) + 1).append("/").append(calendar.get(Calendar.DAY_OF_MONTH)).append("~");
        calendar.add(Calendar.DATE, 6);
        sb.append(calendar.get(Calendar.MONTH) + 1).append("/").append(calendar.get(Calendar.DAY_OF_MONTH)).append(" )");
        return sb.toString();
    }

    /**
     * Never returns null: without any series formatter a new default one is returned.
     */
    public ChartFormatter getFirstSeriesFormatter() {
        if (mSeriesFormatterArray != null && mSeriesFormatterArray.size() > 0) {
            return mSeriesFormatterArray.get(0);
        }
        return new ChartFormatter();
    }

    protected void formatSeriesValues() {
        // series
        mFormattedSeriesValueArrays = getFormattedSeriesValueArray(mSeriesValueArrays, mSeriesFormatterArray, mSeriesUnits, true);
    }

    /**
     * Formats each point with its series' formatter and, when needToAppendUnit is true, the series
     * unit, otherwise "". The formatter and unit lists need at least as many entries as there are
     * series.
     */
    protected ArrayList<ArrayList<String>> getFormattedSeriesValueArray(ArrayList<ArrayList<Number>> seriesValueArrays,
                                                                        ArrayList<ChartFormatter> seriesFormatterArray, ArrayList<String> seriesUnits, boolean needToAppendUnit) {
        ArrayList<ArrayList<String>> formmatedSeriesValueArrays = new ArrayList<>();
        for (int i = 0; i < seriesValueArrays.size(); i++) {
            ArrayList<Number> seriesValues = seriesValueArrays.get(i);
            ArrayList<String> formmatedSeriesValues = new ArrayList<>();
            ChartFormatter seriesFormatter = seriesFormatterArray.get(i);
            String seriesUnit = "";
            if (needToAppendUnit) {
                seriesUnit = seriesUnits.get(i);
            }
            for (int j = 0; j < seriesValues.size(); j++) {
                Number seriesValue = seriesValues.get(j);
                String formatedSeriesValue = getFormattedSeriesValue(seriesValue.doubleValue(), seriesFormatter, seriesUnit);
                formmatedSeriesValues.add(formatedSeriesValue);
            }
            formmatedSeriesValueArrays.add(formmatedSeriesValues);
        }
        return formmatedSeriesValueArrays;
    }

    /**
     * NaN, which comes from null or unparsable data and from filled-in dates, is shown as "--".
     */
    protected String getFormattedSeriesValue(double value, ChartFormatter formatter, String unit) {
        String formtValue = "";
        if (Double.isNaN(value)) {
            formtValue = "--";
        } else {
            formtValue = formatter.getFormattedValue(value, unit);
        }
        return formtValue;
    }

    /**
     * Same walk as the overload above, but each value goes to formatterPatten, which also decides
     * how NaN is shown; the unit is always passed.
     */
    protected ArrayList<ArrayList<String>> getFormattedSeriesValueArray(ArrayList<ArrayList<Number>>
                                                                                seriesValueArrays, ArrayList<ChartFormatter> seriesFormatterArray, ArrayList<String> seriesUnits,
                                                                        FormatterPatten formatterPatten) {
        ArrayList<ArrayList<String>> formmatedSeriesValueArrays = new ArrayList<>();
        for (int i = 0; i < seriesValueArrays.size(); i++) {
            ArrayList<Number> seriesValues = seriesValueArrays.get(i);
            ArrayList<String> formmatedSeriesValues = new ArrayList<>();
            ChartFormatter seriesFormatter = seriesFormatterArray.get(i);
            String seriesUnit = seriesUnits.get(i);
            for (int j = 0; j < seriesValues.size(); j++) {
                Number seriesValue = seriesValues.get(j);
                String formatedSeriesValue = formatterPatten.getFormattedSeriesValue(
                        seriesValue.doubleValue(),
                        seriesFormatter, seriesUnit);
                formmatedSeriesValues.add(formatedSeriesValue);
            }
            formmatedSeriesValueArrays.add(formmatedSeriesValues);
        }
        return formmatedSeriesValueArrays;
    }

    /**
     * NaN when strValue is null or not a number.
     */
    protected double getValueFromString(String strValue) {
        double numValue = Double.NaN;
        try {
            numValue = Double.parseDouble(strValue);
        } catch (Exception e) {

        }
        return numValue;
    }

    /**
     * True for a first category field of date or sub-date type; false when there is no category
     * field.
     */
    public boolean isCategoryValueTypeOfDateOrSubDateType() {
        boolean isValueTypeOfDate = false;
        if (mCategoryValueTypeArray.size() != 0) {
            ValueType valueType = mCategoryValueTypeArray.get(0);
            isValueTypeOfDate = (valueType == ValueType.VALUE_TYPE_DATE) || (valueType == ValueType.VALUE_TYPE_SUB_DATE);
        }
        return isValueTypeOfDate;
    }

    /**
     * True only for the date type; sub-dates give false.
     */
    public boolean isCategoryValueTypeOfDate() {
        boolean isValueTypeOfDateOrSubDate = false;
        if (mCategoryValueTypeArray.size() != 0) {
            ValueType valueType = mCategoryValueTypeArray.get(0);
            isValueTypeOfDateOrSubDate = (valueType == ValueType.VALUE_TYPE_DATE);
        }
        return isValueTypeOfDateOrSubDate;
    }

    /**
     * Scans series in order and returns the first non-NaN position of the first series that has
     * one; -1 when every value is NaN or there are no series.
     */
    protected int findFirstValidXIndex() {
        if (mSeriesValueArrays.size() != 0) {
            for (int j = 0; j < mSeriesValueArrays.size(); j++) {
                ArrayList<Number> valueArray = mSeriesValueArrays.get(j);
                for (int i = 0; i < valueArray.size(); i++) {
                    float value = valueArray.get(i).floatValue();
                    if (!Float.isNaN(value)) {
                        return i;
                    }
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Mirror of findFirstValidXIndex: last non-NaN position of the first series that has one, or
     * -1.
     */
    protected int findLastValidXIndex() {
        if (mSeriesValueArrays.size() != 0) {
            for (int j = 0; j < mSeriesValueArrays.size(); j++) {
                ArrayList<Number> valueArray = mSeriesValueArrays.get(j);

                for (int i = valueArray.size() - 1; i >= 0; i--) {
                    float value = valueArray.get(i).floatValue();
                    if (!Float.isNaN(value)) {
                        return i;
                    }
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Date-like axes start at the latest point with data, other axes at the first.
     */
    public int findValidXIndex() {
        int xIndex = -1;
        if (mCategoryValueTypeArray.size() == 0) {
            return xIndex;
        }

        if (isCategoryValueTypeOfDateOrSubDateType()) {
            xIndex = findLastValidXIndex();
        } else {
            xIndex = findFirstValidXIndex();
        }
        return xIndex;
    }

    /**
     * Exact match against the raw values of the first category list, not the formatted ones; -1
     * when absent.
     */
    public int findXIndex(String xValue) {
        int index = -1;
        if (mCategoryValueArrays.size() > 0) {
            ArrayList<String> categoryValueArray = mCategoryValueArrays.get(0);
            if (categoryValueArray.size() > 0) {
                index = categoryValueArray.indexOf(xValue);
            }
        }
        return index;
    }

    //当前index超出x轴
    public boolean isXIndexOverByXData(int i, int j) {
        // In merged mode columns are the series, so j is checked against the series count;
        // otherwise against the point count of series i.
        boolean isOver = false;
        if (isXDataEmpty()) {
            if (j > mFormattedSeriesValueArrays.size() - 1) {
                isOver = true;
            }
        } else {
            if (j > mFormattedSeriesValueArrays.get(i).size() - 1) {
                isOver = true;
            }
        }
        return isOver;
    }

    //检查是否使用百分比的单位的字符串
    public boolean checkToUsePercent() {
        boolean isOk = false;

        for (ChartFormatter chartFormatter : mSeriesFormatterArray) {
            if (chartFormatter.isPercentFormatter()) {
                isOk = true;
                break;
            }
        }
        return isOk;
    }

    public boolean needToMergeWhenXDataEmpty() {
        return isXDataEmpty;
    }

    /**
     * In merged mode the series names serve as category labels.
     */
    public ArrayList<String> getFormattedCategoryValueArrayByXData() {
        return isXDataEmpty ? mSeriesNameArray
                : ((mFormattedCategoryValueArrays.size() > 0) ?
                mFormattedCategoryValueArrays.get(0) : new ArrayList<String>());
    }

    /**
     * Adds a trailing category label to both formatted lists; in merged mode nothing is added,
     * because there the labels are the series names. Dual charts also get an empty parent label
     * with interval 0.
     */
    public void appendFormattedCategoryValueByXData(String lastCategaryValue) {
        if (!isXDataEmpty) {
            mFormattedCategoryValueArray.add(lastCategaryValue);
            mFormattedDetailCategoryValueArray.add(lastCategaryValue);
            if (isDualCategory()) {
                mParentFormattedCategoryValueArray.add("");
                mParentFormattedDetailCategoryValueArray.add("");
                mParentCategoryIntervalMap.put("", 0);
            }
        }
    }

    /**
     * Merged mode swaps roles: column j is series j, and i is ignored.
     */
    public String getSeriesNameByXData(int i, int j) {
        return needToMergeWhenXDataEmpty() ? mSeriesNameArray.get(j) : mSeriesNameArray.get(i);
    }

    /**
     * Merged mode reads the single value of series j at position 0.
     */
    public Number getSeriesValueByXData(int i, int j) {
        return needToMergeWhenXDataEmpty() ? mSeriesValueArrays.get(j).get(0) : mSeriesValueArrays.get(i).get(j);
    }

    public String getFormattedSeriesValueByXData(int i, int j) {
        return needToMergeWhenXDataEmpty() ? mFormattedSeriesValueArrays.get(j).get(0)
                : mFormattedSeriesValueArrays.get(i).get(j);
    }

    /**
     * Merged mode returns one new row holding the first value of each series, e.g. [5], [7], [9]
     * give [[5, 7, 9]]; otherwise the live list itself is returned.
     */
    public ArrayList<ArrayList<Number>> getSeriesValueArrayByXData() {
        ArrayList<ArrayList<Number>> seriesValueArrays = null;
        if (isXDataEmpty) {

            seriesValueArrays = new ArrayList<>();
            ArrayList<Number> seriesValueArray = new ArrayList<>();
            for (int j = 0; j < mSeriesValueArrays.size(); j++) {
                seriesValueArray.add(mSeriesValueArrays.get(j).get(0));
            }
            if (mSeriesValueArrays.size() > 0) {
                seriesValueArrays.add(seriesValueArray);
            }
        } else {
            seriesValueArrays = mSeriesValueArrays;
        }
        return seriesValueArrays;
    }

    public ArrayList<Number> getFirstSeriesValueArrayByXData() {

        ArrayList<ArrayList<Number>> seriesValueArrays = getSeriesValueArrayByXData();
        ArrayList<Number> firstSeriesValueArray = seriesValueArrays.size() > 0 ? seriesValueArrays.get(0) : new ArrayList<Number>();
        return firstSeriesValueArray;
    }

    public float getFirstSeriesValueSumByXData() {

        float sum = 0f;
        ArrayList<Number> firstSeriesValueArray = getFirstSeriesValueArrayByXData();
        for (int i = 0; i < firstSeriesValueArray.size(); i++) {
            Number number = firstSeriesValueArray.get(i);
            double numberFloat = number.floatValue();
            // NaN is the only value not equal to itself, so NaN points are left out of the sum.
            if (numberFloat == numberFloat) {
                sum += numberFloat;
            }
        }
        return sum;
    }

    /**
     * In merged mode the value becomes a new one-point series named name, taking the first series'
     * formatter and unit so those lists stay as long as the value lists; otherwise it extends the
     * first series. Formatted lists are not updated here.
     */
    public void appendSeriesValueByXData(float value, String name) {
        if (isXDataEmpty) {

            ArrayList<Number> seriesValueArray = new ArrayList<>();
            seriesValueArray.add(value);

            mSeriesNameArray.add(name);
            if (mSeriesFormatterArray.size() > 0) {
                mSeriesFormatterArray.add(mSeriesFormatterArray.get(0));
            } else {
                mSeriesFormatterArray.add(new ChartFormatter());
            }
            if (mSeriesUnits.size() > 0) {
                mSeriesUnits.add(mSeriesUnits.get(0));
            } else {
                mSeriesUnits.add("");
            }
            mSeriesValueArrays.add(seriesValueArray);
        } else {
            if (mSeriesValueArrays.size() > 0) {
                mSeriesValueArrays.get(0).add(value);
            }
        }
    }

    /**
     * isFirstN true returns the strings built during parsing, units included; false reformats
     * without units. Merged mode then collapses the result to one row holding each series' first
     * string.
     */
    public ArrayList<ArrayList<String>> getFormattedSeriesValueArrayByXData(boolean isFirstN) {
        ArrayList<ArrayList<String>> formattedSeriesValueArrayByXData = null;
        if (isFirstN) {
            formattedSeriesValueArrayByXData = mFormattedSeriesValueArrays;
        } else {
            formattedSeriesValueArrayByXData = getFormattedSeriesValueArray(mSeriesValueArrays, mSeriesFormatterArray, mSeriesUnits, false);
        }
        if (isXDataEmpty) {

            ArrayList<ArrayList<String>> newFormattedSeriesValueArrayByXData = new ArrayList<>();
            ArrayList<String> formattedSeriesValueArray = new ArrayList<>();
            for (int j = 0; j < mSeriesValueArrays.size(); j++) {
                formattedSeriesValueArray.add(formattedSeriesValueArrayByXData.get(j).get(0));
            }
            if (mSeriesValueArrays.size() > 0) {
                newFormattedSeriesValueArrayByXData.add(formattedSeriesValueArray);
            }
            formattedSeriesValueArrayByXData = newFormattedSeriesValueArrayByXData;
        }
        return formattedSeriesValueArrayByXData;
    }

    public ArrayList<String> getFirstFormattedSeriesValueArrayByXData(boolean isFirstN) {
        ArrayList<String> defaultArray = new ArrayList<>();
        ArrayList<ArrayList<String>> formattedSeriesValueArrays = getFormattedSeriesValueArrayByXData(isFirstN);
        return formattedSeriesValueArrays.size() > 0 ? formattedSeriesValueArrays.get(0) : defaultArray;
    }

    public ArrayList<ArrayList<String>> getFormattedSeriesValueArrayByXData(FormatterPatten formatterPatten) {

        ArrayList<ArrayList<String>> formattedSeriesValueArrayByXData =
                getFormattedSeriesValueArray(mSeriesValueArrays, mSeriesFormatterArray, mSeriesUnits, formatterPatten);

        if (isXDataEmpty) {

            ArrayList<ArrayList<String>> newFormattedSeriesValueArrayByXData = new ArrayList<>();
            ArrayList<String> formattedSeriesValueArray = new ArrayList<>();
            for (int j = 0; j < mSeriesValueArrays.size(); j++) {
                formattedSeriesValueArray.add(formattedSeriesValueArrayByXData.get(j).get(0));
            }
            if (mSeriesValueArrays.size() > 0) {
                newFormattedSeriesValueArrayByXData.add(formattedSeriesValueArray);
            }
            formattedSeriesValueArrayByXData = newFormattedSeriesValueArrayByXData;
        }
        return formattedSeriesValueArrayByXData;

    }

    public ArrayList<String> getFirstFormattedSeriesValueArrayByXData(FormatterPatten formatterPatten) {

        ArrayList<String> defaultArray = new ArrayList<>();
        ArrayList<ArrayList<String>> formattedSeriesValueArrays = getFormattedSeriesValueArrayByXData(formatterPatten);
        return formattedSeriesValueArrays.size() > 0 ? formattedSeriesValueArrays.get(0) : defaultArray;
    }

    /**
     * Without a y-axis name, scatter charts use the second series name and others the first; a
     * unit is added in parentheses, e.g. name Sales and unit k give "Sales (k)".
     */
    protected String getYLabelName() {

        StringBuilder sb = new StringBuilder();
        if (yAxisName == null || "".equals(yAxisName)) {
            if (chartType == ChartType.CHART_TYPE_SCATTER) {
                sb.append(getSeriesNameArray().get(1));
            } else {
                sb.append(getSeriesNameArray().get(0));
            }
        } else {
            sb.append(yAxisName);
        }

        if (yAxisValueUnit != null && !"".equals(yAxisValueUnit)) {
            sb.append(" (").append(yAxisValueUnit).append(")");
        }
        return sb.toString();
    }


    /**
     * Without an x-axis name the first series name is used; the x unit is added in parentheses as
     * in getYLabelName.
     */
    protected String getXLabelName() {
        StringBuilder sb = new StringBuilder();
        if (xAxisName == null || "".equals(xAxisName)) {
            sb.append(getSeriesNameArray().get(0));
        } else {
            sb.append(xAxisName);
        }

        if (xAxisValueUnit != null && !"".equals(xAxisValueUnit)) {
            sb.append(" (").append(xAxisValueUnit).append(")");
        }
        return sb.toString();
    }

    /**
     * Returns null in this class; being public, it can be overridden to build chart data.
     */
    @Override
    public ChartData getChartData() {
        return null;
    }

    //展示右上角图例的场景
    public boolean displaySnapLegends() {
        boolean result = false;
        //图例颜色为枚举色或者多个系列

        if (chartType == ChartType.CHART_TYPE_LINE ||
                chartType == ChartType.CHART_TYPE_COLUMN ||
                chartType == ChartType.CHART_TYPE_BAR ||
                chartType == ChartType.CHART_TYPE_AREA ||
                chartType == ChartType.CHART_TYPE_MIXED ||
                chartType == ChartType.CHART_TYPE_RADAR) {

            // Series or default colors need more than one series; compare enum always shows a
            // legend; mixed charts show one for default, series or compare enum colors even with a
            // single series.
            if ((mColorType == ColorType.COLOR_TYPE_SERIES ||
                    mColorType == ColorType.COLOR_TYPE_DEFAULT) &&
                    mSeriesFidArray.size() > 1) {
                //多个系列
                result = true;
            } else if (mColorType == ColorType.COLOR_TYPE_COMPARE_ENUM) {
                //枚举色
                result = true;
            } else if (chartType == ChartType.CHART_TYPE_MIXED && (mColorType == ColorType.COLOR_TYPE_DEFAULT ||
                    mColorType == ColorType.COLOR_TYPE_SERIES ||
                    mColorType == ColorType.COLOR_TYPE_COMPARE_ENUM)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Formatting strategy passed to the FormatterPatten overloads; it turns one value into text
     * using a series' formatter and unit.
     */
    public interface FormatterPatten {

        String getFormattedSeriesValue(double value, ChartFormatter formatter, String unit);
    }

    /**
     * Whether a color-setting field matched a compare axis or a category field.
     */
    protected enum ColorFidType {
        CATEGORY_TYPE,
        COMPARE_TYPE
    }

    /**
     * Links a color-setting fid to its kind and its position in mCompareAxisFids or
     * mCategoryFidArray.
     */
    protected class ColorFidInfo {
        String fid;
        ColorFidType fidType;
        int index;

        public ColorFidInfo(String fid, ColorFidType fidType, int index) {
            this.fid = fid;
            this.fidType = fidType;
            this.index = index;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("projectId:").append(projectId).append(", dashboardId:").append(dashboardId)
                .append(", chartId:").append(chartId).append(", ruleId:").append(ruleId)
                .append(", favoriteId:").append(favoriteId).append(", chartType:").append(chartType);
        return sb.toString();
    }

    /**
     * Two models are equal when their chart ids and rule ids match, with null matching null;
     * parsed data is ignored, so models holding different data for the same chart and rule are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChartModel)) return false;

        ChartModel that = (ChartModel) o;

        if (getChartId() != null ? !getChartId().equals(that.getChartId()) : that.getChartId() != null) return false;
        return getRuleId() != null ? getRuleId().equals(that.getRuleId()) : that.getRuleId() == null;
    }

    /**
     * Built from the same two ids as equals, so equal models get equal hash codes.
     */
    @Override
    public int hashCode() {
        int result = getChartId() != null ? getChartId().hashCode() : 0;
        result = 31 * result + (getRuleId() != null ? getRuleId().hashCode() : 0);
        return result;
    }
}
