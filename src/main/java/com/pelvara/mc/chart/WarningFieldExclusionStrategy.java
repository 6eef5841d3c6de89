/*
 * Gson exclusion strategy that keeps only fields whose names contain "warningId" or "warningType";
 * no class is skipped.
 */
package com.pelvara.mc.chart;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Gson field exclusion strategy - only include warning fields
 */
class WarningFieldExclusionStrategy implements ExclusionStrategy {

    final ChartWarningSettingActivity activity;

    WarningFieldExclusionStrategy(ChartWarningSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        String fieldName = field.getName();
        // This is a substring match, so "warningIdList" would also be kept, while a field named
        // "name" is skipped.
        return !fieldName.contains("warningId") && !fieldName.contains("warningType");
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
