/*
 * Null-tolerant helpers for Gson elements, plus a reader for the mob_cache_info.use_cache flag.
 */
package com.pelvara.mc.color;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonUtils {
    public static boolean isNull(JsonElement element) {
        return element == null || element.isJsonNull();
    }

    public static boolean isNullOrEmpty(JsonElement element) {
        // JSON null and Java null count alike; getAsString is reached only for non-null elements,
        // and Gson throws there for JSON objects.
        if (element == null || element.isJsonNull() || element.getAsString().equals("")) {
            return true;
        }
        return false;
    }

    public static String getStringOrDefault(JsonElement element, String defaultString) {
        if (!isNullOrEmpty(element)) {
            return element.getAsString();
        }
        return defaultString;
    }

    public static boolean isCacheEnabled(JsonObject jsonObj) {
        // True only when use_cache equals 1, e.g. {"mob_cache_info":{"use_cache":1}}; a missing
        // object or key counts as 0.
        JsonObject mobCacheInfo;
        int useCache = 0;
        if (jsonObj.has("mob_cache_info")) {
            mobCacheInfo = jsonObj.getAsJsonObject("mob_cache_info");
            if (mobCacheInfo.has("use_cache")) {
                useCache = mobCacheInfo.get("use_cache").getAsInt();
            }
        }
        return (useCache == 1);
    }
}
