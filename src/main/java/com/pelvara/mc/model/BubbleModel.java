package com.pelvara.mc.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Bubble sizes of a bubble chart (scatter with a bubble field, GIS bubble and graph layers).
 * <p>
 * Reads the whole chart json: info.bubble_setting.size_range gives the smallest and largest size
 * (first and last element, as MapChartModel reads it), and data.bubble_sizes (or, without it, the
 * data of the last data.bubble_size_field column) gives one value per point. Missing or
 * non-numeric values stay NaN, and callers draw those points at their default size.
 * <p>
 * With keepOriginValue the sizes stay proportional to the values (0 gives 0, the largest absolute
 * value gives the largest size). Without it the values are spread linearly over the size range,
 * the smallest value getting the smallest size; equal values all get the middle of the range.
 */
public class BubbleModel {
    private static final float DEFAULT_MIN_SIZE = 5f;
    private static final float DEFAULT_MAX_SIZE = 20f;

    private boolean keepOriginValue = false;
    private boolean hasBubbleSetting = false;
    private float minSize = DEFAULT_MIN_SIZE;
    private float maxSize = DEFAULT_MAX_SIZE;
    private float[] values = new float[0];

    public BubbleModel() {
    }

    public void setKeepOriginValue(boolean keepOriginValue) {
        this.keepOriginValue = keepOriginValue;
    }

    public void setSourceData(JsonObject source) {
        JsonObject info = source.has("info") && source.get("info").isJsonObject()
                ? source.getAsJsonObject("info") : null;
        JsonObject data = source.has("data") && source.get("data").isJsonObject()
                ? source.getAsJsonObject("data") : null;

        hasBubbleSetting = info != null && info.has("bubble_setting") && info.get("bubble_setting").isJsonObject();
        if (hasBubbleSetting) {
            JsonObject setting = info.getAsJsonObject("bubble_setting");
            if (setting.has("size_range") && setting.get("size_range").isJsonArray()) {
                JsonArray range = setting.getAsJsonArray("size_range");
                if (range.size() >= 2) {
                    minSize = range.get(0).getAsFloat();
                    maxSize = range.get(range.size() - 1).getAsFloat();
                }
            }
        }

        JsonArray valueArray = null;
        if (data != null) {
            if (data.has("bubble_sizes") && data.get("bubble_sizes").isJsonArray()) {
                valueArray = data.getAsJsonArray("bubble_sizes");
            } else if (data.has("bubble_size_field") && data.get("bubble_size_field").isJsonArray()) {
                JsonArray fields = data.getAsJsonArray("bubble_size_field");
                if (fields.size() > 0 && fields.get(fields.size() - 1).isJsonObject()) {
                    JsonObject field = fields.get(fields.size() - 1).getAsJsonObject();
                    if (field.has("data") && field.get("data").isJsonArray()) {
                        valueArray = field.getAsJsonArray("data");
                    }
                }
            }
        }
        if (valueArray == null) {
            values = new float[0];
            return;
        }
        values = new float[valueArray.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = parseValue(valueArray.get(i));
        }
    }

    private static float parseValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return Float.NaN;
        }
        try {
            return Float.parseFloat(element.getAsString().trim());
        } catch (Exception e) {
            return Float.NaN;
        }
    }

    public boolean hasBubble() {
        return hasBubbleSetting && values.length > 0;
    }

    /**
     * One size per point, in the units of size_range; NaN where the point has no value.
     */
    public float[] getBubbleSizes() {
        float min = Float.NaN;
        float max = Float.NaN;
        float maxAbs = 0f;
        for (float value : values) {
            if (Float.isNaN(value) || Float.isInfinite(value)) continue;
            min = Float.isNaN(min) ? value : Math.min(min, value);
            max = Float.isNaN(max) ? value : Math.max(max, value);
            maxAbs = Math.max(maxAbs, Math.abs(value));
        }

        float[] sizes = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            float value = values[i];
            if (Float.isNaN(value) || Float.isInfinite(value)) {
                sizes[i] = Float.NaN;
            } else if (keepOriginValue) {
                sizes[i] = maxAbs == 0f ? 0f : maxSize * Math.abs(value) / maxAbs;
            } else if (max == min) {
                sizes[i] = (minSize + maxSize) / 2f;
            } else {
                sizes[i] = minSize + (value - min) / (max - min) * (maxSize - minSize);
            }
        }
        return sizes;
    }
}
