/*
 * Turns parsed chart JSON into scatter or bubble chart data with an optional trend line and
 * vertical guide lines. setSourceData runs the base parsing, then builds a BubbleModel from the
 * same JSON, then reads the trend line settings. getChartData combines these: the first two series
 * become each point's x and y, and the trend line, bubble sizes, limit lines and y range are
 * added. setSourceData must run before getChartData, because bubbleModel is created only there.
 */
package com.pelvara.mc.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mcchart.charts.ScatterChart;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.ScatterData;
import com.pelvara.mcchart.data.ScatterDataSet;
import com.pelvara.mcchart.data.ScatterEntry;
import com.pelvara.mcchart.utils.TrendLineType;

import java.util.ArrayList;

public class ScatterChartModel extends ChartModel {

    /**
     * Created on every setSourceData call. It supplies bubble sizes when the data has them.
     */
    private BubbleModel bubbleModel;

    /**
     * Stays false unless scatter_setting enables a trend line and parsing finishes without an
     * exception.
     */
    private boolean hasTrendLine = false;
    private TrendLineType trendLineType;
    /**
     * Trend line coefficients: two for the linear, logarithm and exponential models, and degree
     * plus one for the polynomial model.
     */
    private double [] trendLineParas;

    /**
     * Parallel arrays filled from guide_line_x, with the same index for name and value. They stay
     * null when no such lines were parsed.
     */
    private String[] verticalGuideLineNames;
    private double[] verticalGuideLineValues;


    public String [] getVerticalGuideLineNames(){
        return verticalGuideLineNames;
    }

    public double[] getVerticalGuideLineValues(){
        return verticalGuideLineValues;
    }
    @Override
    public void setSourceData(JsonObject chartData) {
        super.setSourceData(chartData);

        parseBubbleData(chartData);

        setTrendLineData(chartData);
    }
    @Override
    protected void parseBaseInfo(JsonObject rootObj){
        super.parseBaseInfo(rootObj);
        /**
         * 散点图中双轴对于横纵轴的标签获取起来不一样
         */
        JsonElement yAxisJsonElement = rootObj.get("yAxis");
        // yAxisCount changes only when yAxis is an array. Otherwise the value set by the parent
        // class is kept.
        if(yAxisJsonElement.isJsonArray()){
            yAxisCount = yAxisJsonElement.getAsJsonArray().size();
        }

        //获取坐标轴信息
        if(yAxisCount > 1) {
            //如果是双轴图
            //根据y轴个数来判断是单轴图还是双轴图
            //双轴图
            JsonObject yAxisObject1 = yAxisJsonElement.getAsJsonArray().get(0).getAsJsonObject();
            if(yAxisObject1.has("name")) {
                xAxisName = yAxisObject1.get("name").getAsString();
            }

            JsonObject yAxisObject2 = yAxisJsonElement.getAsJsonArray().get(1).getAsJsonObject();
            if(yAxisObject2.has("name")) {
                yAxisName = yAxisObject2.get("name").getAsString();
            }
        }
    }
    /**
     * Gives the bubble model the same JSON, so it can work out on its own whether the points have
     * sizes.
     */
    private void parseBubbleData(JsonObject chartData) {
        bubbleModel = new BubbleModel();
        bubbleModel.setSourceData(chartData);
    }
    @Override
    protected void parseGuideLines(JsonObject chartData){
        super.parseGuideLines(chartData);
        parseVerticalGuideLines(chartData);
    }
    /**
     * Each guide_line_x element needs a name and a numeric value. An empty array leaves both
     * arrays untouched. A bad element is reported and swallowed, so earlier elements may already
     * be stored.
     */
    private void parseVerticalGuideLines(JsonObject chartData){
        try {
            JsonArray guideLineXArry = chartData.getAsJsonArray("guide_line_x");
            int lineCount = guideLineXArry.size();
            if(lineCount > 0){
                verticalGuideLineNames = new String[lineCount];
                verticalGuideLineValues = new double[lineCount];
                for(int i = 0; i < lineCount; ++ i) {
                    String lineName = guideLineXArry.get(i).getAsJsonObject()
                            .get("name").getAsString();
                    verticalGuideLineNames[i] = lineName;

                    double lineValue = guideLineXArry.get(i).getAsJsonObject()
                            .get("value").getAsDouble();
                    verticalGuideLineValues[i] = lineValue;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.getInstance().reportJsonErrorWithInfo(e, chartData, "parse chart guide lines exception");
        }
    }
    /**
     * Reads data.scatter_setting. Type codes 1 to 4 map to the linear, logarithm, exponential and
     * polynomial models, and each model's coefficients are stored in trendLineParas. Any exception
     * turns the trend line off, so a bad setting never stops the chart.
     */
    private void setTrendLineData(JsonObject chartData) {
        JsonObject data = chartData.getAsJsonObject("data");
        JsonObject scatterSettingObj = data.getAsJsonObject("scatter_setting");

        try {
            // With no enable flag, the coefficients become an empty array and hasTrendLine stays
            // false.
            if (!scatterSettingObj.has("enable_trend_line")) {
                trendLineParas = new double[0];
            } else {
                hasTrendLine = scatterSettingObj.get("enable_trend_line").getAsBoolean();
                if (hasTrendLine) {
                    int type_int = scatterSettingObj.get("trend_line_type").getAsInt();

                    switch (type_int) {
                        case 1:
                            trendLineType = TrendLineType.LINEAR_MODEL;
                            break;
                        case 2:
                            trendLineType = TrendLineType.LOGARITHM_MODEL;
                            break;
                        case 3:
                            trendLineType = TrendLineType.EXPONENTIAL_MODEL;
                            break;
                        case 4:
                            trendLineType = TrendLineType.POLY_MODEL;
                            break;
                        default:
                            break;
                    }
                    switch (trendLineType) {
                        case LINEAR_MODEL: {
                            JsonObject linear_model = scatterSettingObj.getAsJsonObject("linear_model");
                            trendLineParas = new double[2];
                            trendLineParas[0] = linear_model.get("a").getAsDouble();
                            trendLineParas[1] = linear_model.get("b").getAsDouble();
                            break;
                        }
                        case LOGARITHM_MODEL: {
                            JsonObject logarithm_model = scatterSettingObj.getAsJsonObject("logarithm_model");
                            trendLineParas = new double[2];
                            trendLineParas[0] = logarithm_model.get("a").getAsDouble();
                            trendLineParas[1] = logarithm_model.get("b").getAsDouble();
                            break;
                        }
                        case EXPONENTIAL_MODEL: {
                            JsonObject exp_model = scatterSettingObj.getAsJsonObject("exponential_model");
                            // If a or b is missing, the trend line is switched off instead of
                            // keeping partial coefficients.
                            if (exp_model.isJsonNull() || !exp_model.has("a") || !exp_model.has("b")) {
                                hasTrendLine = false;
                            } else {
                                trendLineParas = new double[2];
                                trendLineParas[0] = exp_model.get("a").getAsDouble();
                                trendLineParas[1] = exp_model.get("b").getAsDouble();
                            }
                            break;
                        }
                        case POLY_MODEL: {
                            JsonObject poly_model = scatterSettingObj.getAsJsonObject("poly_model");
                            // poly_p is the degree, and a degree p polynomial has p + 1
                            // coefficients. For example, poly_p 3 gives a 4-slot array for
                            // coefficients 0 to 3.
                            int polynomial = scatterSettingObj.get("poly_p").getAsInt();
                            switch (polynomial) {
                                case 2:
                                    trendLineParas = new double[3];
                                    break;
                                case 3:
                                    trendLineParas = new double[4];
                                    break;
                                case 4:
                                    trendLineParas = new double[5];
                                    break;
                                case 5:
                                    trendLineParas = new double[6];
                                    break;
                                case 6:
                                    trendLineParas = new double[7];
                                    break;
                                default:
                                    break;
                            }
                            JsonArray coeffsJsonArray = poly_model.getAsJsonArray("coeffs");
                            // Coefficients are copied in array order. Having more coeffs than
                            // slots throws, and the catch then clears hasTrendLine.
                            for (int i = 0; i < coeffsJsonArray.size(); ++i) {
                                double param = coeffsJsonArray.get(i).getAsDouble();
                                trendLineParas[i] = param;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            hasTrendLine = false;
            // 以防止json数据不兼容的问题
            e.printStackTrace();
            CrashReporter.getInstance().reportJsonErrorWithInfo(e, data, "parse scatter chart model exception");
        }
    }
    @Override
    public boolean needToMergeWhenXDataEmpty() {
        return false;
    }
    @Override
    public ChartData getChartData() {
        ArrayList<ScatterDataSet> scatterChartSeries = new ArrayList<>();
        // Points are built only when there are exactly two series: series 0 holds x and series 1
        // holds y. Any other count gives a ScatterData with no data set.
        if (mSeriesValueArrays.size() == 2) {
            ArrayList<ArrayList<Integer>> colorArrays = getChartColorArrays();
            ArrayList<Number> xValueArray = mSeriesValueArrays.get(0);
            ArrayList<Number> yValueArray = mSeriesValueArrays.get(1);
            ArrayList<ScatterEntry> scatterEntries = new ArrayList<>();
            // The point count follows mCategoryValueArray, so both series need at least that many
            // values. Each point keeps its row index i.
            for (int i = 0; i < mCategoryValueArray.size(); i ++) {
                float [] xyValues = new float[2];
                xyValues[0] = xValueArray.get(i).floatValue();
                xyValues[1] = yValueArray.get(i).floatValue();
                ScatterEntry scatterEntry = new ScatterEntry(xyValues, i);
                scatterEntries.add(scatterEntry);
            }
            ScatterDataSet scatterDataSet = new ScatterDataSet(scatterEntries, getXLabelName(), getYLabelName());
            scatterDataSet.setScatterShapeSize(8f);
            scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            // All points take the color list of the first series.
            scatterDataSet.setColors(colorArrays.get(0));
            scatterChartSeries.add(scatterDataSet);
        }

        ScatterData scatterData = new ScatterData(mFormattedCategoryValueArray, scatterChartSeries);
        // The trend line type and parameters are passed on only when the trend line is enabled.
        if (hasTrendLine) {
            scatterData.setHasTrendLine(true);
            scatterData.setTrendLineType(trendLineType);
            scatterData.setTrendLineParams(trendLineParas);
        } else {
            scatterData.setHasTrendLine(false);
        }
        // 对于气泡图是否设置大小
        if (bubbleModel.hasBubble()) {
            scatterData.setBubbleSizes(bubbleModel.getBubbleSizes());
            scatterData.setIsBubbleChart(true);
        } else {
            scatterData.setBubbleSizes(null);
            scatterData.setIsBubbleChart(false);
        }

        ChartUtils.applyLimitLines(this, scatterData);
       ChartUtils.applyYAxisRange(this, scatterData);
        return scatterData;
    }

    @Override
    public int getDefaultChartColor(int index) {
        return ChartUtils.getColor(ChartUtils.scatterColors[(1) % ChartUtils.scatterColors.length]);
    }

    @Override
    protected ArrayList<ArrayList<Integer>> getSeriesChartColorArrays() {
        ArrayList<ArrayList<Integer>> colorArrayList = new ArrayList<>();

        for(int i = 0; i < mSeriesValueArrays.size(); i ++) {
            ArrayList<Integer> colors = new ArrayList<>();
            int seriesSize= mSeriesValueArrays.get(i).size();
            for(int j = 0; j < seriesSize; j ++) {
                colors.add(mSeriesColors.get(0).intValue());
            }
            colorArrayList.add(colors);
        }

        return colorArrayList;
    }


    @Override
    public int findValidXIndex() {
        return findFirstValidXIndex();
    }
    /**
     * 获取横坐标是否应当坐视为百分数处理
     *
     * @return 是否需要当作百分数处理
     */
    public boolean checkToUsePercentX() {
        // Formatter 0 belongs to the x values. The result is false when there is no formatter list
        // or it is empty.
        return (mSeriesFormatterArray != null) && (mSeriesFormatterArray.size() > 0)
                ? mSeriesFormatterArray.get(0).isPercentFormatter() : false;
    }
    /**
     * 获取纵坐标是否应当坐视为百分数处理
     *
     * @return 是否需要当作百分数处理
     */
    public boolean checkToUsePercentY() {
        // Formatter 1 belongs to the y values, so at least two formatters are needed. Otherwise
        // the result is false.
        return (mSeriesFormatterArray != null) && (mSeriesFormatterArray.size() > 1)
                ? mSeriesFormatterArray.get(1).isPercentFormatter() : false;
    }
}
