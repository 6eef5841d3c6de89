/*
 * Parses a KPI card whose first series is the main value and whose second is the trend. It exposes
 * their names, formatted texts, unit, icon shapes and colors. setSourceData runs parseInfo,
 * parseYData and formatSeriesValues instead of the base setSourceData. In parseSeriesData the sign
 * of the trend value picks a default arrow and color. cell_styles then override shape and color,
 * and series_color applies only when no style was read. getChartValueTrend classifies the
 * formatted trend text.
 */
package com.pelvara.mc.model;

import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mcchart.utils.KPICardChartShapeType;

import java.util.ArrayList;

public class KPICardChartModel extends ChartModel {
    private KPICardChartShapeType valueIconShapeType = KPICardChartShapeType.DEFAULT;
    private KPICardChartShapeType trendValueIconShapeType = KPICardChartShapeType.DEFAULT;
    private int valueColor = Color.WHITE;
    private int trendValueColor = Color.WHITE;

    /**
     * Default trend colors for a rising, falling and unchanged trend value.
     */
    private int DEFAULT_TREND_UP_COLOR = Color.parseColor("#E45151");
    private int DEFAULT_TREND_DOWN_COLOR = Color.parseColor("#40A276");
    private int DEFAULT_TREND_EQUAL_COLOR = Color.parseColor("#A3ABB0");


    @Override
    public void setSourceData(JsonObject sourceData) {
        JsonObject info = sourceData.getAsJsonObject("info");
        JsonObject data = sourceData.getAsJsonObject("data");

        // Info is parsed before the y data; parseWarnInfo is overridden empty, so warning info is
        // ignored.
        parseInfo(info);
        parseYData(data);
        formatSeriesValues();
    }

    @Override
    protected void parseSeriesData(JsonObject dataEntry, int seriesIndex) {
        super.parseSeriesData(dataEntry, seriesIndex);

        // Runs after super, so the trend value is already parsed; a missing value stays 0 and gets
        // the equal arrow. The final else is reached only for NaN, where every comparison is
        // false.
        if (seriesIndex == 1) {
            float originTrendValue = 0;
            try {
                originTrendValue = mSeriesValueArrays.get(1).get(0).floatValue();
            } catch (Exception ignore) {}
            if (originTrendValue < 0) {
                trendValueIconShapeType = KPICardChartShapeType.ARROW_DOWN;
                trendValueColor = DEFAULT_TREND_DOWN_COLOR;
            } else if (originTrendValue > 0) {
                trendValueIconShapeType = KPICardChartShapeType.ARROW_UP;
                trendValueColor = DEFAULT_TREND_UP_COLOR;
            } else if (originTrendValue == 0) {
                trendValueIconShapeType = KPICardChartShapeType.ARROW_EQUAL;
                trendValueColor = DEFAULT_TREND_EQUAL_COLOR;
            } else {
                trendValueIconShapeType = KPICardChartShapeType.DEFAULT;
                trendValueColor = DEFAULT_TREND_EQUAL_COLOR;
            }
        }

        // Stays false unless a cell_styles element for series 0 or 1 was read, so series_color
        // cannot override a cell style; later elements overwrite earlier ones.
        boolean parsedStyle = false;
        if (dataEntry.has("cell_styles")) {
            JsonArray cell_styles = dataEntry.get("cell_styles").getAsJsonArray();
            for (JsonElement element : cell_styles) {
                if (element != null && !element.toString().equals("null")) {
                    String shapeTypeStr = element.getAsJsonObject().get("shape_type").getAsString();
                    String colorStr = element.getAsJsonObject().get("color").getAsString();

                    if(seriesIndex == 0){
                        valueIconShapeType = KPICardChartShapeType.getShapeTypeByStr(shapeTypeStr);
                        valueColor = Color.parseColor(colorStr);
                        parsedStyle = true;
                    }

                    if(seriesIndex == 1){
                        trendValueIconShapeType = KPICardChartShapeType.getShapeTypeByStr(shapeTypeStr);
                        trendValueColor = Color.parseColor(colorStr);
                        parsedStyle = true;
                    }

                }
            }
        }

        try{
            // Any index other than 0 sets the trend color; a bad color string is swallowed and the
            // previous color stays.
            if (dataEntry.has("series_color") && !parsedStyle) {
                String colorStr = dataEntry.get("series_color").getAsString();
                if(seriesIndex == 0){
                    valueColor = Color.parseColor(colorStr);

                }else {
                    trendValueColor = Color.parseColor(colorStr);
                }

            }
        }catch (Exception e){
        }

    }

    @Override
    protected void parseWarnInfo(JsonObject info) {
    }

    @Override
    protected String getFormattedSeriesValue(double p, ChartFormatter formatter, String units) {
        return super.getFormattedSeriesValue(p, formatter, "");
    }


    /**
     * The first series name is the card name and the second is the trend name, each "" when
     * absent.
     */
    public String getKpiCardChartName() {
        return mSeriesNameArray.size() > 0 ? mSeriesNameArray.get(0) : "";
    }

    public String getKpiCardTrendName() {
        return mSeriesNameArray.size() > 1 ? mSeriesNameArray.get(1) : "";
    }

    public String getKpiCardChartValue() {
        ArrayList<String> formattedValueArrays = getFormattedValueArray();
        return formattedValueArrays.size() > 0 ? formattedValueArrays.get(0) : "";
    }

    public String getKpiCardChartValueUnit() {
        return mSeriesUnits.size() > 0 ? mSeriesUnits.get(0) : "";
    }

    public KPICardChartShapeType getKpiCardChartShapeType(){
        return valueIconShapeType;
    }

    public KPICardChartShapeType getKpiCardChartTrendShapeType(){
        return trendValueIconShapeType;
    }

    public int getKpiCardChartValueColor(){
        return valueColor;
    }

    public int getKpiCardChartTrendValueColor(){
        return trendValueColor;
    }

    public String getKpiCardChartTrendValue() {
        ArrayList<String> formattedValueArrays = getFormattedTrendValueArray();
        return formattedValueArrays.size() > 0 ? formattedValueArrays.get(0) : "";
    }

    private ArrayList<String> getFormattedTrendValueArray() {
        // Formatted values of the trend series, or an empty list when there is only one series.
        return mFormattedSeriesValueArrays.size() > 1 ? mFormattedSeriesValueArrays.get(1) : new ArrayList<>();
    }

    public boolean getKpiCardChartHasTrendValue(){
        // True whenever the formatted trend text is non-empty, so "--" still counts as having a
        // trend value.
        String trendValue = getKpiCardChartTrendValue();
        return (trendValue !=null && trendValue.length() > 0);
    }

    /**
     * 获取卡片图的趋势值 -- 上升、下降、中立、无数据
     * @return 0 -- 中立
     * 1 -- 上升,
     * -1 -- 下降
     * 2 -- 无数据
     */
    public int getChartValueTrend(){
        // "--" or empty text gives 2, a leading minus gives -1, any digit 1 to 9 anywhere gives 1,
        // and anything else gives 0. So "+3.5%" gives 1, "-0.2" gives -1 and "0.00" gives 0.
        String trendValue = getKpiCardChartTrendValue();
        if(trendValue == null || trendValue.equals("--") || trendValue.length() == 0){
            return 2;
        }
        if(trendValue.startsWith("-")){
            return -1;
        }
        if(trendValue.matches("^(.*?)[1-9]+(.*?)$")){
            return 1;
        }
        return 0;
    }

}
