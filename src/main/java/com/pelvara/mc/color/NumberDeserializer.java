/*
 * Gson adapter for Number values that turns unreadable numeric text into a Double instead of
 * failing. Values that parse as numbers pass through unchanged, and known names map to infinities.
 * Anything else becomes NaN.
 */
package com.pelvara.mc.color;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/*
 * Used to handle certain data which has "NaN" or some other "non-number" values.
 */
class NumberDeserializer implements JsonDeserializer<Number> {
    final ProjectDataCache cache;

    NumberDeserializer(ProjectDataCache cache) { this.cache = cache; }

    public Number deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return parseNumber(json, typeOfT, context);
    }

    public Number parseNumber(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Number number;

        try {
            number = json.getAsNumber();
            // Parse eagerly so that non-numeric text throws here rather than on later reads.
            number.doubleValue();
        } catch (NumberFormatException e) {
            // Reached when the element's text does not parse as a number, e.g. "POSITIVE_INFINITY"
            // or "abc".
            try {
                String text = json.getAsString();
                if (text.equals("NaN")) {
                    number = Double.NaN;
                } else if (text.equals("POSITIVE_INFINITY")) {
                    number = Double.POSITIVE_INFINITY;
                } else if (text.equals("NEGATIVE_INFINITY")) {
                    number = Double.NEGATIVE_INFINITY;
                } else {
                    // Any other text, such as "abc", becomes NaN rather than an error, so one bad
                    // value does not abort the whole parse.
                    number = Double.NaN;
                }
            } catch (Exception ee) {
                // If the element cannot be read as a string either, the result is still NaN.
                number = Double.NaN;
            }
        }
        return number;
    }
}
