/*
 * Turns category values holding epoch milliseconds into date labels. setSourceData reads the
 * granularity and any custom period start and keeps zero-based month and day offsets.
 * getFormatCategoryValue shifts each timestamp back by those offsets on a GMT+8 calendar, then
 * formats it with the given pattern or a per-granularity default. setSourceData must run first, or
 * no offset is applied.
 */
package com.pelvara.mc.model;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.DateUtils;
import com.pelvara.mc.model.common.MCModel;

import java.util.Calendar;
import java.util.Date;

public class ChartDateModel implements MCModel {

  private boolean hasOffset = false;
  /**
   * Both are zero-based: year_start_month 4 and year_start_day 10 give monthOffset 3 and dayOffset
   * 9, which move a timestamp back three months and then nine days.
   */
  private int monthOffset, dayOffset;

  @Override
  public void setSourceData(JsonObject sourceData) {
    // A missing granularity key makes get return null and getAsString throw, uncaught here. Fields
    // are only ever set, so a later call matching no branch keeps earlier offsets.
    String granularity_value = sourceData.get("granularity").getAsString();
    if (granularity_value.equals("year") && sourceData.has("year_start_month") && sourceData.has("year_start_day")) {
      hasOffset = true;
      monthOffset = sourceData.get("year_start_month").getAsInt() - 1;
      dayOffset = sourceData.get("year_start_day").getAsInt() - 1;
    } else if (granularity_value.equals("month") && sourceData.has("month_start_day")) {
      hasOffset = true;
      dayOffset = sourceData.get("month_start_day").getAsInt() - 1;
    } else if (granularity_value.equals("week") && sourceData.has("week_start_day_of_week")) {
      hasOffset = true;
      dayOffset = sourceData.get("week_start_day_of_week").getAsInt() - 1;
    }

  }

  public String getFormatCategoryValue(String categoryValue, String granularity, String format) {
    String result = categoryValue;
    // The subtotal marker comes back unchanged, ignoring case; any other value must parse as a
    // number, or the exception from getNoOffsetDate reaches the caller.
    if (!categoryValue.equalsIgnoreCase("[__subtotal__]")) {
      Date date = getNoOffsetDate(granularity, categoryValue);
      if (format != null)
        result = DateUtils.getDateFormatWithZone(format, "GMT+8").format(date);
      else
        result = getFormattedCategoryValue(categoryValue, granularity);
    }
    return result;
  }

  protected String getFormattedCategoryValue(String categoryValue, String granularity) {
    String result = categoryValue;
    try {
      Date date = getNoOffsetDate(granularity, categoryValue);
      if (granularity.equals("quarter"))
        result = DateUtils.formatQuarter(date, granularity);
      else if (granularity.equals("week"))
        result = DateUtils.formatWeekWithStart(date, dayOffset + 1, false);
      else
        result = DateUtils.getFormatForGranularity(granularity).format(date);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  private Date getNoOffsetDate(String granularity, String categoryValue) {
    // Parsed as a double, then truncated, so "1.5E3" becomes 1500 ms.
    long categoryNumber = (long) Double.parseDouble(categoryValue);
    Date date;
    if (!hasOffset)
      date = new Date(categoryNumber);
    else {
      Calendar calendar = DateUtils.getGmt8Calendar();
      calendar.setTimeInMillis(categoryNumber);
      if (granularity.equals("year")) {
        calendar.add(Calendar.MONTH, -monthOffset);
        calendar.add(Calendar.DAY_OF_YEAR, -dayOffset);
      } else if (granularity.equals("month"))
        calendar.add(Calendar.DAY_OF_MONTH, -dayOffset);
      long timeInMillis = calendar.getTimeInMillis();
      date = new Date(timeInMillis);
    }
    return date;
  }

}
