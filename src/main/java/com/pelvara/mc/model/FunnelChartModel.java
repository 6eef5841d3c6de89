/*
 * Turns parsed chart JSON into funnel chart data. parseInfo reads funnel_setting to set the
 * layout, the detail flag and the chart type. formatSeriesValues then derives arrival and
 * conversion rates from the first series. parseColors assigns one color per stage, and
 * getChartData packs values and rates into FunnelEntry objects. getChartData reads the rate lists,
 * so formatSeriesValues must have run with a non-empty first series before it. Every color path
 * fills a single inner list, indexed by stage or series.
 */
package com.pelvara.mc.model;

import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.type.ColorType;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.FunnelData;
import com.pelvara.mcchart.data.FunnelDataSet;
import com.pelvara.mcchart.data.FunnelEntry;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

public class FunnelChartModel extends ChartModel {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public static final String STRING_HORIZONTAL = "horizontal";
    /**
     * Fixed gray given to the final stage whenever funnel_setting supplies a color_theme.
     */
    private static final int LAST_PART_COLOR = Color.argb(255, 102, 102, 102);

    /**
     * Arrival rates compare each stage with the first stage, and conversion rates compare it with
     * the stage before. Entry j holds the rate for stage j+1, and the final entry is a
     * placeholder.
     */
    private ArrayList<Float> arrivalRates;
    private ArrayList<Float> conversionRates;
    private ArrayList<String> formattedArrivalRates;
    private ArrayList<String> formattedConversionRates;
    private JsonObject funnelSetting;
    private int layout;
    private boolean showDetail;

    public ArrayList<String> getFormattedArrivalRates() {
        return formattedArrivalRates;
    }

    public ArrayList<String> getFormattedConversionRates() {
        return formattedConversionRates;
    }

    @Override
    protected void parseInfo(JsonObject jsonObject) {
        super.parseInfo(jsonObject);

        if (jsonObject.has("funnel_setting")) {
            funnelSetting = jsonObject.getAsJsonObject("funnel_setting");
            // Both show_detail and layout must be present once funnel_setting exists, since get
            // returns null for a missing key.
            showDetail = funnelSetting.get("show_detail").getAsBoolean();
            // Any layout string other than "horizontal" falls back to VERTICAL.
            layout = funnelSetting.get("layout").getAsString().equals(STRING_HORIZONTAL) ? HORIZONTAL : VERTICAL;
            if (layout == VERTICAL) {
                chartType = ChartType.CHART_TYPE_FUNNEL;
            } else {
                chartType = ChartType.CHART_TYPE_FUNNEL_HORIZONTAL;
            }
        }
    }

    @Override
    protected void formatSeriesValues() {
        super.formatSeriesValues();

        // Runs after the base formatting so the first series' values are already available for the
        // rate calculation.
        calculateRates();
    }

    @Override
    protected String getFormattedSeriesValue(double value, ChartFormatter mFormatter, String dimensionType) {
        ChartFormatter formatter = mFormatter;
        // Without x data, the first series formatter is used whichever formatter was passed in.
        if (isXDataEmpty) {
            formatter = mSeriesFormatterArray.get(0);
        }

        return super.getFormattedSeriesValue(value, formatter, dimensionType);
    }

    @Override
    protected int findFirstValidXIndex() {
        // A non-empty series list always starts at index 0, so no leading entries are skipped for
        // funnels.
        if (mSeriesValueArrays.size() == 0) {
            return -1;
        }
        return 0;
    }

    private void calculateRates() {
        ArrayList<Number> seriesValues = getFirstSeriesValueArrayByXData();
        // With an empty first series, the rate lists keep their previous contents, which are null
        // on a first run.
        if (seriesValues.size() > 0) {
            float firstValue = seriesValues.get(0).floatValue();

            ChartFormatter formatter = new ChartFormatter();
            formatter.setIsPercentFormatter(true);

            calculateArrivalRates(seriesValues, firstValue, formatter);
            calculateConversionRates(seriesValues, firstValue, formatter);
        }
    }

    private void calculateArrivalRates(ArrayList<Number> values, float firstValue, ChartFormatter formatter) {
        arrivalRates = new ArrayList<>();
        formattedArrivalRates = new ArrayList<>();

        for (int i = 1; i < values.size(); i++) {
            float currentValue = values.get(i).floatValue();
            // For stage values 200, 120, 30 this gives 0.6 and 0.15, then the placeholder. A zero
            // first value stores Infinity or NaN raw, while its text becomes "--".
            float rate = currentValue / firstValue;

            arrivalRates.add(rate);

            if (Float.isNaN(currentValue) || Float.isNaN(firstValue) || firstValue == 0) {
                formattedArrivalRates.add("--");
            } else {
                formattedArrivalRates.add(formatter.getFormattedValue(rate));
            }
        }

        // the last part has no following part, so it gets a placeholder rate
        arrivalRates.add(Float.MIN_VALUE);
        formattedArrivalRates.add("--");
    }

    private void calculateConversionRates(ArrayList<Number> values, float firstValue, ChartFormatter formatter) {
        conversionRates = new ArrayList<>();
        formattedConversionRates = new ArrayList<>();

        float lastValue = firstValue;
        for (int i = 1; i < values.size(); i++) {
            float currentValue = values.get(i).floatValue();
            // For 200, 120, 30 this gives 120/200 = 0.6 and 30/120 = 0.25, then the placeholder.
            float rate = currentValue / lastValue;
            conversionRates.add(rate);
            if (Float.isNaN(currentValue) || Float.isNaN(lastValue) || lastValue == 0) {
                formattedConversionRates.add("--");
            } else {
                formattedConversionRates.add(formatter.getFormattedValue(rate));
            }

            // The divisor advances even when the value is NaN, so the following stage also shows
            // "--".
            lastValue = values.get(i).floatValue();
        }

        // the last part has no following part, so it gets a placeholder rate
        conversionRates.add(Float.MIN_VALUE);
        formattedConversionRates.add("--");
    }

    @Override
    protected void parseColors(JsonObject jsonObject, JsonObject chartSetting) {
        // The number of stages here decides how many color keys are created.
        ArrayList<Number> seriesValues = getFirstSeriesValueArrayByXData();

        if (funnelSetting == null) {
            return;
        }

        if (funnelSetting.has("color_theme")) {
            JsonArray colorsJsonArray = funnelSetting.getAsJsonArray("color_theme");
            if (colorsJsonArray != null) {
                mColorType = ColorType.COLOR_TYPE_CATEGORY_ENUM;

                mSeriesColorMapKeyArrays.clear();
                mSeriesColorMapKeyArrays.add(new ArrayList<String>());
                mSeriesColorMap.clear();

                // Keys are stage indexes as strings, and theme colors cycle by modulo. With two
                // theme colors and four stages, the stages get colors 0, 1, 0, then the gray
                // last-part color.
                for (int i = 0; i < seriesValues.size(); i++) {
                    mSeriesColorMapKeyArrays.get(0).add(String.valueOf(i));

                    if (i == seriesValues.size() - 1) {
                        mSeriesColorMap.put(String.valueOf(i), LAST_PART_COLOR);
                    } else {
                        mSeriesColorMap.put(String.valueOf(i), Utils.parseColor(colorsJsonArray.get(i % colorsJsonArray.size()).getAsString()));
                    }
                }
            }
        }
    }

    @Override
    public ChartData getChartData() {
        FunnelData data;

        ArrayList<FunnelDataSet> dataSets = new ArrayList<>();
        ArrayList<ArrayList<Integer>> colors = getChartColorArrays();

        ArrayList<ArrayList<Number>> seriesValues = getSeriesValueArrayByXData();
        // Rates come only from the first series, so a series longer than the first would run past
        // the rate lists.
        for (int i = 0, seriesCount = seriesValues.size(); i < seriesCount; i++) {
            ArrayList<Number> values = seriesValues.get(i);

            ArrayList<FunnelEntry> entries = new ArrayList<>();

            for (int j = 0; j < values.size(); j++) {
                float value = values.get(j).floatValue();
                float conversionRate = conversionRates.get(j).floatValue();
                float arrivalRate = arrivalRates.get(j).floatValue();
                entries.add(new FunnelEntry(value, conversionRate, arrivalRate, j));
            }

            FunnelDataSet dataSet = new FunnelDataSet(entries, getYLabelName());
            // Every data set gets the same single color list, so colors vary by entry rather than
            // by data set.
            dataSet.setColors(colors.get(0));
            dataSet.setHighlightColor(highlightColor);
            dataSets.add(dataSet);
        }

        // Labels pair the category values with the first series' formatted values.
        data = new FunnelData(getFormattedCategoryValueArrayByXData(), getFunnelChartFormattedSeriesValues(), dataSets);

        ChartUtils.applyLimitLines(this, data);
        ChartUtils.applyYAxisRange(this, data);
        return data;
    }

    private ArrayList<String> getFunnelChartFormattedSeriesValues() {
        // In horizontal layout the shared formatter is switched to TYPE_FUNNEL_HORIZONTAL only for
        // this call and then restored, so later formatting keeps its old type. Going through the
        // model's own getFormattedSeriesValue keeps the no-x-data formatter substitution.
        return layout == HORIZONTAL ? getFirstFormattedSeriesValueArrayByXData(new FormatterPatten() {
            @Override
            public String getFormattedSeriesValue(double value, ChartFormatter mformatter, String dimensionType) {
                ChartFormatter formatter = mformatter;
                ChartFormatter.FormatterType oldType = formatter.getFormatterType();
                formatter.setFormatterType(ChartFormatter.FormatterType.TYPE_FUNNEL_HORIZONTAL);
                String formattedSeriesValue = FunnelChartModel.this.getFormattedSeriesValue(value, formatter, dimensionType);
                formatter.setFormatterType(oldType);

                return formattedSeriesValue;
            }
        }) : getFirstFormattedSeriesValueArrayByXData(false);
    }

    @Override
    public int getChartColorSize() {
        // Without x data there is one color per series, otherwise one per category.
        return isXDataEmpty ? mSeriesNameArray.size() : mCategoryValueArray.size();
    }

    @Override
    public int getDefaultChartColor(int index) {
        // The index wraps around the funnel palette, so any non-negative index gets a color.
        return ChartUtils.getColor(ChartUtils.funnelColors[index % ChartUtils.funnelColors.length]);
    }

    @Override
    protected ArrayList<ArrayList<Integer>> getDefaultChartColorArrays() {
        ArrayList<ArrayList<Integer>> colors = new ArrayList<>();
        colors.add(new ArrayList<Integer>());

        for (int i = 0, size = getChartColorSize(); i < size; i++) {
            colors.get(0).add(getDefaultChartColor(i));
        }

        return colors;
    }

    @Override
    protected ArrayList<ArrayList<Integer>> getSeriesChartColorArrays() {
        ArrayList<ArrayList<Integer>> colors = new ArrayList<>();
        colors.add(new ArrayList<Integer>());

        // Colors follow series order, and a series whose color check failed takes the default
        // palette color at its own index.
        for (int i = 0, size = mSeriesValueArrays.size(); i < size; i++) {
            int color;

            if (mSeriesColorIsOks.get(i)) {
                color = mSeriesColors.get(i);
            } else {
                color = getDefaultChartColor(i);
            }
            colors.get(0).add(color);
        }

        return colors;
    }
}
