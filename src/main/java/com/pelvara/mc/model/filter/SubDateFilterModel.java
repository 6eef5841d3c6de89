/*
 * Models a date-part filter, labelling each string range value with the unit of a granularity
 * taken from the filter id.
 */
package com.pelvara.mc.model.filter;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.DateUtils;
import com.pelvara.mc.type.FilterType;
import com.pelvara.me.R;

public class SubDateFilterModel extends FilterModel {

    @Override
    public void setSourceData(JsonObject jobj) {
        super.setSourceData(jobj);
        // The granularity is the second underscore-separated part of fid, so a_month_b gives
        // month; an fid without an underscore throws.
        granularity = fid.split("_")[1];
        this.filterType = FilterType.FILTER_TYPE_SUB_DATE;
    }

    @Override
    protected int getShowAllStringRes() {
        return R.string.filter_time_all;
    }

    @Override
    protected void genFormattedRange() {
        mFormattedRange.clear();
        for (Object obj: mRange) {
            mFormattedRange.add(getFormatString(obj));
        }
    }

    @Override
    public String getFormatString (Object obj) {
        String o = (String)obj;
        return DateUtils.appendUnit(o, granularity);
    }
}
