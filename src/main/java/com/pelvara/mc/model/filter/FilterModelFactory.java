/*
 * Builds the FilterModel for one filter JSON object. A filter whose inner_adv_type equals
 * "condition" becomes a value filter. Every other filter is typed by FilterType.getFilterType from
 * its data_type and granularity. The chosen model then gets its region and the source JSON, and
 * normal-date models also get their list of user-defined date options.
 */
package com.pelvara.mc.model.filter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvara.mc.type.FilterRegion;
import com.pelvara.mc.type.FilterType;

public class FilterModelFactory {

    private static final String INNER_ADV_TYPE_VALUE = "condition";

    public static FilterModel getFilterModel(JsonObject jobj, FilterRegion region, JsonArray advDateList) {
        FilterType filterType = null;

        //get the single amount filter object
        if (jobj.has("inner_adv_type")) {
            String innerAdvType = jobj.get("inner_adv_type").getAsString();
            if ((innerAdvType != null) && (INNER_ADV_TYPE_VALUE.contentEquals(innerAdvType))) {
                filterType = FilterType.FILTER_TYPE_VALUE;
            }
        }

        // data_type is required on this path: a missing key makes get return null and getAsString
        // throw. Granularity stays empty when absent; chart filters keep it at top level, global
        // filters inside config.
        if (filterType == null) {
            String data_type = jobj.get("data_type").getAsString();
            String gra = "";
            if (region == FilterRegion.CHART_FILTER && jobj.has("granularity")) {
                gra = jobj.get("granularity").getAsString();
            } else if (region == FilterRegion.GLOBAL_FILTER && jobj.has("config")) {
                JsonObject config = jobj.getAsJsonObject("config");
                if (config.has("granularity")) {
                    gra = config.get("granularity").getAsString();
                }
            }

            filterType = FilterType.getFilterType(data_type, gra);
        }

        FilterModel filterModel = FilterType.getFilterModel(filterType);
        filterModel.setFilterRegion(region);
        filterModel.setSourceData(jobj);

        if (filterType == FilterType.FILTER_TYPE_NORMAL_DATE) {
            NormalDateFilterModel normalDateFilterModel = ((NormalDateFilterModel) filterModel);
            normalDateFilterModel.setUserDefinedRange(region == FilterRegion.GLOBAL_FILTER ? (jobj.getAsJsonArray("adv_date_list")) : advDateList);
        }
        return filterModel;
    }
}
