/*
 * Builds the data model for map charts (heat, label and bubble maps): it reads map settings,
 * bubble sizes and warning flags from the chart JSON, assigns one color per region, and pads the
 * category and value lists with regions of the current map that have no data, so every region can
 * be drawn. setSourceData hands the JSON to the base class, then applies a heat or bubble color
 * plan, then checkPlaceData appends the missing regions with NaN values in the grey bgColor, and
 * finally checkSeriesColors overrides all colors when the model is empty. Padding and place-name
 * lookups both depend on getMapDataUniqKey, which combines mapRegion, mapGranularity,
 * currentProvinceId, currentProvince and currentCity. Only the first category array and the first
 * series array (index 0) are padded or recolored.
 */
package com.pelvara.mc.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.color.MapDataHelper;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.type.ColorType;
import com.pelvara.mc.type.ValueType;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.MapData;
import com.pelvara.mcchart.data.MapDataSet;
import com.pelvara.mcchart.map.CityModel;
import com.pelvara.mcchart.map.MapHelper;
import com.pelvara.mcchart.map.gis.type.GISBubbleType;
import com.pelvara.mcchart.utils.ColorTemplate;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapChartModel extends ChartModel {

    //地图范围
    private String mapRegion;
    //地图粒度
    private String mapGranularity;
    //国家-1级，省份-2级，城市-3级
    public final static String REGION_COUNTRY = "1";
    public final static String REGION_PROVINCE = "2";
    public final static String REGION_CITY = "3";

    /**
     * Taken from origin_code of the first x entry, or, if that is absent, from the last drill
     * value in checkPlaceData; while it stays null no missing regions are added.
     */
    private String currentProvinceId;
    /**
     * Set from region_area; a value of "auto" is stored as null, so displaySouthChinaSeaIslands
     * falls back to the place name passed to it.
     */
    private String currentProvince;
    private String currentCity;
    //渲染细度，省，市，区县
    public final static String GRANULARITY_PROVINCE = "province";
    public final static String GRANULARITY_CITY = "city";
    public final static String GRANULARITY_DISTRICT = "district";

    /**
     * One entry per bubble value, where 1 marks a warned bubble; positions that warn_data does not
     * cover stay 0.
     */
    private int[] warnData;
    private GISBubbleType labelSymbol;
    private int symbolColor;
    private boolean showPlacenames;
    /**
     * Holds the first and last entries of bubble_setting.size_range, and stays null when that
     * array has fewer than two items.
     */
    private Integer[] labelTextSizeArray;

    /**
     * Each row is {first, last} of one bubble_size_groups entry; a group with fewer than two
     * numbers keeps {0, 0}.
     */
    private float[][] bubbleSizeGroupArray;
    private ArrayList<String> bubbleSizeList;

    private final int defaultHighlightColor = Color.argb(255, 109, 215, 255);

    private final int bgColor =Color.argb(255, 230, 232, 234);// 无数据默认颜色

    /**
     * Four steps from light to dark, used as the step colors by generateHeatColorPlan.
     */
    private int[] defaultHeatColors = new int[]{
            Color.argb(255, 219, 236, 247),
            Color.argb(255, 166, 211, 243),
            Color.argb(255, 114, 175, 217),
            Color.argb(255, 92, 142, 176)
    };

    /**
     * Index 0 colors ordinary bubbles and index 1 colors warned bubbles, both at 80% opacity.
     */
    private int[] defaultBubbleColors = new int[]{
            Color.argb((int) (0.8f * 255), 121, 188, 233),
            Color.argb((int) (0.8f * 255), 255, 133, 90),
    };

    /**
     * Cycled by position in getDefaultChartColor.
     */
    private int[] defaultSeriesColors = new int[]{
            Color.parseColor("#5182E4"),
            Color.parseColor("#9BCC66"),
            Color.parseColor("#3FB27E"),
            Color.parseColor("#F7CB4A"),
            Color.parseColor("#F88D48"),
            Color.parseColor("#F35352"),
            Color.parseColor("#CE62D6"),
            Color.parseColor("#8954D4"),
            Color.parseColor("#5156B8"),
            Color.parseColor("#51B4F1"),
            Color.parseColor("#69D4DB"),
            Color.parseColor("#D42D6B")
    };

    /**
     * True when the first x entry has no mismatch array or an empty one; only set while parsing
     * data that carries origin_code.
     */
    private boolean mismathcIsEmpty = false;

    public String getMapRegion() {
        return mapRegion;
    }

    public String getMapGranularity() {
        return mapGranularity;
    }

    public String getCurrentPlaceId() {
        return currentProvinceId;
    }

    public String getCurrentProvince() {
        return currentProvince;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public int[] getWarnData() {
        return warnData;
    }

    public GISBubbleType getLabelSymbol() {
        return labelSymbol;
    }

    public int getSymbolColor() {
        return symbolColor;
    }

    public boolean isShowPlacenames() {
        return showPlacenames;
    }

    public Integer[] getLabelTextSizeArray() {
        return labelTextSizeArray;
    }

    public float[][] getBubbleSizeGroupArray() {
        return bubbleSizeGroupArray;
    }

    public ArrayList<String> getBubbleSizeList() {
        return bubbleSizeList;
    }

    /**
     * The no-data state is shown only when the model is empty and no mismatched places were
     * reported.
     */
    public boolean displayNoData() {
        return isEmpty() && mismathcIsEmpty;
    }

    @Override
    public void setDrillInfo(ChartModel mChartModel, int dimensionIndex) {
        // Re-runs padding after drilling, because the last drill value can supply the province id
        // that origin_code did not.
        super.setDrillInfo(mChartModel, dimensionIndex);
        checkPlaceData();
    }

    @Override
    public void setSourceData(JsonObject rootObj) {
        super.setSourceData(rootObj);
        // The color plan must run before checkPlaceData, so the padded regions are appended after
        // the plan's colors and keep bgColor.
        if (chartType == ChartType.CHART_TYPE_HEAT_MAP || chartType == ChartType.CHART_TYPE_LABEL_MAP) {
            generateHeatColorPlan();
        } else {
            generateBubbleColorPlan();
        }
        checkPlaceData();
        checkSeriesColors();
    }

    @Override
    protected void parseInfo(JsonObject info) {
        super.parseInfo(info);
        JsonObject mapObject = info.getAsJsonObject("map");
        // Both granularity and region must be present in the map object; they are read without
        // checks and later feed the map data key.
        mapGranularity = mapObject.get("granularity").getAsString();
        mapRegion = mapObject.get("region").getAsString();
        // A failure while reading region_area, text_symbol or show_placenames is printed and skips
        // the rest of those keys, but bubble_setting below is still parsed.
        try {
            if (mapObject.has("region_area") && mapObject.get("region_area").isJsonObject()) {
                JsonObject regionObj = mapObject.getAsJsonObject("region_area");
                if (regionObj.has("province")) {
                    currentProvince = regionObj.get("province").getAsString();
                    if (currentProvince != null && currentProvince.equalsIgnoreCase("auto")) {
                        currentProvince = null;
                    }
                }
                if (regionObj.has("city")) {
                    currentCity = regionObj.get("city").getAsString();
                    if (currentCity != null && currentCity.equalsIgnoreCase("auto")) {
                        currentCity = null;
                    }
                }
            }
            if (mapObject.has("text_symbol") && mapObject.get("text_symbol").isJsonObject()) {
                JsonObject textObj = mapObject.getAsJsonObject("text_symbol");
                labelSymbol = GISBubbleType.getGISBubbleType(textObj.get("shape").getAsString());
                symbolColor = Utils.parseColor(textObj.get("color").getAsString());
            }

            if (info.has("show_placenames")) {
                showPlacenames = info.get("show_placenames").getAsBoolean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (info.has("bubble_setting") && info.get("bubble_setting").isJsonObject()) {
            JsonObject bubbleSettingObj = info.get("bubble_setting").getAsJsonObject();
            if (bubbleSettingObj.has("size_range") && bubbleSettingObj.get("size_range").isJsonArray()) {
                JsonArray sizeRangeArray = bubbleSettingObj.get("size_range").getAsJsonArray();
                // For a size_range of [10, 20, 30] the stored pair is [10, 30]; the middle values
                // are ignored.
                if (sizeRangeArray.size() >= 2) {
                    labelTextSizeArray = new Integer[2];
                    labelTextSizeArray[0] = sizeRangeArray.get(0).getAsInt();
                    labelTextSizeArray[1] = sizeRangeArray.get(sizeRangeArray.size() - 1).getAsInt();
                }
            }
        }
    }

    @Override
    protected void parseData(JsonObject rootObj) {
        super.parseData(rootObj);
        // The first x entry must exist; its origin_code gives the id of the place being shown.
        JsonObject xJsonObject = rootObj.getAsJsonArray("x").get(0).getAsJsonObject();
        if (xJsonObject.has("origin_code")) {
            try {
                if (xJsonObject.has("mismatch") && xJsonObject.get("mismatch").isJsonArray()) {
                    JsonArray mismatchJsonArray = xJsonObject.get("mismatch").getAsJsonArray();
                    if (mismatchJsonArray.size() > 0) {
                        mismathcIsEmpty = false;
                    } else {
                        mismathcIsEmpty = true;
                    }
                } else {
                    mismathcIsEmpty = true;
                }
                if (xJsonObject.has("origin_code")) {
                    if (!xJsonObject.get("origin_code").isJsonNull()) {
                        currentProvinceId = xJsonObject.get("origin_code").getAsString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //气泡图预警
        if (chartType == ChartType.CHART_TYPE_BUBBLE_MAP) {
            JsonObject yJsonObject = rootObj.getAsJsonArray("y").get(0).getAsJsonObject();
            JsonArray valueArray = yJsonObject.getAsJsonArray("data");
            // The array is sized by the first y series' data length, so it lines up index by index
            // with the bubble values.
            warnData = new int[valueArray.size()];
            if (yJsonObject.has("warn_data")) {
                JsonArray warnArray = yJsonObject.getAsJsonArray("warn_data");
                if (warnArray.size() > 0) {
                    for (int i = 0; i < warnArray.size(); i++) {
                        warnData[i] = warnArray.get(i).getAsInt();
                    }
                }
            }
        }

        if (rootObj.has("bubble_size_groups") && rootObj.get("bubble_size_groups").isJsonArray()) {
            JsonArray bubbleSizeGroupsJsonArray = rootObj.get("bubble_size_groups").getAsJsonArray();
            // For example, [[1, 2, 3], [4]] gives {{1, 3}, {0, 0}}.
            bubbleSizeGroupArray = new float[bubbleSizeGroupsJsonArray.size()][2];
            for (int i = 0; i < bubbleSizeGroupsJsonArray.size(); i++) {
                JsonArray groupJsonArray = bubbleSizeGroupsJsonArray.get(i).getAsJsonArray();
                if (groupJsonArray.size() >= 2) {
                    bubbleSizeGroupArray[i][0] = groupJsonArray.get(0).getAsFloat();
                    bubbleSizeGroupArray[i][1] = groupJsonArray.get(groupJsonArray.size() - 1).getAsFloat();
                }
            }
        }

        if (rootObj.has("bubble_sizes") && rootObj.get("bubble_sizes").isJsonArray()) {
            JsonArray bubbleSizeJsonArray = rootObj.get("bubble_sizes").getAsJsonArray();
            // Each call replaces the list, keeping every entry as a string.
            bubbleSizeList = new ArrayList<>();
            for (JsonElement jsonElement : bubbleSizeJsonArray) {
                String sizeString = jsonElement.getAsString();
                bubbleSizeList.add(sizeString);
            }
        }
    }

    @Override
    protected int getSeriesColorByStep(ArrayList<Integer> stepColors,
                                       int stepColorSize, double value, double min, double range) {
        // Missing values (the NaN inserted for padded regions) get the no-data grey; when every
        // value is equal (range about zero) the first value's sign picks the darkest step for zero
        // or more, else the lightest.
        if (Double.isNaN(value)) {
            return bgColor;
        } else if (Math.abs(range - 0) < 1.0E-12) {
            return getValueArray().get(0).doubleValue() >= 0d ?
                    stepColors.get(stepColors.size() - 1) : stepColors.get(0);
        }
        return super.getSeriesColorByStep(stepColors, stepColorSize, value, min, range);
    }

    private void generateHeatColorPlan() {
        // Only the default color type is replaced: four heat steps, and every series color is
        // recomputed from the values' min and max, so a value at the max gets the darkest step.
        if (ColorType.isDefaultColorType(mColorType)) {
            mStepColorSize = 4;
            mStepColors = ColorTemplate.createColors(defaultHeatColors);
            // 重新设定mSeriesColors
            ArrayList<Number> values = getValueArray();
            double[] minMax = getMinMaxValue(values);
            mSeriesColors.clear();
            mSeriesColors.addAll(getSeriesColorsByStep(mStepColors,
                    mStepColorSize, values, minMax[0], minMax[1] - minMax[0]));
        }
    }

    private void generateBubbleColorPlan() {
        ArrayList<Number> values = getValueArray();
        // Warnings apply only when the warn switch is on and there is exactly one flag per value;
        // otherwise default-typed bubbles all get the ordinary color.
        if (getWarnSwitch() && warnData != null && warnData.length == values.size()) {
            if (ColorType.isDefaultColorType(mColorType)) {
                mSeriesColors.clear();
                for (int i = 0; i < warnData.length; i++) {
                    if (warnData[i] == 1) {
                        mSeriesColors.add(defaultBubbleColors[1]);
                    } else {
                        mSeriesColors.add(defaultBubbleColors[0]);
                    }
                }
            } else if (ColorType.isGradientColorType(mColorType)) {
                // Gradient colors are kept and only warned positions are overwritten, so
                // mSeriesColors must already hold a color for each value.
                for (int i = 0; i < warnData.length; i++) {
                    if (warnData[i] == 1) {
                        mSeriesColors.set(i, defaultBubbleColors[1]);
                    }
                }
            } else if (ColorType.isCategoryEnumColorType(mColorType)) {
                // Category colors are keyed by the first key array's entry at the same index as
                // the warned value.
                for (int i = 0; i < warnData.length; i++) {
                    if (warnData[i] == 1) {
                        mSeriesColorMap.put(mSeriesColorMapKeyArrays.get(0).get(i), defaultBubbleColors[1]);
                    }
                }
            }
        } else {
            if (ColorType.isDefaultColorType(mColorType)) {
                mSeriesColors.clear();
                for (int i = 0; i < values.size(); i++) {
                    mSeriesColors.add(defaultBubbleColors[0]);
                }
            }
        }
    }

    @Override
    public String getFormatCategoryValue(ValueType valueType,
                                         String categoryName, String dimensionType,
                                         JsonObject valueObject) {
        // Category values here are place ids; the other arguments are ignored and the id is turned
        // into a place name from the current map data.
        return MapHelper.findPlaceNameById(getMapDataUniqKey(), categoryName);
    }


    /**
     * 获取格式化后的分类字段值
     *
     * @param categoryDetailValue 格式化前的分类字段值
     */
    @Override
    public String getFormattedDetailCategoryValue(ValueType valueType, String categoryDetailValue, String typeName, JsonObject valueObject) {
        return getFormatCategoryValue(valueType, categoryDetailValue, typeName, valueObject);
    }

    public void checkPlaceData() {//补全空值
        // Drill values are used only when origin_code gave no id.
        if (currentProvinceId == null && drillVals != null && drillVals.size() > 0) {
            currentProvinceId = drillVals.get(drillVals.size() - 1).toString();
        }
        if (currentProvinceId != null) {
            // Region models for the current map; if none are available, nothing is padded.
            HashMap<String, CityModel.SimpleCityModel> cityModelHashMap = MapHelper.getPlaceSimpleModels(getMapDataUniqKey());
            if (cityModelHashMap != null) {
                ArrayList<String> keys = new ArrayList<>();
                for (Map.Entry<String, CityModel.SimpleCityModel> entry : cityModelHashMap.entrySet()) {
                    keys.add(entry.getValue().getId());
                }
                // Order matters: the extra id is added first, then ids already present in the data
                // are removed, so only regions without data remain in keys.
                checkGeoId(keys);
                retainLostGeoIds(keys);
                checkValues();
                // The map is looked up with the id itself; when it has no entry under that key the
                // name comes from findPlaceNameById instead.
                for (int i = 0; i < keys.size(); i++) {
                    String key = keys.get(i);
                    CityModel.SimpleCityModel cityModel = cityModelHashMap.get(key);
                    insertLostGeoIdANdValues(key, cityModel != null ? cityModel.getName()
                            : MapHelper.findPlaceNameById(getMapDataUniqKey(), key));
                }
            }
        }
    }

    private void retainLostGeoIds(ArrayList<String> keys) {
        // Removes the first matching id for each category already present; for example keys [A, B,
        // C] with data for B leave [A, C].
        for (String key : mCategoryValueArray) {
            if (keys.contains(key)) {
                keys.remove(key);
            }
        }
    }

    private void checkGeoId(ArrayList<String> keys) {//省份340000补充区域341400
        // For the province id 340000 the id 341400 is also treated as one of its regions, so it is
        // padded when missing.
        if (currentProvinceId.equals("340000")) {
            keys.add("341400");
        }
    }

    private void checkValues() {
        checkCategory();
        checkSeries();
    }

    private void checkCategory() {
        // Creates the first category arrays when none exist so padding has somewhere to append;
        // mCategoryValueArray then points at the new list.
        if (mCategoryValueArrays.size() == 0) {
            mCategoryValueArrays.add(new ArrayList<String>());
            mFormattedCategoryValueArrays.add(new ArrayList<String>());
            mFormattedDetailCategoryValueArrays.add(new ArrayList<String>());
            mCategoryValueArray = mCategoryValueArrays.get(0);
        }
    }

    private void checkSeries() {
        // Likewise creates the first series value and formatted arrays when there are none.
        if (mSeriesValueArrays.size() == 0) {
            mSeriesValueArrays.add(new ArrayList<Number>());
            mFormattedSeriesValueArrays.add(new ArrayList<String>());
        }
    }

    /**
     * Keeps the parallel lists aligned: each padded region adds one id, two display names, a NaN
     * value shown as "--", and one color.
     */
    private void insertLostGeoIdANdValues(String key, String value) {
        mCategoryValueArray.add(key);
        mFormattedCategoryValueArrays.get(0).add(value);
        mFormattedDetailCategoryValueArrays.get(0).add(value);
        mSeriesValueArrays.get(0).add(Double.NaN);
        mFormattedSeriesValueArrays.get(0).add("--");
        checkColor(key, bgColor);
    }

    private void checkColor(String key, int color) {
        // Default and gradient types keep colors as a list by position, while category enum types
        // keep them in a map keyed by id.
        if (ColorType.isDefaultColorType(mColorType) || ColorType.isGradientColorType(mColorType)) {
            mSeriesColors.add(color);
        } else if (ColorType.isCategoryEnumColorType(mColorType)) {
            mSeriesColorMapKeyArrays.get(0).add(key);
            mSeriesColorMap.put(key, color);
        }
    }

    private void checkSeriesColors() {
        // For an empty model the color type is forced to default and every category, padded
        // regions included, gets the grey no-data color.
        if (empty) {
            mColorType = ColorType.COLOR_TYPE_DEFAULT;
            mSeriesColors = new ArrayList<>();
            for (int i = 0; i < mCategoryValueArray.size(); i++) {
                mSeriesColors.add(bgColor);
            }
        }
    }

    @Override
    public ChartData getChartData() {
        // Returns null when the model is empty or when there are no values or no color arrays to
        // draw with.
        if (isEmpty()) {
            return null;
        }
        ArrayList<Number> values = getValueArray();
        int valueSize = values.size();
        int colorSize = getChartColorArrays().size();
        if (valueSize == 0 || colorSize == 0) {
            return null;
        }
        // The entry count follows the category list, which includes the padded regions.
        if (valueSize != mCategoryValueArray.size()) {
            valueSize = mCategoryValueArray.size();
        }

        ArrayList<Integer> colors = getChartColorArrays().get(0);
        // 创建数据集
        MapDataSet set = new MapDataSet(ChartUtils.toEntries(values, valueSize),
                mSeriesNameArray.size() > 0 ? mSeriesNameArray.get(0) : "");
        set.setColors(colors);
        // Heat maps highlight with each region's own color at alpha 18; other map types use white
        // at alpha 52 for every region.
        if (chartType == ChartType.CHART_TYPE_HEAT_MAP) {
            ArrayList<Integer> highlightColors = new ArrayList<>();
            for (Integer color : colors) {
                highlightColors.add(Color.argb(18, Color.red(color),Color.green(color),Color.blue(color)));
            }
            set.setHighlightColors(highlightColors);
        } else {
            ArrayList<Integer> highlightColors = new ArrayList<>();
            for (Integer color : colors) {
                highlightColors.add(Color.argb(52, 255, 255,255));
            }
            set.setHighlightColors(highlightColors);
        }

        return new MapData(mCategoryValueArray, set);
    }

    @Override
    public int getChartColorSize() {
        // One color per category entry, padded regions included.
        return mCategoryValueArray.size();
    }

    @Override
    public int getDefaultChartColor(int position) {
        // The index wraps around the twelve defaults, so position 13 gets the second color.
        return defaultSeriesColors[position % defaultSeriesColors.length];
    }

    @Override
    protected ArrayList<ArrayList<Integer>> getDefaultChartColorArrays() {
        ArrayList<ArrayList<Integer>> arrayList = new ArrayList<>();
        // Builds one list per series with one default color per value, chosen by the value's
        // index.
        for (int i = 0; i < mSeriesValueArrays.size(); i++) {
            ArrayList<Integer> colors = new ArrayList<>();
            int size = mSeriesValueArrays.get(i).size();
            for (int j = 0; j < size; j++) {
                colors.add(getDefaultChartColor(j));
            }
            arrayList.add(colors);
        }
        return arrayList;
    }

    public String getMapDataUniqKey() {

        // The resulting path names the local map data for the region, granularity and place, and
        // serves as the key for every MapHelper lookup in this class.
        return MapDataHelper.getLocalCityDataPath(mapRegion, mapGranularity, currentProvinceId,
                currentProvince, currentCity);
    }

    public boolean displaySouthChinaSeaIslands(String currentPlaceName) {
        boolean show = false;
        String placeName = null;
        // Country maps always show the islands; for province maps and any other region they show
        // only when neither the configured name nor the passed name is set.
        if (mapRegion.equals(REGION_COUNTRY)) {
            show = true;
        } else if (mapRegion.equals(REGION_PROVINCE)) {
            if (currentProvince != null) {
                placeName = currentProvince;
            } else {
                placeName = currentPlaceName;
            }
            show = TextUtils.isEmpty(placeName);
        } else {
            if (currentCity != null) {
                placeName = currentCity;
            } else {
                placeName = currentPlaceName;
            }
            show = TextUtils.isEmpty(placeName);
        }
        return show;
    }


}
