/*
 * Formats date filters whose range values are millisecond timestamps, turning each into a label
 * shaped by the filter's granularity. Quarter and week use DateUtils helpers; every other
 * granularity uses a SimpleDateFormat for that granularity.
 */
package com.pelvara.mc.model.filter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.DateUtils;
import com.pelvara.mc.type.FilterType;
import com.pelvara.me.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GapDateFilterModel extends FilterModel {
    @Override
    public void setSourceData(JsonObject jobj) {
        super.setSourceData(jobj);
        this.filterType = FilterType.FILTER_TYPE_GAP_DATE;
    }

    @Override
    protected Object parseRangeJson(JsonElement jobj) {
        // The fractional part is dropped when converting to long, so 1.5 becomes 1.
        return (long) jobj.getAsDouble();
    }

    @Override
    protected int getShowAllStringRes() {
        return R.string.filter_time_all;
    }

    @Override
    protected void genFormattedRange() {
        mFormattedRange.clear();
        SimpleDateFormat sdf = getSimpleDateFormat();
        for (Object val: mRange) {
            mFormattedRange.add(getFormatRange(sdf,val));
        }
    }

    private SimpleDateFormat getSimpleDateFormat() {
        return DateUtils.getFormatForGranularity(granularity);
    }

    @Override
    public String getFormatString(Object val) {
        return getFormatRange(getSimpleDateFormat(), val);
    }

    private String getFormatRange(SimpleDateFormat sdf, Object val) {
        // Accepts a Double or a Long; any other type fails the cast. granularity must be non-null,
        // and for quarter and week the sdf argument is not used.
        Date date = new Date((val instanceof Double) ? ((Double) val).longValue() : (long) val);
        if(granularity.equals("quarter")) {
            return DateUtils.formatQuarter(date, granularity);
        } else if (granularity.equals("week")) {
            return DateUtils.formatWeek(date, false);
        }
        return sdf.format(date);
    }
}
