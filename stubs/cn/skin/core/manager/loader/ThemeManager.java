// Stand-in for the skin library's manager (the skin loader), which cannot be had. It is the one skin
// manager of the app, also named ColorManager, cn.a.a.a.e.b_2 and ThemeManager in a dozen packages.
// Day skin: colours and drawables are the app's own resources, looked up by id.
// Dark skin: the skin package named by load(path, listener) (the "Black.skin" asset the app copies
// to storage). This stand-in cannot read a resource APK, so a skin package is a text file of
// "<type>/<name>=#AARRGGBB" lines (e.g. "color/kpi_value_color=#FFEEEEEE"); a line without "=" is
// ignored. A resource whose type and entry name the skin lists takes the skin's colour (a drawable
// becomes a solid colour); every other resource falls back to the day one, except that a colour
// selector the skin does not list takes the skin's colour for each of its items that names a
// colour resource. The chosen package is stored, so init() brings it back at the next start;
// applySkin() (re)loads it and tells every attached skin-aware activity (SkinFragmentActivity) to
// apply its registered view attributes again.
package cn.skin.core.manager.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import cn.skin.core.base.SkinAware;
import cn.skin.core.manager.listener.SkinLoadListener;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    private static final String PREFS = "skin_manager";
    private static final String KEY_SKIN_PATH = "skin_path";

    private Context context;
    private String skinPath;
    /** Colours of the loaded skin package by "type/name"; null while the day skin is in force. */
    private Map<String, Integer> skin;
    private final List<SkinAware> attached = new ArrayList<SkinAware>();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        skinPath = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SKIN_PATH, null);
    }

    /**
     * Loads the skin package at path. On success it becomes the stored skin and the attached
     * screens are updated; on failure the current skin stays.
     */
    public void load(String path, SkinLoadListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            skin = readSkin(path);
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        skinPath = path;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SKIN_PATH, path).apply();
        notifySkinUpdate();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Reloads the stored skin package (the day skin when there is none or it cannot be read) and
     * updates the attached screens.
     */
    public void applySkin() {
        skin = null;
        if (skinPath != null) {
            try {
                skin = readSkin(skinPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        notifySkinUpdate();
    }

    /** Goes back to the day skin (the app's own resources) and forgets the stored skin package. */
    public void restoreDefaultTheme() {
        skin = null;
        skinPath = null;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_SKIN_PATH).apply();
        notifySkinUpdate();
    }

    public boolean isDarkSkin() {
        return skin != null;
    }

    public int getColor(int resId) {
        Integer value = skinValue(resId);
        return value != null ? value : context.getResources().getColor(resId);
    }

    public ColorStateList getColorStateList(int resId) {
        Integer value = skinValue(resId);
        if (value != null) {
            return ColorStateList.valueOf(value);
        }
        ColorStateList day = context.getResources().getColorStateList(resId);
        return skin != null && day.isStateful() ? skinSelector(resId, day) : day;
    }

    public Drawable getDrawable(int resId) {
        Integer value = skinValue(resId);
        return value != null ? new ColorDrawable(value) : context.getResources().getDrawable(resId);
    }

    public void attach(SkinAware screen) {
        if (!attached.contains(screen)) {
            attached.add(screen);
        }
    }

    public void detach(SkinAware screen) {
        attached.remove(screen);
    }

    private void notifySkinUpdate() {
        for (SkinAware screen : new ArrayList<SkinAware>(attached)) {
            screen.onSkinUpdate();
        }
    }

    private Integer skinValue(int resId) {
        if (skin == null) {
            return null;
        }
        Resources res = context.getResources();
        return skin.get(res.getResourceTypeName(resId) + "/" + res.getResourceEntryName(resId));
    }

    /** The selector's items in order, each with the skin's colour for the colour resource it names. */
    private ColorStateList skinSelector(int resId, ColorStateList day) {
        List<int[]> states = new ArrayList<int[]>();
        List<Integer> colors = new ArrayList<Integer>();
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
                    continue;
                }
                int[] state = new int[parser.getAttributeCount()];
                int n = 0;
                int colorRes = 0;
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    int attr = parser.getAttributeNameResource(i);
                    if (attr == android.R.attr.color) {
                        colorRes = parser.getAttributeResourceValue(i, 0);
                    } else if (attr != 0) {
                        state[n++] = parser.getAttributeBooleanValue(i, false) ? attr : -attr;
                    }
                }
                state = Arrays.copyOf(state, n);
                states.add(state);
                colors.add(colorRes != 0 ? getColor(colorRes) : day.getColorForState(state, day.getDefaultColor()));
            }
        } catch (XmlPullParserException | IOException e) {
            return day;
        } finally {
            parser.close();
        }
        int[] colorArray = new int[colors.size()];
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = colors.get(i);
        }
        return new ColorStateList(states.toArray(new int[0][]), colorArray);
    }

    /** A colour that does not parse makes the whole package unreadable. */
    private static Map<String, Integer> readSkin(String path) throws IOException {
        Map<String, Integer> values = new HashMap<String, Integer>();
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    try {
                        values.put(line.substring(0, eq).trim(), Color.parseColor(line.substring(eq + 1).trim()));
                    } catch (IllegalArgumentException e) {
                        throw new IOException("bad colour in " + path + ": " + line);
                    }
                }
            }
        } finally {
            reader.close();
        }
        return values;
    }
}
