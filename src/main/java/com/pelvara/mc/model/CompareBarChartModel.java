/*
 * Models a comparison bar chart whose first series belongs to the left axis and second to the
 * right. parseBaseInfo reads the category-axis position and both axis names, and formatValues
 * fills missing names from the series names. parseGuideLines and parseWarnValues read line
 * definitions, and each line is placed on the left, right or both sides by looking up its uniq_id
 * in mSeriesUniqIdArray. checkDataEmpty drops categories with no usable value before the empty
 * flags are set. getChartData builds one BarDataSet per series, then adds guide and warning lines
 * as LimitLines with side codes. guideLineNames, guideLineValues and guideLinePositionArray are
 * allocated together and read by the same index.
 */
package com.pelvara.mc.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.model.bean.ChartWarningBean;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mcchart.data.BarData;
import com.pelvara.mcchart.data.BarDataSet;
import com.pelvara.mcchart.data.BarEntry;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.utils.LimitLine;
import com.pelvara.mcchart.utils.YLabels;

import java.util.ArrayList;

/**
 * 用于表示对比条形图
 *
 */
public class CompareBarChartModel extends ChartModel {

    /**
     * The right axis title. When the payload gives none, formatValues falls back to the second
     * series name.
     */
    private String yAxisNameRight;

    /**
     * Side codes stored in guideLinePositionArray and switched on in addGuideLinesAndWarningLines.
     */
    private static final int GUIDE_POSITION_LEFT = 1;
    private static final int GUIDE_POSITION_RIGHT = 2;
    private static final int GUIDE_POSITION_BOTH = 3;
    private static final int WARNING_POSITION_LEFT = 0;
    private static final int WARNING_POSITION_RIGHT = 1;

    private static final String VALUE_TYPE_CONSTANT = "constant";
    private static final String VALUE_TYPE_CALCULATE = "calculate";

    /**
     * Stays LEFT when comparison_xaxis_pos is absent or cannot be read.
     */
    private YLabels.YLabelPosition xAxisPosition = YLabels.YLabelPosition.LEFT;
    protected int[] guideLinePositionArray;

    //用于解析comparison_xaxis_pos
    public enum AxisPosition
    {
        LEFT("pos_left"),
        RIGHT("pos_right"),
        MIDDLE("pos_middle"),
        BOTH_SIDES("pos_side");

        String pos;

        AxisPosition(String pos)
        {
            this.pos = pos;
        }

        /**
         * Compares the string against each constant's code; an unknown string maps to LEFT.
         * Example: "pos_middle" gives CENTER. A null argument throws, which parseBaseInfo catches
         * and logs.
         */
        public static YLabels.YLabelPosition getInstance(String pos)
        {
            return pos.equals(LEFT.pos) ? YLabels.YLabelPosition.LEFT :
                   pos.equals(RIGHT.pos) ? YLabels.YLabelPosition.RIGHT :
                   pos.equals(MIDDLE.pos) ? YLabels.YLabelPosition.CENTER :
                   pos.equals(BOTH_SIDES.pos) ? YLabels.YLabelPosition.BOTH_SIDED : YLabels.YLabelPosition.LEFT;
        }
    }

    public YLabels.YLabelPosition getXAxisPosition() {
        return xAxisPosition;
    }

    @Override
    protected void parseBaseInfo(final JsonObject baseInfo) {
        super.parseBaseInfo(baseInfo);

        if(baseInfo.has("comparison_xaxis_pos"))
        {
            try
            {
                xAxisPosition = AxisPosition.getInstance(baseInfo.get("comparison_xaxis_pos").getAsString());
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // A failed read of yaxis_name_right leaves that name as it was, and formatValues may fill
        // it later.
        try {
            if (baseInfo.has("yaxis_name")) {
                yAxisName = baseInfo.get("yaxis_name").getAsString();
            }
            if (baseInfo.has("yaxis_name_right")) {
                yAxisNameRight = baseInfo.get("yaxis_name_right").getAsString();
            }
        } catch (Exception e) {
               e.printStackTrace();
        }
    }

    @Override
    protected void checkDataEmpty() {
        if(mSeriesValueArrays.size() == 1)
        {
            ArrayList<Number> y1Array = mSeriesValueArrays.get(0);
            for(int i=0; i<y1Array.size(); ){
                float y1Value = y1Array.get(i).floatValue();
                if (Float.isNaN(y1Value) || y1Value < 0) {
                    y1Array.remove(i);
                    mCategoryValueArray.remove(i);
                }
                else
                {
                    ++i;
                }
            }
        }else if(mSeriesValueArrays.size() == 2)
        {
            ArrayList<Number> y1Array = mSeriesValueArrays.get(0);
            ArrayList<Number> y2Array = mSeriesValueArrays.get(1);
            for(int i=0; i<y1Array.size(); ){
                float y1Value = y1Array.get(i).floatValue();
                float y2Value = y2Array.get(i).floatValue();
                if ((Float.isNaN(y1Value) || y1Value < 0) && (Float.isNaN(y2Value) || y2Value < 0)) {
                    y1Array.remove(i);
                    y2Array.remove(i);
                    mCategoryValueArray.remove(i);
                }
                else
                {
                    ++i;
                }
            }
        }
        if (mCategoryValueArray.size() == 0) {
            isXDataEmpty = true;
            empty = true;
        } else {
            isXDataEmpty = false;
            empty = false;
        }
    }

    /**
     * A constant line is drawn on both sides. For any other line, the uniq_id is looked up among
     * the series: if it appears more than once the line goes on both sides, at index 0 on the
     * left, and otherwise (including not found, index -1) on the right. Example: ids [7, 7] and
     * uniq_id 7 give both sides. A missing guide_line array throws into the catch and is reported.
     */
    @Override
    protected void parseGuideLines(final JsonObject baseInfoObj) {
        try {
            JsonArray guideLineArray = baseInfoObj.getAsJsonArray("guide_line");
            int guideLineCount = guideLineArray.size();
            if (guideLineCount > 0) {
                guideLineNames = new String[guideLineCount];
                guideLineValues = new double[guideLineCount];
                guideLinePositionArray = new int[guideLineCount];
                for (int i = 0; i < guideLineCount; ++i) {
                    guideLineNames[i] = guideLineArray.get(i).getAsJsonObject().get("name").getAsString();
                    guideLineValues[i] = guideLineArray.get(i).getAsJsonObject().get("value").getAsDouble();
                    if(VALUE_TYPE_CONSTANT.equalsIgnoreCase(guideLineArray.get(i).getAsJsonObject().get("value_type").getAsString()))
                    {
                        guideLinePositionArray[i] = GUIDE_POSITION_BOTH; //常数线双边显示
                    }
                    else {
                        long uniqId = guideLineArray.get(i).getAsJsonObject().get("uniq_id").getAsLong();
                        int uniqIdIndex = mSeriesUniqIdArray.indexOf(uniqId);
                        //特殊处理引用运算字段既处理左轴也处理右轴的情况
                        if (uniqIdIndex != mSeriesUniqIdArray.lastIndexOf(uniqId))
                        {
                            guideLinePositionArray[i] = GUIDE_POSITION_BOTH;
                        }
                        else {
                            guideLinePositionArray[i] = uniqIdIndex == 0 ? GUIDE_POSITION_LEFT : GUIDE_POSITION_RIGHT;
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportJsonErrorWithInfo(e, baseInfoObj,
                    "parse chart guide lines exception");
        }
    }

    /**
     * Nothing is read while drilled down. Unless the chart type is mixed or table, only warnings
     * with axis_type 0 are kept. A failure partway keeps the beans added so far.
     */
    @Override
    protected void parseWarnValues(JsonObject info) {
        try {
            if (drillLevel > 0) {
                return;
            }
            JsonArray warn_info_array = info.getAsJsonArray("warn_info");
            if (warn_info_array == null || warn_info_array.size() <= 0) {
                return;
            }
            warningArray = new ArrayList<ChartWarningBean>();
            for (JsonElement warn : warn_info_array) {
                JsonObject warnInfoObj = warn.getAsJsonObject();
                ChartWarningBean bean = new ChartWarningBean();
                int axisType = warnInfoObj.get("axis_type").getAsInt();
                if (chartType != ChartType.CHART_TYPE_MIXED && chartType != ChartType.CHART_TYPE_TABLE && axisType != 0) {
                    continue;
                }
                JsonArray option_array = warnInfoObj.getAsJsonObject("meta").getAsJsonArray("option");
                if (option_array.size() > 0) {
                    ArrayList<String> idArray = new ArrayList<String>();
                    ArrayList<Float> valueArray = new ArrayList<Float>();
                    for (JsonElement option : option_array) {
                        JsonObject optionObj = option.getAsJsonObject();
                        // An array compare_value adds one id and value pair per element, so both
                        // lists stay parallel. Example: uniq_id "12" with [10, 20] gives ids
                        // ["12", "12"] and values [10, 20].
                        if (optionObj.get("compare_value").isJsonArray()) {
                            JsonArray compare_value_array = optionObj.getAsJsonArray("compare_value");
                            for (JsonElement c: compare_value_array) {
                                idArray.add(optionObj.get("uniq_id").getAsString());
                                valueArray.add(c.getAsFloat());
                            }
                            continue;
                        }
                        idArray.add(optionObj.get("uniq_id").getAsString());
                        valueArray.add(optionObj.get("compare_value").getAsFloat());
                    }
                    bean.setWarnFidArray(idArray);
                    bean.setWarnValueArray(valueArray);
                }
                String warningId = warnInfoObj.get("warn_id").getAsString();
                String warningName = warnInfoObj.get("warn_name").getAsString();
                int switch_int = warnInfoObj.get("switch").getAsInt();
                int warning_type = warnInfoObj.get("type").getAsInt();
                bean.setWarningId(warningId);
                bean.setWarningName(warningName);
                bean.setWarningSwitch(switch_int);
                bean.setWarningType(warning_type);
                bean.setWarningAxisType(axisType);
                warningArray.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportJsonErrorWithInfo(e, info,
                    "parse chart warnInfo exception");
        }
    }

    @Override
    protected void formatValues(final JsonObject descInfo) {
        super.formatValues(descInfo);

        // 未设置轴名称时，默认使用对应序列的名称
        if (yAxisName == null || yAxisName.length() == 0) {
            yAxisName = mSeriesNameArray.get(0);
        }
        if (mSeriesNameArray.size() > 1 && (yAxisNameRight == null || yAxisNameRight.length() == 0)) {
            yAxisNameRight = mSeriesNameArray.get(1);
        }
    }

    /**
     * Index 0 takes the left axis name; any other index takes the right one.
     */
    private String getYLabelName(int index)
    {   if(index == 0){
            return yAxisName;
        }else{
            return yAxisNameRight;
        }
    }

    /**
     * Each series becomes one data set titled by its axis side. Guide and warning lines are added
     * here per axis rather than through ChartUtils.applyLimitLines.
     */
    @Override
    public ChartData getChartData() {
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        BarDataSet barDataSet = null;
        ArrayList<ArrayList<Integer>> colorsArrayList = getChartColorArrays();
        for (int i = 0, count = mSeriesNameArray.size(); i < count; i++) {
            ArrayList<Number> mSeriesValueArray = mSeriesValueArrays.get(i);

            ArrayList<BarEntry> yVals = new ArrayList<>();
            for (int j = 0; j < mSeriesValueArray.size(); j++) {
                float value = mSeriesValueArray.get(j).floatValue();
                yVals.add(new BarEntry(value, j));
            }
            // y轴标题区分左右轴
            barDataSet = new BarDataSet(yVals, getYLabelName(i));
            barDataSet.setColors(colorsArrayList.get(i));
            barDataSet.setHighlightColor(highlightColor);

            dataSets.add(barDataSet);
        }
        BarData data = new BarData(mFormattedCategoryValueArray, dataSets);

        addGuideLinesAndWarningLines(data);

        ChartUtils.applyYAxisRange(this, data);

        return data;
    }

    /**
     * The third LimitLine argument follows the side: 3 for left, 4 for right, and 5 for both or
     * any other stored code.
     */
    private void addGuideLinesAndWarningLines(BarData data)
    {
        //Add guide lines
        if (guideLineValues != null)
        {
            for (int j = 0; j < guideLineValues.length; ++j) {
                float guideLineValue = (float) guideLineValues[j];
                LimitLine limitLine = null;
                switch (guideLinePositionArray[j])
                {
                    case GUIDE_POSITION_LEFT:
                        limitLine = new LimitLine(guideLineValue, guideLineNames[j], 3);
                        break;
                    case GUIDE_POSITION_RIGHT:
                        limitLine = new LimitLine(guideLineValue, guideLineNames[j], 4);
                        break;
                    default: //both
                        limitLine = new LimitLine(guideLineValue, guideLineNames[j], 5);
                }
                limitLine.enableDashedLine();
                data.addLimitLine(limitLine);
            }
        }

        if (warningArray != null && warningArray.size() != 0)
        {
            ArrayList<Float> leftLineWarnValues = new ArrayList<Float>();
            ArrayList<Float> rightLineWarnValues = new ArrayList<Float>();

            // Only warnings whose switch status is on contribute. Each id is parsed as a Long and
            // placed using the same duplicate, index 0 and otherwise rules as guide lines. A
            // non-numeric id throws, and only that pair is skipped.
            for (ChartWarningBean warningBean : warningArray) {
                if (warningBean.getWarningSwitchStatus()) {
                    ArrayList<Float> warnValues = warningBean.getWarnValueArray();
                    ArrayList<String> warnFids = warningBean.getWarnFidArray();
                    for(int j=0; j<warnFids.size(); ++j) {
                        try
                        {
                            Long uniqId = Long.valueOf(warnFids.get(j));
                            int uniqIdIndex = mSeriesUniqIdArray.indexOf(uniqId);
                            //特殊处理引用运算字段既处理左轴也处理右轴的情况
                            if (uniqIdIndex != mSeriesUniqIdArray.lastIndexOf(uniqId))
                            {
                                leftLineWarnValues.add(warnValues.get(j));
                                rightLineWarnValues.add(warnValues.get(j));
                            }
                            else {
                                if(uniqIdIndex == 0) {
                                    leftLineWarnValues.add(warnValues.get(j));
                                }else {
                                    rightLineWarnValues.add(warnValues.get(j));
                                }
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Left warning values use code 6 and right ones code 7, with no name attached.
            if(leftLineWarnValues.size() > 0) {
                for(float value : leftLineWarnValues) {
                    LimitLine lineWarnWarning = new LimitLine(value, 6);
                    data.addLimitLine(lineWarnWarning);
                }
            }
            if(rightLineWarnValues.size() > 0) {
                for(float value : rightLineWarnValues) {
                    LimitLine lineWarnWarning = new LimitLine(value, 7);
                    data.addLimitLine(lineWarnWarning);
                }
            }
        }
    }

    /**
     * Plain modulo over the column palette, with no mixed-chart offset. If the palette had 8
     * colors, index 9 would pick colors[1].
     */
    @Override
    public int getDefaultChartColor(final int index) {
        int[] colors = ChartUtils.columnchartColors;
        int colorIndex = index % colors.length;
        return ChartUtils.getColor(colors[colorIndex]);
    }

}
