/*
 * Classifies filters from a type and sub-type string pair and maps each filter kind to its model,
 * either as a new instance or as its class. getFilterType tests the date kinds first and falls
 * back to text, so it never returns FILTER_TYPE_VALUE. Both switch methods also default to the
 * text model.
 */
package com.pelvara.mc.type;

import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mc.model.filter.GapDateFilterModel;
import com.pelvara.mc.model.filter.NormalDateFilterModel;
import com.pelvara.mc.model.filter.SubDateFilterModel;
import com.pelvara.mc.model.filter.TextFilterModel;
import com.pelvara.mc.model.filter.ValueFilterModel;

public enum FilterType {

    FILTER_TYPE_TEXT,
    FILTER_TYPE_NORMAL_DATE,
    FILTER_TYPE_GAP_DATE,
    FILTER_TYPE_SUB_DATE,
    FILTER_TYPE_VALUE;

    // type:date 时间类型（非间隔时间）   sub_type 时间粒度    值为空为非间隔时间
    public static FilterType getFilterType(String type, String subType) {
        // Order decides the kind: "date" with an empty subType is a normal date, "date" with any
        // other subType is a gap date, and "sub_date" is a sub-date whatever its subType; e.g.
        // ("date", "month") gives FILTER_TYPE_GAP_DATE.
        if (isDateNormalFilter(type, subType)) {
            return FILTER_TYPE_NORMAL_DATE;
        } else if (isGapDateNormalFilter(type, subType)) {
            return FILTER_TYPE_GAP_DATE;
        } else if (isSubDateFilter(type, subType)) {
            return FILTER_TYPE_SUB_DATE;
        } else {
            return FILTER_TYPE_TEXT;
        }
    }

    /**
     * Returns a fresh instance on every call; a null filterType throws when the switch runs.
     */
    public static FilterModel getFilterModel(FilterType filterType){
        FilterModel model;
        switch (filterType) {
            case FILTER_TYPE_TEXT:
                model = new TextFilterModel();
                break;
            case FILTER_TYPE_NORMAL_DATE:
                model = new NormalDateFilterModel();
                break;
            case FILTER_TYPE_GAP_DATE :
                model = new GapDateFilterModel();
                break;
            case FILTER_TYPE_SUB_DATE :
                model = new SubDateFilterModel();
                break;
            case FILTER_TYPE_VALUE :
                model = new ValueFilterModel();
                break;
            default:
                model = new TextFilterModel();
                break;
        }
        return model;
    }

    /**
     * Mirrors getFilterModel case for case, so the instance and class lookups agree as long as
     * both switches list the same kinds.
     */
    public static Class getFilterModelClass(FilterType filterType){
        Class clazz;
        switch (filterType) {
            case FILTER_TYPE_TEXT:
                clazz = TextFilterModel.class;
                break;
            case FILTER_TYPE_NORMAL_DATE:
                clazz =  NormalDateFilterModel.class;
                break;
            case FILTER_TYPE_GAP_DATE :
                clazz =  GapDateFilterModel.class;
                break;
            case FILTER_TYPE_SUB_DATE :
                clazz  =  SubDateFilterModel.class;
                break;
            case FILTER_TYPE_VALUE :
                clazz = ValueFilterModel.class;
                break;
            default:
                clazz = TextFilterModel.class;
                break;
        }
        return clazz;
    }

    public static boolean isDateNormalFilter(String type, String subType) {
        // contentEquals throws on a null type or subType; the empty-string test alone separates
        // normal dates from gap dates.
        return type.contentEquals("date") && subType.contentEquals("");
    }

    public static boolean isGapDateNormalFilter(String type, String subType) {
        return type.contentEquals("date") && !subType.contentEquals("");
    }

    public static boolean isSubDateFilter(String type, String subType) {
        // subType is not consulted here.
        return type.contentEquals("sub_date");
    }
}
