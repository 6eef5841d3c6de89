/*
 * Gson adapter for FilterModel that passes each JSON object to ProjectDataCache.parseFilter, which
 * builds the concrete filter subclass and its nested items.
 */
package com.pelvara.mc.color;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.pelvara.mc.model.filter.FilterModel;

import java.lang.reflect.Type;

class FilterModelDeserializer implements JsonDeserializer {
    final ProjectDataCache cache;

    FilterModelDeserializer(ProjectDataCache dataCache) {
        this.cache = dataCache;
    }

    public Object deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {
        return this.deserializeFilter(je, type, jdc);
    }

    public FilterModel deserializeFilter(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {
        // A new Gson with no registered adapters is passed on, so the fromJson calls inside
        // parseFilter bind fields with Gson defaults and do not re-enter this adapter.
        Gson gson = new Gson();
        JsonObject jobj = je.getAsJsonObject();
        return this.cache.parseFilter(gson, jobj);
    }

}
