/*
 * Tracks whether the app runs in a Chinese or an English locale and applies that choice to the
 * app's resources. A country code saved under LANG_CODE in the lang_code_file preferences drives
 * the choice. currentCountry holds the active code in memory and is what isChinaLocale, isUsLocale
 * and getDefaultLocale read. Until checkLanguageChanged or setAppLocale runs, currentCountry keeps
 * its starting value.
 */
package com.pelvara.mc.color;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtils {
    /**
     * Starts as CN, so the locale queries answer Chinese before any code is loaded.
     */
    private static String currentCountry = "CN";

    public static boolean isChinaLocale() {
        return isChinaCode(currentCountry);
    }

    public static boolean isUsLocale() {
        return isUsCode(currentCountry);
    }

    /**
     * Compares the saved code with the country of the current resource configuration, by China
     * group only. Example: saved US with TW configured gives true and reapplies US, while saved CN
     * with HK gives false. With nothing saved, it stores CN or US from the configured country
     * without applying it and returns false; an empty country counts as US.
     */
    public static boolean checkLanguageChanged(Context context) {
        boolean changed = false;
        currentCountry = loadSavedLanguage(context);
        String systemCountry = getSystemLocale(context).getCountry();

        if (currentCountry == null) {
            if (isChinaCode(systemCountry)) {
                currentCountry = "CN";
            } else {
                currentCountry = "US";
            }

            saveLanguage(context, currentCountry, false);
        } else {
            if (isChinaCode(currentCountry) && !isChinaCode(systemCountry)) {
                changed = true;
            } else if (!isChinaCode(currentCountry) && isChinaCode(systemCountry)) {
                changed = true;
            }

            if (changed) {
                applyLanguageCode(context, currentCountry);
            }
        }

        return changed;
    }

    public static void saveLanguage(Context context, String code, boolean applyNow) {
        SharedPreferences prefs = context.getSharedPreferences("lang_code_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LANG_CODE", code);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        if (applyNow) {
            applyLanguageCode(context, code);
        }
    }

    public static String loadSavedLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("lang_code_file", Context.MODE_PRIVATE);
        return prefs.getString("LANG_CODE", null);
    }

    public static void applyLanguageCode(Context context, String code) {
        // Any code outside the US list, such as FR, falls back to Locale.CHINA.
        if (isUsCode(code)) {
            setAppLocale(context, Locale.US);
        } else {
            setAppLocale(context, Locale.CHINA);
        }
    }

    public static void restoreLanguage(Context context) {
        // Needs a saved code: with none, loadSavedLanguage returns null and isUsCode throws on it.
        String code = loadSavedLanguage(context);
        applyLanguageCode(context, code);
    }

    public static boolean isChinaCode(String code) {
        // Codes are compared case-sensitively, so cn is not a China code.
        return code.contentEquals("CN") || code.contentEquals("TW") || code.contentEquals("HK") || code.contentEquals("MO");
    }

    public static boolean isUsCode(String code) {
        return code.contentEquals("US") || code.contentEquals("AU") || code.contentEquals("BZ") || code.contentEquals("CA") || code.contentEquals("CB") || code.contentEquals("IE") || code.contentEquals("JM") || code.contentEquals("NZ") || code.contentEquals("PH") || code.contentEquals("ZA") || code.contentEquals("TT") || code.contentEquals("GB") || code.contentEquals("ZW");
    }

    public static Locale getSystemLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public static void setAppLocale(Context context, Locale locale) {
        // Records the applied country so that later locale queries match what was set.
        currentCountry = locale.getCountry();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void applyDefaultLocale(Context context) {
        // Reapplies the locale implied by currentCountry without changing currentCountry or the
        // JVM default locale.
        Locale locale = getDefaultLocale();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static Locale getDefaultLocale() {
        return LanguageUtils.isUsLocale() ? Locale.US : Locale.CHINA;
    }
}
