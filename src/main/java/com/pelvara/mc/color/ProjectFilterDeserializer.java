/*
 * Gson adapter that LoadProjectsTask registers for FilterModel values: it passes each filter's
 * JSON object to the parseFilter method of the task's cache.
 */
package com.pelvara.mc.color;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.pelvara.mc.model.filter.FilterModel;

import java.lang.reflect.Type;

class ProjectFilterDeserializer implements JsonDeserializer<FilterModel> {
    final LoadProjectsTask task;

    ProjectFilterDeserializer(LoadProjectsTask task) {
        this.task = task;
    }

    @Override
    public FilterModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return deserializeFilter(json, typeOfT, context);
    }

    public FilterModel deserializeFilter(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A new default Gson is passed, so parseFilter gets one without this adapter registered;
        // getAsJsonObject requires the filter value to be a JSON object.
        return task.cache.parseFilter(new Gson(), json.getAsJsonObject());
    }
}
