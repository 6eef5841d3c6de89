/*
 * Gauge-chart data built around a single GaugeDataSet, with a value name, goal value and
 * completion rate plus display texts for the goal and the rate. Each extra field has a plain
 * setter and getter with no derivation, so the completion rate is never computed from the goal
 * value or the data set; any field not set keeps null or 0.
 */
package com.pelvara.mcchart.data;

import java.util.ArrayList;

public class GaugeData extends BarLineScatterCandleRadarData{

    private String valueName;
    private float goalValue;
    private String goalValueText;
    private float completionRate;
    private String completionRateText;
    /**
     * Passes the single data set to the base class through toArrayList.
     */
    public GaugeData(ArrayList<String> xVals, GaugeDataSet dataSet) {
        super(xVals, toArrayList(dataSet));
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public void setGoalValue(float goalValue) {
        this.goalValue = goalValue;
    }

    public void setGoalValueText(String goalValueText) {
        this.goalValueText = goalValueText;
    }

    public void setCompletionRate(float completionRate) {
        this.completionRate = completionRate;
    }

    public void setCompletionRateText(String completionRateText) {
        this.completionRateText = completionRateText;
    }

    public String getValueName() {
        return valueName;
    }

    public float getGoalValue() {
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

    /**
     * Casts the first stored data set, which is the one given to the constructor; it fails if the
     * list holds no GaugeDataSet at that position.
     */
    public GaugeDataSet getDataSet() {
        return (GaugeDataSet) mDataSets.get(0);
    }
}
