// Stand-in for the skin library's ThemeManager (the skin loader), which cannot be had. No skin
// package is loaded, so the app's own (light) resources stay in force.
package cn.skin.core.manager.loader;

import android.content.Context;

public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    private Context context;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void applySkin() {
    }

    /**
     * The dark skin is a skin package; none is loaded here.
     */
    public boolean isDarkSkin() {
        return false;
    }
}
