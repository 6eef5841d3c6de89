/*
 * Gson adapter for String fields that takes each JSON element's text form through getAsString, so
 * a numeric or boolean primitive arrives as its text.
 */
package com.pelvara.mc.color;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class StringDeserializer implements JsonDeserializer {
    final ProjectDataCache cache;

    StringDeserializer(ProjectDataCache dataCache) {
        this.cache = dataCache;
    }

    public Object deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {
        return this.deserializeString(je, type, jdc);
    }

    public String deserializeString(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {
        String value = je.getAsString();
        return value;
    }

}
