/*
 * Turns a GIS map chart's JSON source into one model per map layer, then into a GISData for
 * drawing. setSourceData reads the outer "info" and "data" objects, collects a table-id to
 * coordinate-type map, and reads the zoom level and center from info.meta. It then builds a nested
 * layer model for each visible layer by pairing info.meta.layers[i] with data.layers[i]. Each
 * layer gets a copy of the coordinate-type map before it parses, so parseInfo has to run before
 * parseLayer. getChartData then asks every layer for a GISDataSet and keeps the ones that are not
 * null.
 */
package com.pelvara.mc.model;

import android.graphics.Color;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.type.ColorType;
import com.pelvara.mc.type.ValueType;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.GISData;
import com.pelvara.mcchart.data.GISDataSet;
import com.pelvara.mcchart.data.GISEntry;
import com.pelvara.mcchart.map.gis.type.GISBubbleType;
import com.pelvara.mcchart.map.gis.type.GISGraphType;
import com.pelvara.mcchart.map.gis.type.GISLayerType;
import com.pelvara.mcchart.map.gis.type.GISUnitType;
import com.pelvara.mcchart.utils.Utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class GISMapChartModel extends ChartModel {

    /**
     * Bubble size in dp used when a bubble layer has no bubble model, and as the fallback whenever
     * a row's bubble size is NaN.
     */
    private static final int DEFAULT_BUBBLE_SIZE_BASE = 5;
    /**
     * Multiplier applied to the square root of a bubble size in non-LOCATION bubble layers, so the
     * area rather than the radius grows with the value.
     */
    private static final int RANGE_BUBBLE_SIZE_BASE = 2;
    /**
     * Multiplier applied to the square root of a bubble size when it sets the radius of a GRAPH
     * layer entry.
     */
    private static final int DEFAULT_GRAPH_SIZE_BASE = 2;
    /**
     * Radius given to GRAPH layer entries when the layer has no bubble model; unlike the other
     * sizes it is not passed through Utils.convertDpToPixel.
     */
    private static final float DEFAULT_GRAPH_RADIUS_SIZE = 20f;
    private int zoomLevel;
    /**
     * Holds until parseGISMetaInfo replaces it, and that method stores center[1] as first and
     * center[0] as second.
     */
    private Pair<Double, Double> centerLatLng = new Pair<>(116.4039, 39.9151);
    private ArrayList<GISMapLayerModel> layerModels = new ArrayList<>();
    /**
     * Used by getDefaultChartColor for plain bubble layers and for any layer type it does not
     * single out.
     */
    public static final int DEFAULT_COLOR = Color.argb(255, 238, 75, 75);
    /**
     * Used by getDefaultChartColor for bubble layers whose bubble type is RIPPLE.
     */
    public static final int DEFAULT_BUBBLE_RIPPLE_COLOR = Color.parseColor("#5086E2");
    /**
     * Used by getDefaultChartColor for MASSIVE layers.
     */
    public static final int DEFAULT_MASSIVE_COLOR = Color.parseColor("#94afdf");
    /**
     * Maps each table id under info.tb_gis_type to an integer coordinate type; parseLayer copies
     * it into every layer before that layer parses.
     */
    protected HashMap<String, Integer> coordTypeMap = new HashMap<>();

    public int getZoomLevel() {
        return zoomLevel;
    }

    public Pair<Double, Double> getCenterLatLng() {
        return centerLatLng;
    }

    public ArrayList<GISMapLayerModel> getLayerModels() {
        return layerModels;
    }

    @Override
    public void setSourceData(JsonObject source) {
        // Both "info" and "data" must be present; parseInfo runs first so coordTypeMap is filled
        // before parseLayer hands it to the layers.
        JsonObject info = source.getAsJsonObject("info");
        JsonObject data = source.getAsJsonObject("data");
        parseInfo(info);

        JsonObject meta = info.getAsJsonObject("meta");
        // Without a zoom key no layer is parsed, layerModels stays as it was, and getChartData
        // then builds GISData from whatever layers it already holds.
        if (!meta.has("zoom")) {//图表配置出错
            this.empty = true;
        } else {
            // Meta is read before layers so zoom and center are set even though the layers never
            // use them.
            parseGISMetaInfo(info);
            parseLayer(info, data);
            this.empty = false;
        }
    }

    @Override
    protected void parseInfo(JsonObject infoElement) {
        parseCommonInfo(infoElement);
        parseDescription(infoElement);

        // The tb_gis_type block is optional; without it every layer keeps coordinate type 0.
        if (infoElement.has("tb_gis_type")) {
            JsonObject tbGisTypeObject = infoElement.getAsJsonObject("tb_gis_type");
            Set<Map.Entry<String, JsonElement>> entrySet = tbGisTypeObject.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                String fid = entry.getKey().toString();
                // A value that cannot be read as an int is stored as 0, so {"t1": 3, "t2": "x"}
                // yields t1 to 3 and t2 to 0.
                int fieldType = 0;
                try {
                    fieldType = entry.getValue().getAsInt();
                } catch (Exception e) {

                }
                coordTypeMap.put(fid, fieldType);
            }
        }
    }

    /**
     * Relies on setSourceData having confirmed that meta has "zoom"; "center" must hold at least
     * two numbers.
     */
    protected void parseGISMetaInfo(JsonObject info) {
        JsonObject meta = info.getAsJsonObject("meta");
        zoomLevel = meta.get("zoom").getAsInt();
        JsonArray centers = meta.getAsJsonArray("center");
        // The center array is read as longitude then latitude, and the pair is stored latitude
        // first, so [a, b] becomes Pair(b, a).
        double centerLat = centers.get(1).getAsDouble();
        double centerLng = centers.get(0).getAsDouble();
        centerLatLng = new Pair<>(centerLat, centerLng);
    }

    /**
     * Both layer arrays are indexed by the same i, so data.layers has to be at least as long as
     * info.meta.layers.
     */
    private void parseLayer(JsonObject info, JsonObject data) {
        JsonObject infoMeta = info.getAsJsonObject("meta");
        JsonArray layers = infoMeta.getAsJsonArray("layers");
        JsonArray layerDatas = data.getAsJsonArray("layers");

        for (int i = 0; i < layers.size(); i++) {
            JsonObject layer = layers.get(i).getAsJsonObject();
            boolean invisible = layer.has("invisible") && layer.get("invisible").getAsBoolean();
            // Skipping an invisible layer does not shift the pairing: with layers [A hidden, B]
            // and data [dA, dB], only B is built, and it is built with dB.
            if (invisible) continue;
            GISMapLayerModel gisMapLayerModel = new GISMapLayerModel();
            // Rewraps the layer into the {"info", "data"} shape that
            // GISMapLayerModel.setSourceData reads.
            JsonObject layerInfo = new JsonObject();
            layerInfo.add("info", layer);
            JsonObject layerData = layerDatas.get(i).getAsJsonObject();
            layerInfo.add("data", layerData);
            // Must come before setSourceData, because the layer's parseInfo looks up its tb_id in
            // this copy.
            gisMapLayerModel.setCoordTypeMap(coordTypeMap);
            gisMapLayerModel.setSourceData(layerInfo);
            layerModels.add(gisMapLayerModel);
        }
    }

    @Override
    public ChartData getChartData() {
        ArrayList<GISDataSet> dataSets = new ArrayList<>();
        for (int index = 0; index < layerModels.size(); index++) {
            GISMapLayerModel mapLayerModel = layerModels.get(index);
            GISDataSet dataSet = mapLayerModel.getGISDataSet();
            if (dataSet != null) {
                dataSets.add(dataSet);
            }
        }
        return new GISData(new ArrayList<String>(), dataSets);
    }

    /**
     * One map layer: it parses its own info and data, resolves the color and bubble fields, builds
     * a BubbleModel when bubble settings exist, and turns per-row coordinates and values into a
     * GISDataSet.
     */
    public static class GISMapLayerModel extends ChartModel {

        private GISLayerType gisLayerType;
        private GISBubbleType gisBubbleType;
        /**
         * Only GRAPH layers replace this from graph_type; all other layer types keep COLUMN.
         */
        private GISGraphType gisGraphType = GISGraphType.COLUMN;
        /**
         * Aggregators in the order x fields, y fields, color_setting, bubble_setting, with an
         * empty string for any field that has none.
         */
        private ArrayList<String> formulaArray = new ArrayList<>();
        /**
         * Radius and unit stay 0 and null unless heatmap_setting is present.
         */
        private float heatMapRadius;
        private GISUnitType heatMapUnitType;
        /**
         * One (latitude, longitude) pair per data row, NaN where the row could not be read, so
         * list positions stay aligned with the series value rows.
         */
        private ArrayList<Pair<Double, Double>> geoCoordinates = new ArrayList<>();
        /**
         * Category and series counts taken right after the base y parsing, before parseColorField
         * and parseBubbleField may append extra columns.
         */
        private int reallyCategoryCount;
        private int reallySeriesCount;

        public ArrayList<String> getFormulaArray() {
            return formulaArray;
        }

        public int getReallyCategoryCount() {
            return reallyCategoryCount;
        }

        public int getReallySeriesCount() {
            return reallySeriesCount;
        }

        public boolean isColorBubbleReverse() {
            // True only when the color field resolved to a value column and the bubble size field
            // to a dimension column.
            return (this.colorFieldPlace == VALUE_PART) && (this.bubbleFieldPlace == DIMENSION_PART);
        }

        private BubbleModel bubbleModel;
        /**
         * Each holds DIMENSION_PART or VALUE_PART once its field is parsed, and 0 when the data
         * has no y block or the field array is empty.
         */
        private int colorFieldPlace;
        private int bubbleFieldPlace;
        private static final int VALUE_PART = 2;
        private static final int DIMENSION_PART = 1;
        /**
         * Twelve colors that getDefaultChartColor indexes directly for GRAPH layers without
         * wrapping, so the index there has to be below 12.
         */
        protected static final int[] DEFAULT_CHART_COLORS = {
                Color.parseColor("#5182E4"),
                Color.parseColor("#E7CB4A"),
                Color.parseColor("#3FB27E"),
                Color.parseColor("#F88D48"),
                Color.parseColor("#9BCC66"),
                Color.parseColor("#69D4DB"),
                Color.parseColor("#51B4F1"),
                Color.parseColor("#5156B8"),
                Color.parseColor("#8954D4"),
                Color.parseColor("#CE62D6"),
                Color.parseColor("#F35352"),
                Color.parseColor("#D42D6B")};
        /**
         * The layer's own copy of the outer coordinate-type map, replaced as a whole by
         * setCoordTypeMap.
         */
        public HashMap<String, Integer> layerCoordTypeMap = new HashMap<>();
        /**
         * Stays 0 when the layer's tb_id is not in layerCoordTypeMap.
         */
        private int coordType = 0;

        public void setCoordTypeMap(HashMap<String, Integer> coordTypeMap) {
            // Clearing first means a second call leaves only the new entries, not a merge with the
            // old ones.
            layerCoordTypeMap.clear();
            layerCoordTypeMap.putAll(coordTypeMap);
        }

        @Override
        public void setSourceData(JsonObject source) {
            JsonObject info = source.getAsJsonObject("info");
            JsonObject data = source.getAsJsonObject("data");
            // parseInfo sets gisLayerType, which parseJsonField and parseColors both branch on, so
            // it has to run before them.
            parseInfo(info);
            parseData(data);
            parseColors(info, data);
            // The bubble model is built only when info has bubble_setting; otherwise bubbleModel
            // stays null and getGISDataSet uses the fixed default sizes.
            if (info.has("bubble_setting")) {
                parseBubbleMapSetting(source);
            }

            // Runs last, after data, colors and the bubble model are in place.
            formatValues(info);
        }

        @Override
        protected void parseInfo(JsonObject infoElement) {
            // "type" and "bubble_symbol" must both be present, since Gson's get returns null for a
            // missing key and getAsString would then fail.
            String type = infoElement.get("type").getAsString();
            String bubbleType = infoElement.get("bubble_symbol").getAsString();
            gisLayerType = GISLayerType.getGISLayerType(type);
            gisBubbleType = GISBubbleType.getGISBubbleType(bubbleType);

            // graph_type is required only for GRAPH layers.
            if (gisLayerType == GISLayerType.GRAPH) {
                gisGraphType = GISGraphType.getGISGraphType(infoElement.get("graph_type").getAsString());
            }

            // tb_id is required for every layer.
            String tbId = infoElement.get("tb_id").getAsString();
            // A tb_id that tb_gis_type does not name keeps the default coordinate type 0.
            if (layerCoordTypeMap.containsKey(tbId)) {
                coordType = layerCoordTypeMap.get(tbId);
            }

            // Formula and heat map parsing run after the layer type is known, though neither
            // depends on it.
            parseFormula(infoElement);
            parseHeatMapSetting(infoElement);
            this.chartType = ChartType.CHART_TYPE_GIS_MAP;
        }

        /**
         * "x" and "y" must be arrays; for example x holding one field without an aggregator and y
         * holding one field with SUM give ["", "SUM"], and color_setting and bubble_setting each
         * append one more entry when present.
         */
        private void parseFormula(JsonObject infoElement) {
            JsonArray valX = infoElement.get("x").getAsJsonArray();
            for (JsonElement x : valX) {
                formulaArray.add(getFormulaString(x));
            }
            JsonArray valY = infoElement.get("y").getAsJsonArray();
            for (JsonElement y : valY) {
                formulaArray.add(getFormulaString(y));
            }

            if (infoElement.has("color_setting")) {
                JsonElement colorSetting = infoElement.get("color_setting");
                formulaArray.add(getFormulaString(colorSetting));
            }

            if (infoElement.has("bubble_setting")) {
                JsonElement bubbleSetting = infoElement.get("bubble_setting");
                formulaArray.add(getFormulaString(bubbleSetting));
            }
        }

        /**
         * Gives an empty string for a null or JsonNull element, a missing aggregator, or a
         * JsonNull aggregator; any other element must be a JSON object.
         */
        private String getFormulaString(JsonElement element) {
            String formula = "";
            if (element != null && !element.isJsonNull()) {
                JsonObject jsonObject = element.getAsJsonObject();
                if (jsonObject.has("aggregator")) {
                    JsonElement formulaElement = jsonObject.get("aggregator");
                    if (!formulaElement.isJsonNull()) {
                        formula = formulaElement.getAsString();
                        // A PERCENT aggregator in either case also needs aggregator_name: one
                        // particular name turns it into MED, and any other is appended, so
                        // "percent" with name "90" becomes "percent_90".
                        if (formula.equals("PERCENT") || formula.equals("percent")) {
                            String aggregatorName = jsonObject.get("aggregator_name").getAsString();
                            if (aggregatorName.equals("中位数")) {
                                formula = "MED";
                            } else {
                                formula += "_" + aggregatorName;
                            }
                        }
                    }
                }
            }

            return formula;
        }

        private void parseHeatMapSetting(JsonObject infoElement) {
            // When heatmap_setting is present, both "radius" and "unit" are required.
            if (infoElement.has("heatmap_setting")) {
                JsonObject heatMapSetting = infoElement.get("heatmap_setting").getAsJsonObject();
                heatMapRadius = heatMapSetting.get("radius").getAsFloat();
                heatMapUnitType = GISUnitType.getGISUnitType(heatMapSetting.get("unit").getAsString());
            }
        }

        @Override
        protected void parseData(JsonObject dataElement) {
            super.parseData(dataElement);
            // A missing lat or lng array comes back null from getAsJsonArray, which
            // parseGeoCoordinates treats as no coordinates.
            parseGeoCoordinates(dataElement.getAsJsonArray("lat"), dataElement.getAsJsonArray("lng"));
        }

        @Override
        protected void parseXData(JsonObject dataElement) {
            // Layers without "x" data skip base x parsing entirely.
            if (dataElement.has("x")) {
                super.parseXData(dataElement);
            }
        }

        @Override
        protected void parseYData(JsonObject dataElement) {
            // Without "y" the real counts stay 0 and neither the color field nor the bubble field
            // is parsed.
            if (dataElement.has("y")) {
                super.parseYData(dataElement);
                reallyCategoryCount = mCategoryFidArray.size();
                reallySeriesCount = mSeriesFidArray.size();
                // Color comes before bubble so that, when both need extra columns, the color
                // column is appended first.
                parseColorField(dataElement);
                parseBubbleField(dataElement);
            }
        }

        private void parseColorField(JsonObject dataElement) {
            // When y exists, color_field must be present as an array; with several elements the
            // last one decides colorFieldPlace.
            JsonArray colorFields = dataElement.getAsJsonArray("color_field");
            for (JsonElement colorField : colorFields) {
                colorFieldPlace = parseJsonField(colorField);
            }
        }

        private void parseBubbleField(JsonObject dataElement) {
            // Same rule as color_field: the array must exist and its last element sets
            // bubbleFieldPlace.
            JsonArray bubbleFields = dataElement.getAsJsonArray("bubble_size_field");
            for (JsonElement bubbleField : bubbleFields) {
                bubbleFieldPlace = parseJsonField(bubbleField);
            }
        }

        /**
         * A field already among the category fids counts as a dimension, and one already among the
         * series fids as a value. Any other field becomes an extra column: numeric fields as
         * values, others as dimensions. For non-GRAPH layers that extra column is also appended to
         * the base series or category data. For example, a numeric fid "f9" in a BUBBLE layer adds
         * an extra entry, adds a series, and returns VALUE_PART.
         */
        private int parseJsonField(JsonElement elementData) {
            int place;
            JsonObject objectData = elementData.getAsJsonObject();
            ValueType valueType = ValueType.getValueType(objectData.get("data_type").getAsString());
            String fid = objectData.get("fid").getAsString();
            if (mCategoryFidArray.contains(fid)) {
                place = DIMENSION_PART;
            } else if (mSeriesFidArray.contains(fid)) {
                place = VALUE_PART;
            } else if (valueType == ValueType.VALUE_TYPE_NUMBER) {
                parseExtraData(objectData, valueType);
                // GRAPH layers draw only the real series, so their extra columns go to the extra
                // lists but are not appended as series or categories.
                if (gisLayerType != GISLayerType.GRAPH) {
                    super.parseSeriesData(objectData, 0);
                }
                place = VALUE_PART;
            } else {
                parseExtraData(objectData, valueType);
                if (gisLayerType != GISLayerType.GRAPH) {
                    super.parseCategoryData(objectData);
                }
                place = DIMENSION_PART;
            }

            return place;
        }

        /**
         * Parallel lists: index i of each describes the same extra column, its fid, display name
         * and formatted values.
         */
        private ArrayList<String> extraFidArray = new ArrayList<>();
        private ArrayList<String> extraNameArray = new ArrayList<>();
        private ArrayList<ArrayList<String>> extraValueArrays = new ArrayList<>();

        public ArrayList<String> getExtraFidArray() {
            return extraFidArray;
        }

        public ArrayList<String> getExtraNameArray() {
            return extraNameArray;
        }

        public ArrayList<ArrayList<String>> getExtraValueArray() {
            return extraValueArrays;
        }

        /**
         * String columns are kept as text; numeric columns are parsed and reformatted with two
         * decimals. A JSON null, a failed string read, or an unparsable number becomes "--", so
         * the list keeps one entry per row.
         */
        private void parseExtraData(JsonObject objectData, ValueType valueType) {
            ArrayList<String> valueArray = new ArrayList<>();
            JsonArray valuesArray = objectData.getAsJsonArray("data");

            if (valueType == ValueType.VALUE_TYPE_STRING) {
                for (JsonElement value : valuesArray) {
                    if (value.isJsonNull()) {
                        valueArray.add("--");
                        continue;
                    }
                    try {
                        valueArray.add(value.getAsString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        valueArray.add("--");
                    }
                }
            } else {
                for (JsonElement value : valuesArray) {
                    if (value.isJsonNull()) {
                        valueArray.add("--");
                        continue;
                    }
                    try {
                        // Values use a dot as the decimal separator.
                        valueArray.add(ChartFormatter.formatDecimal(NumberFormat.getNumberInstance(Locale.US).parse(value.getAsString()).doubleValue(), 2, true, null));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        valueArray.add("--");
                    }
                }
            }

            // A column with no rows adds nothing, which keeps the three extra lists the same
            // length.
            if (valueArray.size() > 0) {
                extraFidArray.add(objectData.get("fid").getAsString());
                String name;
                // An empty nick_name falls back to "name", so "name" must exist whenever nick_name
                // is missing or empty.
                if (objectData.has("nick_name")) {
                    name = objectData.get("nick_name").getAsString();
                    if ("".equals(name)) {
                        name = objectData.get("name").getAsString();
                    }
                } else {
                    name = objectData.get("name").getAsString();
                }
                extraNameArray.add(name);

                extraValueArrays.add(valueArray);
            }
        }

        @Override
        protected void checkDataEmpty() {
            if (mSeriesValueArrays.size() > 0) {
                empty = false;
            }
        }

        @Override
        protected void parseGuideLines(JsonObject dataElement) {

        }

        @Override
        protected void parseColors(JsonObject infoElement, JsonObject dataElement) {
            // For GRAPH layers, series colors are rebuilt from the y fields in order, one
            // parseColor call per field.
            if (gisLayerType == GISLayerType.GRAPH) {
                mSeriesColors.clear();
                mSeriesColorIsOks.clear();
                // Any failure, including a missing "y" array, is swallowed and leaves whatever
                // colors were parsed up to that point.
                try {
                    if (infoElement.getAsJsonArray("y").size() > 0) {
                        JsonArray seriesArray = infoElement.getAsJsonArray("y");
                        int size = seriesArray.size();
                        for (int index = 0; index < size; index++) {
                            JsonElement seriesElement = seriesArray.get(index);
                            parseColor(seriesElement.getAsJsonObject());
                        }
                    }
                } catch (Exception e) {

                }
                // contains(false) is false on an empty list, so a graph layer with no parsed
                // colors still switches to series coloring.
                if (!mSeriesColorIsOks.contains(false)) {
                    mColorType = ColorType.COLOR_TYPE_SERIES;
                }
            }
            // Runs for any layer type that has color_setting, after the GRAPH handling above.
            if (infoElement.has("color_setting")) {
                super.parseColors(infoElement, dataElement);
            }
        }

        private void parseGeoCoordinates(JsonArray latArray, JsonArray lngArray) {
            // Only the first lat object and the first lng object are read, and the row count comes
            // from the lat data array.
            if (latArray != null && lngArray != null && latArray.size() > 0 && lngArray.size() > 0) {
                JsonArray latDataArray = latArray.get(0).getAsJsonObject().getAsJsonArray("data");
                JsonArray lngDataArray = lngArray.get(0).getAsJsonObject().getAsJsonArray("data");
                for (int index = 0; index < latDataArray.size(); index++) {
                    double latitude = Double.NaN;
                    double longitude = Double.NaN;
                    try {
                        // A null cell throws here, and the row keeps NaN like an unparsable one.
                        String latitudeString = latDataArray.get(index).getAsString();
                        String longitudeString = lngDataArray.get(index).getAsString();
                        latitude = Double.parseDouble(latitudeString);
                        longitude = Double.parseDouble(longitudeString);
                    } catch (Exception e) {
                        // A bad row ends with both values NaN, because latitude is reset here and
                        // longitude is assigned only after both strings parse. The row is still
                        // appended to keep indexes aligned, and every loop in getGISDataSet skips
                        // it.
                        latitude = Double.NaN;
                    }
                    Pair<Double, Double> coordinate = new Pair<>(latitude, longitude);
                    geoCoordinates.add(coordinate);
                }
            }
        }

        private void parseBubbleMapSetting(JsonObject source) {
            bubbleModel = new BubbleModel();
            // The whole source, with info and data, goes to the bubble model; only GRAPH layers
            // set keepOriginValue to false.
            if (gisLayerType == GISLayerType.GRAPH) {
                bubbleModel.setKeepOriginValue(false);
            } else {
                bubbleModel.setKeepOriginValue(true);
            }

            bubbleModel.setSourceData(source);
        }

        /**
         * Heat map and graph layers return null when the layer is empty, while the other types
         * always build a data set. In every branch rows with NaN coordinates are skipped, but each
         * entry keeps its original row index.
         */
        public GISDataSet getGISDataSet() {
            GISDataSet gisDataSet = null;
            ArrayList<ArrayList<Integer>> colorsArrays = getChartColorArrays();
            ArrayList<GISEntry> entries = new ArrayList<>();
            if (gisLayerType == GISLayerType.HEAT_MAP) {
                if (empty) {
                    return gisDataSet;
                }
                // A heat map uses only the first series; rows whose value is NaN or zero are
                // dropped, so values [3, 0, NaN] give one entry, for row 0, with radius
                // heatMapRadius.
                ArrayList<Number> heatmapVals = getSeriesValueArray().get(0);
                for (int index = 0; index < geoCoordinates.size(); index++) {
                    Pair<Double, Double> coordinate = geoCoordinates.get(index);
                    double latitude = coordinate.first;
                    if (Double.isNaN(latitude)) continue;
                    double longitude = coordinate.second;
                    if (Double.isNaN(longitude)) continue;
                    float value = heatmapVals.get(index).floatValue();
                    if (Float.isNaN(value)) continue;
                    if (value == 0f) continue;
                    GISEntry entry = new GISEntry(coordinate, heatMapRadius, index);
                    entry.setVal(value);
                    entries.add(entry);
                }
            } else if (gisLayerType == GISLayerType.GRAPH) {
                if (empty) {
                    return gisDataSet;
                }

                // The zero array matters only as a placeholder, since the sizes are read just when
                // bubbleModel is set.
                float[] bubbleSizes = new float[geoCoordinates.size()];
                if (null != bubbleModel) {
                    bubbleSizes = bubbleModel.getBubbleSizes();
                }

                for (int index = 0; index < geoCoordinates.size(); index++) {
                    Pair<Double, Double> coordinate = geoCoordinates.get(index);
                    double latitude = coordinate.first;
                    if (Double.isNaN(latitude)) continue;
                    double longitude = coordinate.second;
                    if (Double.isNaN(longitude)) continue;

                    ArrayList<Float> graphVals = new ArrayList<>();
                    float dataSum = 0f;
                    // Only the real series are summed, never extra columns, and NaN counts as 0,
                    // so row values 2, NaN, 5 give graphVals [2, 0, 5] and val 7.
                    for (int seriesIndex = 0; seriesIndex < reallySeriesCount; seriesIndex++) {
                        ArrayList<Number> seriesValueArray = mSeriesValueArrays.get(seriesIndex);// NOTE：不要用getSeriesValueArray()
                        float value = seriesValueArray.get(index).floatValue();
                        if (Float.isNaN(value)) value = 0f;
                        if (value == 0f) value = 0f;
                        graphVals.add(value);
                        dataSum += value;
                    }

                    GISEntry entry = new GISEntry(coordinate, graphVals, index);
                    entry.setVal(dataSum);
                    // With a bubble model the radius is sqrt(size) times 2 dp, so size 16 gives 8
                    // dp before pixel conversion, and NaN falls back to 5 dp.
                    if (bubbleModel == null) {
                        entry.setRadius(DEFAULT_GRAPH_RADIUS_SIZE);
                    } else {
                        float bubbleVal = bubbleSizes[index];

                        float size = Float.isNaN(bubbleVal) ? DEFAULT_BUBBLE_SIZE_BASE : (float) Math.sqrt(bubbleVal) * DEFAULT_GRAPH_SIZE_BASE;
                        size = Utils.convertDpToPixel(size);
                        entry.setRadius(size);
                    }
                    ArrayList<Integer> colors = new ArrayList<Integer>();
                    // Takes this row's color from every color array, so each array must have at
                    // least index + 1 entries.
                    for (int i = 0; i < colorsArrays.size(); i++) {
                        ArrayList<Integer> colorsArray = colorsArrays.get(i);
                        colors.add(colorsArray.get(index));
                    }
                    entry.setColors(colors);
                    entries.add(entry);
                }
            } else {
                // With no bubble settings every point gets the same 5 dp size.
                if (bubbleModel == null) {
                    float size = DEFAULT_BUBBLE_SIZE_BASE;
                    size = Utils.convertDpToPixel(size);
                    for (int index = 0; index < geoCoordinates.size(); index++) {
                        Pair<Double, Double> coordinate = geoCoordinates.get(index);
                        double latitude = coordinate.first;
                        if (Double.isNaN(latitude)) continue;
                        double longitude = coordinate.second;
                        if (Double.isNaN(longitude)) continue;

                        GISEntry entry = new GISEntry(coordinate, size, index);
                        entries.add(entry);
                    }
                } else {
                    float[] bubbleSizes = bubbleModel.getBubbleSizes();
                    // LOCATION bubbles use the bubble value itself as the dp size, so 12 gives 12
                    // dp, and NaN falls back to 5 dp.
                    if (gisBubbleType == GISBubbleType.LOCATION) {
                        for (int index = 0; index < geoCoordinates.size(); index++) {
                            Pair<Double, Double> coordinate = geoCoordinates.get(index);
                            double latitude = coordinate.first;
                            if (Double.isNaN(latitude)) continue;
                            double longitude = coordinate.second;
                            if (Double.isNaN(longitude)) continue;

                            float val = bubbleSizes[index];
                            float size = Float.isNaN(val) ? DEFAULT_BUBBLE_SIZE_BASE : val;
                            size = Utils.convertDpToPixel(size);

                            GISEntry entry = new GISEntry(coordinate, size, index);
                            entries.add(entry);
                        }
                    } else {
                        float sizesBase = DEFAULT_BUBBLE_SIZE_BASE;
                        for (int index = 0; index < geoCoordinates.size(); index++) {
                            Pair<Double, Double> coordinate = geoCoordinates.get(index);
                            double latitude = coordinate.first;
                            if (Double.isNaN(latitude)) continue;
                            double longitude = coordinate.second;
                            if (Double.isNaN(longitude)) continue;

                            // Other bubble types scale by area: size 9 gives sqrt 3 times 2, that
                            // is 6 dp, before pixel conversion.
                            float size = Float.isNaN(bubbleSizes[index]) ? sizesBase : (float) Math.sqrt(bubbleSizes[index]) * RANGE_BUBBLE_SIZE_BASE;
                            size = Utils.convertDpToPixel(size);

                            GISEntry entry = new GISEntry(coordinate, size, index);
                            entries.add(entry);
                        }
                    }
                }
            }
            gisDataSet = new GISDataSet(entries, "");

            // Gradient and category-enum coloring give one color per point from the first color
            // array; if that fails, the default color is used instead.
            if (ColorType.isGradientOrCategoryEnumColorType(mColorType)) {
                try {
                    gisDataSet.setColors(colorsArrays.get(0));
                } catch (Exception e) {
                    gisDataSet.setColor(getDefaultChartColor(0));
                }
            } else {
                try {
                    // Single-color layers use the first color of the first array only when series
                    // fields exist, and otherwise the default color.
                    if (mSeriesFidArray.size() > 0) {
                        gisDataSet.setColor(colorsArrays.get(0).get(0));
                    } else {
                        gisDataSet.setColor(getDefaultChartColor(0));
                    }
                } catch (Exception e) {
                    gisDataSet.setColor(getDefaultChartColor(0));
                }
            }


            // Layer settings are copied onto the data set; radius and unit are 0 and null when the
            // layer had no heatmap_setting.
            gisDataSet.setHighlightColors(new int[]{highlightColor});
            gisDataSet.setGisLayerType(gisLayerType);
            gisDataSet.setGisBubbleType(gisBubbleType);
            gisDataSet.setGisGraphType(gisGraphType);
            gisDataSet.setHeatMapRadius(heatMapRadius);
            gisDataSet.setHeatMapUnitType(heatMapUnitType);
            gisDataSet.setCoordType(coordType);

            return gisDataSet;
        }

        @Override
        protected int getChartColorSize() {
            int size = 1;
            switch (mColorType) {
                case COLOR_TYPE_SERIES:
                    if (gisLayerType == GISLayerType.GRAPH) {
                        size = mSeriesNameArray.size();
                    }
                    break;
                case COLOR_TYPE_GRADIENT:
                case COLOR_TYPE_CATEGORY_ENUM:
                    size = geoCoordinates.size();
                    break;
            }
            return size;
        }

        @Override
        public int getDefaultChartColor(int index) {
            int color = 0;
            if (gisLayerType == GISLayerType.MASSIVE) {
                color = GISMapChartModel.DEFAULT_MASSIVE_COLOR;
            } else if (gisLayerType == GISLayerType.GRAPH) {
                color = DEFAULT_CHART_COLORS[index];
            } else if (gisLayerType == GISLayerType.BUBBLE) {
                if (gisBubbleType == GISBubbleType.RIPPLE) {
                    color = GISMapChartModel.DEFAULT_BUBBLE_RIPPLE_COLOR;
                } else {
                    color = GISMapChartModel.DEFAULT_COLOR;
                }
            } else {
                color = GISMapChartModel.DEFAULT_COLOR;
            }
            return color;
        }

        public GISLayerType getGISLayerType() {
            return gisLayerType;
        }

    }

}
