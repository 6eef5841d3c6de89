/*
 * Turns parsed chart JSON into gauge state: a current value from the first series, a goal, the
 * completion rate value/goal with its percent text, and a draw color. setSourceData runs the base
 * parse. It then takes the goal from gauge_setting.goal when a named gauge_setting exists,
 * otherwise from a positive, enabled yAxisMax, otherwise from the value itself. Each failure falls
 * back to the value or 1 as the goal. It then formats series values and picks the color, where a
 * cell_styles color beats the threshold palette. getChartData packs the result into GaugeData, so
 * setSourceData must run first.
 */
package com.pelvara.mc.model;

import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.color.JsonUtils;
import com.pelvara.mc.report.CrashReporter;
import cn.skin.core.manager.loader.ThemeManager;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.GaugeData;
import com.pelvara.mcchart.data.GaugeDataSet;
import com.pelvara.me.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GaugeChartModel extends ChartModel {
    /**
     * Read from the first value of the first series; each branch checks it for NaN before dividing
     * by the goal or using it as the goal.
     */
    private float realValue = 1f;
    private double goalValue = 1d;
    private String goalValueText = "";
    /**
     * realValue / goalValue with no clamping, so 90 against a goal of 60 gives 1.5 and the text
     * 150%; generateColor and getChartData read it.
     */
    private float completionRate = 0f;
    /**
     * Stays "--" when no rate can be formed, such as a negative value with no goal, or a
     * non-positive configured goal.
     */
    private String completionRateText = "--";
    private int gaugeDrawColor;

    /**
     * Decimal places of the percent text, from gauge_setting.rateDigit; the fallback goal texts in
     * the catch blocks also use it.
     */
    private int rateDigit = 0;
    /**
     * Set by parseSeriesData when cell_styles exist, so generateColor keeps that color instead of
     * the threshold palette.
     */
    private boolean isUserDefinedColor = false;

    /* completion rate thresholds for the default gauge colors */
    private static final float RedThresholdRatio = 0.3f;
    /**
     * generateColor maps a rate of 0.3 or less to palette entry 0, above 0.3 and below 1 to entry
     * 1, and 1 or more to entry 2.
     */
    private static final float YellowThresholdRatio = 1f;


    public double getGoalValue() {
        return goalValue;
    }

    public String getGoalValueText() {
        return goalValueText;
    }

    public float getCompletionRate() {
        return completionRate;
    }

    public String getCompletionRateText() {
        return completionRateText;
    }

    @Override
    public void setSourceData(JsonObject sourceData) {
        super.setSourceData(sourceData);
        // If data is absent, data.has below throws inside the try and the outer catch sets the
        // fallback values.
        JsonObject data = sourceData.getAsJsonObject("data");

        try {
            // Reads the series filled by super.setSourceData; if this throws, realValue keeps its
            // prior value, 1 on a fresh model, and the outer catch works from that.
            realValue = mSeriesValueArrays.get(0).get(0).floatValue();

            JsonObject gaugeSetting = null;
            if (data.has("gauge_setting")) {
                gaugeSetting = data.getAsJsonObject("gauge_setting");
            }

            // Without a named gauge_setting, the title stays the first series name and the goal
            // comes from the y-axis maximum or from the value.
            if (JsonUtils.isNull(gaugeSetting) || !gaugeSetting.has("name")) {
                changeSummaryName(null);

                // For an empty chart, the goal, rate and texts keep their current values.
                if (!empty) {
                    if (yAxisMaxDisabled || !(yAxisMax > 0)) {
                        if (!Float.isNaN(realValue) && realValue > 0) {
                            // The value is its own goal, so the gauge reads full: 42 gives goal
                            // 42, text formatted with 0 digits, rate 1 and "100%".
                            goalValue = realValue;
                            goalValueText = ChartFormatter.formatDecimal(goalValue, 0, true, null);
                            completionRate = 1.0f;
                            completionRateText = "100%";
                        } else if (!Float.isNaN(realValue) && realValue == 0) {
                            // A zero value gets goal 1 so the gauge has a positive range and shows
                            // 0%; negative or NaN values fall to the next branch and show "--".
                            goalValue = 1d;
                            goalValueText = "1";
                            completionRate = 0f;
                            completionRateText = "0%";
                        } else {
                            goalValue = 1d;
                            goalValueText = "1";
                            completionRate = 0f;
                            completionRateText = "--";
                        }
                    } else {
                        goalValue = yAxisMax;
                        goalValueText = ChartFormatter.formatDecimal(goalValue, 0, true, null);

                        if (!Float.isNaN(realValue) && realValue >= 0) {
                            // For example, 30 against a yAxisMax of 120 gives 0.25, which
                            // formatPercentage renders as 25% with rateDigit 0.
                            completionRate = (float) (realValue / goalValue);
                            formatPercentage(completionRate);
                        } else {
                            completionRate = 0f;
                            completionRateText = "0%";
                        }
                    }
                }
            } else {
                String summaryName = gaugeSetting.get("name").getAsString();
                // gaugeSetting.get returns null when unit is missing, so getAsString then throws
                // and the outer catch applies.
                String summaryUnit = gaugeSetting.get("unit").getAsString();

                // Read before any percent formatting below, so the rate text uses it.
                if (gaugeSetting.has("rateDigit")) {
                    rateDigit = gaugeSetting.get("rateDigit").getAsInt();
                }

                changeSummaryName(summaryName);

                // An empty name or unit keeps the series name or unit from the base parse.
                if (!summaryName.equals("")) {
                    mSeriesNameArray.clear();
                    mSeriesNameArray.add(summaryName);
                }

                if (!summaryUnit.equals("")) {
                    mSeriesUnits.clear();
                    mSeriesUnits.add(summaryUnit);
                }

                try {
                    // A missing goal object or value throws here and goes to the inner catch; the
                    // name and unit changes above stay in place.
                    JsonObject goal = gaugeSetting.getAsJsonObject("goal");
                    int digit = 0;
                    // digit affects only the goal text; the rate text always uses rateDigit.
                    if (goal.has("digit")) {
                        digit = goal.get("digit").getAsInt();
                    }

                    goalValue = goal.get("value").getAsDouble();
                    if (goalValue <= 0) {
                        // A non-positive goal is replaced by the value, which can be 0 here, and
                        // no rate is shown; a negative or NaN value gets goal 1 instead.
                        if (!Float.isNaN(realValue) && realValue >= 0) {
                            goalValue = realValue;
                            goalValueText = ChartFormatter.formatDecimal(goalValue, digit, true, null);
                            completionRate = 0f;
                            completionRateText = "--";
                        } else {
                            goalValue = 1d;
                            goalValueText = "1";
                            completionRate = 0f;
                            completionRateText = "--";
                        }

                    } else {
                        goalValueText = ChartFormatter.formatDecimal(goalValue, digit, true, null);

                        if (!Float.isNaN(realValue)) {
                            if(realValue >= 0) {
                                // For example, 45 against goal 60 gives 0.75, shown as 75% with
                                // rateDigit 0 or 75.0% with rateDigit 1.
                                completionRate = (float) (realValue / goalValue);
                                formatPercentage(completionRate);
                            } else {
                                completionRate = 0f;
                                completionRateText = "0%";
                            }
                        } else {
                            completionRate = 0f;
                            completionRateText = "0%";
                        }
                    }
                } catch (Exception e) {
                    // without a usable goal, fall back to the real value or 1
                    if (!Float.isNaN(realValue) && realValue > 0) {
                        goalValue = realValue;
                        // The goal's own digit is unknown here, so the goal text uses rateDigit.
                        goalValueText = ChartFormatter.formatDecimal(goalValue, rateDigit, true, null);
                        completionRate = 1.0f;
                        completionRateText = "100%";
                    } else if (!Float.isNaN(realValue) && realValue == 0) {
                        goalValue = 1d;
                        goalValueText = "1";
                        completionRate = 0f;
                        completionRateText = "0%";
                    } else {
                        goalValue = 1d;
                        goalValueText = "1";
                        completionRate = 0f;
                        completionRateText = "--";
                    }
                }
            }

        } catch (Exception e) {
            if (!Float.isNaN(realValue) && realValue > 0) {
                goalValue = realValue;
                goalValueText = ChartFormatter.formatDecimal(goalValue, rateDigit, true, null);
                completionRate = 1.0f;
                completionRateText = "100%";
            } else if (!Float.isNaN(realValue) && realValue == 0) {
                goalValue = 1d;
                goalValueText = "1";
                completionRate = 0f;
                completionRateText = "0%";
            } else {
                goalValue = 1f;
                goalValueText = "1";
                completionRate = 0f;
                completionRateText = "--";
            }

            // The failure is logged and reported with the whole source JSON, and parsing continues
            // so the chart still renders with the fallback values.
            e.printStackTrace();
            CrashReporter.getInstance().reportJsonErrorWithInfo(e, sourceData, "parse gauge chart model exception");
        }

        // Runs on every path after the rate is final, since generateColor picks its color from
        // completionRate.
        formatSeriesValues();
        generateColor();
    }


    /**
     * Writes the title of the first summary entry. A null name means the first series name, or ""
     * with no series. Nothing changes when summary is empty.
     */
    private void changeSummaryName(String newName) {
        if (newName == null) {
            newName = mSeriesNameArray.size() > 0 ? mSeriesNameArray.get(0) : "";
        }

        if (summary.size() > 0) {
            if (newName != null) {
                summary.get(0).put("title", newName);
            }
        }
    }

    @Override
    protected void parseValueUnit(JsonObject metaData, int seriesIndex) {
        // Each series gets yAxisValueUnit, ignoring per-series metadata; a non-empty gauge_setting
        // unit later replaces the whole list.
        mSeriesUnits.add(yAxisValueUnit);
    }

    @Override
    protected void parseColors(JsonObject intent, JsonObject seriesIntent) {

    }

    @Override
    protected void parseSeriesData(JsonObject dataEntry, int seriesIndex) {
        super.parseSeriesData(dataEntry, seriesIndex);

        // Each element overwrites gaugeDrawColor, so the last one wins. A JSON null element, whose
        // toString is "null", takes the theme's gauge color. Any element, null or not, marks the
        // color as user defined.
        if (dataEntry.has("cell_styles")) {
            JsonArray cell_styles = dataEntry.get("cell_styles").getAsJsonArray();
            for (JsonElement element : cell_styles) {
                if (element != null && !element.toString().equals("null")) {
                    String backgroundColor = element.getAsJsonObject().get("backgroundColor").getAsString();
                    gaugeDrawColor = Color.parseColor(backgroundColor);
                } else {
                    gaugeDrawColor = ThemeManager.getInstance().getColor(R.color.chart_gauge_draw_color);
                }

                isUserDefinedColor = true;
            }
        }
    }

    private void formatPercentage(float mCompletionRate) {
        float ratePer = mCompletionRate * 100;
        // With no decimals the rate is rounded to a whole percent, but values strictly between 99
        // and 100 show 99%, so 0.996 gives 99% rather than 100%.
        if (rateDigit == 0) {
            int intRatePer;
            if (ratePer > 99 && ratePer < 100) {
                intRatePer = 99;
            } else {
                intRatePer = Math.round(ratePer);
            }
            completionRateText = intRatePer + "%";
        } else {
            // Builds a pattern with rateDigit zeros after the point, such as "#0.00" for 2.
            // HALF_DOWN rounds exact ties down, so 12.25 with one digit gives 12.2%.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < rateDigit; i++) {
                if (i == 0)
                    stringBuffer.append(".");
                stringBuffer.append("0");
            }
            DecimalFormat decimalFormat = new DecimalFormat("#0" + stringBuffer.toString());
            decimalFormat.setRoundingMode(RoundingMode.HALF_DOWN);
            completionRateText = decimalFormat.format(ratePer) + "%";
        }
    }

    private void generateColor() {
        // Only applies when no cell_styles color was parsed: rate 0.25 picks entry 0, 0.75 picks
        // entry 1, and 1.0 or more picks entry 2 of ChartUtils.gaugeColors.
        if (!isUserDefinedColor) {
            int i;

            if (completionRate <= RedThresholdRatio) {
                i = 0;
            } else if (completionRate > RedThresholdRatio && completionRate < YellowThresholdRatio) {
                i = 1;
            } else {
                i = 2;
            }

            gaugeDrawColor = ChartUtils.getColor(ChartUtils.gaugeColors[i]);
        }
    }

    @Override
    protected ArrayList<ArrayList<Integer>> getDefaultChartColorArrays() {
        // The only series gets one color, gaugeDrawColor as set during setSourceData.
        ArrayList<ArrayList<Integer>> colorArrays = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(gaugeDrawColor);
        colorArrays.add(colors);
        return colorArrays;
    }

    @Override
    public ChartData getChartData() {
        // Needs at least one series name, since get(0) throws otherwise; the goal is narrowed to
        // float for GaugeData.
        GaugeDataSet dataSet = new GaugeDataSet(ChartUtils.toEntriesAll(getValueArray()), mSeriesNameArray.get(0));
        dataSet.setSliceSpace(0f);
        dataSet.setColors(getChartColorArrays().get(0));

        GaugeData data = new GaugeData(mFormattedCategoryValueArray, dataSet);
        data.setValueName(mSeriesNameArray.get(0));
        data.setGoalValue((float) goalValue);
        data.setGoalValueText(goalValueText);
        data.setCompletionRate(completionRate);
        data.setCompletionRateText(completionRateText);
        ChartUtils.applyLimitLines(this, data);
        return data;
    }

}
