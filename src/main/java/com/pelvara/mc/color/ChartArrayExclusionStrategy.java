/*
 * Tells Gson to leave out every field named "chartArray", in any class, when it serializes; no
 * whole class is ever skipped.
 */
package com.pelvara.mc.color;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

class ChartArrayExclusionStrategy implements ExclusionStrategy {
    final SaveProjectsTask task;

    ChartArrayExclusionStrategy(SaveProjectsTask saveProjectsTask) {
        this.task = saveProjectsTask;
    }

    public boolean shouldSkipField(FieldAttributes attr) {
        return attr.getName().equals("chartArray");
    }

    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

}
