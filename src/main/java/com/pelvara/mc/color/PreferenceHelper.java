/*
 * Thin wrapper over private SharedPreferences files, where name selects the file. It stores, reads
 * or removes one key per call, and picks the typed accessor from the runtime class of the value or
 * the default.
 */
package com.pelvara.mc.color;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    protected static void putPreference(Context context, String name, String key, Object value) {
        // A null value deletes the key instead of storing it.
        if (value == null) {
            removePreference(context, name, key);
        } else {
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            }
            // commit writes synchronously. A value of an unsupported type, such as Double, matches
            // no branch, so nothing is stored, yet commit still runs.
            editor.commit();
        }
    }

    protected static Object getPreference(Context context, String name, String key, Object defValue) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The class of the default picks the getter, so if the stored value has a different type,
        // SharedPreferences throws ClassCastException.
        if (defValue instanceof String) {
            return settings.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return settings.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return settings.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return settings.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return settings.getLong(key, (Long) defValue);
        } else {
            // A null default ends up here and is read as a String; a default of any other
            // unhandled type, such as Double, fails the cast.
            return settings.getString(key, (String) defValue);
        }
    }

    protected static void removePreference(Context context, String name, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }
}
