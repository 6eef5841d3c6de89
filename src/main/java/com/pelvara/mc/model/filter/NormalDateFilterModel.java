/*
 * Models a date filter whose choices are a fixed list of preset options plus a custom start–end
 * range. Preset ids and names come from setUserDefinedRange rather than the usual range parsing,
 * which is why the parse and format hooks are left empty. A selection of exactly two values is
 * always read as a custom range of date strings, and any other non-empty selection as preset ids.
 * The custom-time label is appended after the presets for display and stripped again before
 * filtered labels are mapped back.
 */
package com.pelvara.mc.model.filter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.color.DateUtils;
import com.pelvara.mc.color.JsonUtils;
import com.pelvara.mc.type.FilterType;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class NormalDateFilterModel extends FilterModel {

    private static final String DEFAULT_BEGIN_TIME = "00:00:00";
    private static final String DEFAULT_END_TIME = "23:59:59";

    @Override
    public void setSourceData(JsonObject jobj) {
        super.setSourceData(jobj);
        this.filterType = FilterType.FILTER_TYPE_NORMAL_DATE;
    }

    /**
     * mRange and mFormattedRange become parallel lists, with index i holding the opt_id and the
     * name of the same entry, and mOrigRangeSize records their count. Each element needs both
     * opt_id and name.
     */
    public void setUserDefinedRange(JsonArray dateList) {
        ArrayList<ArrayList<String>> resultArrayList = getFilterOptIdAndName(dateList);
        mRange = resultArrayList.get(0);
        mFormattedRange = resultArrayList.get(1);
        this.mOrigRangeSize = this.mRange.size();
    }

    private ArrayList<ArrayList<String>> getFilterOptIdAndName(JsonArray dateList) {
        final ArrayList<String> optIdArrayList = new ArrayList<String>();
        final ArrayList<String> optNameArrayList = new ArrayList<String>();
        for (JsonElement jobj : dateList) {
            optIdArrayList.add(getFilterOptId(jobj));
            optNameArrayList.add(getFilterOptName(jobj));
        }
        // Index 0 holds the ids and index 1 the names, matching what setUserDefinedRange reads.
        return new ArrayList<ArrayList<String>>() {{
            add(optIdArrayList);
            add(optNameArrayList);
        }};
    }

    public String getFilterOptId(JsonElement element) {
        return element.getAsJsonObject().get("opt_id").getAsString();
    }

    public String getFilterOptName(JsonElement element) {
        return element.getAsJsonObject().get("name").getAsString();
    }

    /**
     * Left empty because mRange is filled by setUserDefinedRange instead.
     */
    @Override
    protected void parseRange(JsonArray rangeJson) {
        // keep this method empty
    }

    @Override
    protected Object parseRangeJson(JsonElement jobj) {
        return JsonUtils.getStringOrDefault(jobj, null);
    }

    @Override
    protected void addAdditional() {
        // keep this method empty
    }

    @Override
    protected int getShowAllStringRes() {
        return R.string.filter_time_all;
    }

    @Override
    protected void genFormattedRange() {
        // keep this method empty
    }

    @Override
    public ArrayList<String> getShowLabels() {
        ArrayList<String> labels = super.getShowLabels();
        // The custom-time entry goes last, which getSelectedIndexArray relies on when it computes
        // that entry's position.
        labels.add(getCustomTimeTitle());
        return labels;
    }

    public static String getCustomTimeTitle() {
        return ChartUtils.getString(R.string.chart_filter_customize_time);
    }

    @Override
    protected ArrayList<String> getSelectedLabels() {
        ArrayList<String> list = new ArrayList<String>();
        if (mSelectedRange.size() == 0) {
            list.add(getShowAllString());
        } else if (mSelectedRange.size() == 2) {
            // Two values are treated as a custom start and end, not as two presets.
            list.add(getDateRangeStr());
        } else {
            for (int i = 0; i < mSelectedRange.size(); i++) {
                int index = mRange.indexOf(mSelectedRange.get(i));
                if (index != -1) list.add(mFormattedRange.get(index));
            }
            // When no selected id matches a current option, the selection is dropped and the label
            // falls back to the filter name.
            if (list.size() == 0) {
                mOrigSelectedRange.clear();
                mSelectedRange.clear();
                list.add(getName());
            }
        }
        return list;
    }

    /**
     * 自定义日期范围
     */
    public String getDateRangeStr() {
        String result = "";
        if (mSelectedRange.size() == 2) {
            String rangeStart = (String) mSelectedRange.get(0);
            String rangeEnd = (String) mSelectedRange.get(1);
            // Either end may be null for an open bound, shown with the not-limit string. Dashes
            // become dots, so yyyy-MM-dd reads yyyy.MM.dd. Both ends null give an empty string.
            if ((rangeStart == null) && (rangeEnd == null)) {
                result = "";
            } else if (rangeStart == null) {
                result = getNotLimitString() + " ~ " + rangeEnd.replaceAll("-", ".");
            } else if (rangeEnd == null) {
                result = rangeStart.replaceAll("-", ".") + " ~ " + getNotLimitString();
            } else {
                result = rangeStart.replaceAll("-", ".") + " ~ " + rangeEnd.replaceAll("-", ".");
            }
        }
        return result;
    }

    public static String getNotLimitString() {
        return Utils.getResources().getString(R.string.filter_time_not_limit);
    }

    @Override
    public ArrayList<Integer> getSelectedIndexArray() {
        ArrayList<Integer> result = new ArrayList<Integer>();
        if (mSelectedRange.size() == 2) {
            // The custom entry follows every preset label, so its index is the preset count, plus
            // one when showAll is set; with three presets and showAll it is 4.
            int index = mFormattedRange.size();
            if ((index != -1) && showAll) {
                index += 1;
            }
            if (index != -1) result.add(index);
        } else {
            result = super.getSelectedIndexArray();
        }

        // Falls back to index 0 when nothing matched.
        if (result.size() == 0) {
            result.add(0);
        }

        return result;
    }

    public String[] getCustomTime() {
        String[] result = null;
        if (mSelectedRange.size() == 2) {
            result = new String[2];
            result[0] = (String) mSelectedRange.get(0);
            result[1] = (String) mSelectedRange.get(1);
        } else {
            //设置默认是当天的时分秒
            Calendar startCalendar = DateUtils.getGmt8Calendar();
            // With no custom range, defaults to the whole current day in GMT+8, from 00:00:00 to
            // 23:59:59, as yyyy-MM-dd HH:mm:ss strings.
            SimpleDateFormat sdf = DateUtils.getDateFormatWithZone("yyyy-MM-dd", "GMT+8");
            String current = sdf.format(Long.valueOf(startCalendar.getTimeInMillis()));
            result = new String[2];
            result[0] = current + " " + DEFAULT_BEGIN_TIME;
            result[1] = current + " " + DEFAULT_END_TIME;
        }
        return result;
    }

    /**
     自定义时间筛选
     */
    public void setCustomTime(String[] customTime) {
        // customTime needs at least two entries. A null entry is kept and displayed as an open
        // bound.
        mSelectedRange.clear();
        mSelectedRange.add(customTime[0]);
        mSelectedRange.add(customTime[1]);
        onSelectedPerformed();
    }

    @Override
    public ArrayList<String> getOriginFilteredRange(ArrayList<String> filteredRange) {
        ArrayList<String> originFilteredRange = super.getOriginFilteredRange(filteredRange);
        String customTitle = getCustomTimeTitle();
        // Removes the label that getShowLabels appended, so only preset names are mapped back.
        if (originFilteredRange.contains(customTitle)) {
            originFilteredRange.remove(customTitle);
        }
        return originFilteredRange;
    }
}
