// Stand-in for the skin library's skin-aware screen (obfuscated in the code as cn.a.a.a.d.a_2):
// a screen that takes views with skinned attributes and applies them again when the skin changes.
package cn.skin.core.base;

import android.view.View;

import java.util.List;

public interface SkinAware {
    /** Applies the attributes to the view now and again after every skin change. */
    void dynamicAddView(View view, List<SkinAttr> attrs);

    /** Called by ThemeManager after a skin is loaded or applied. */
    void onSkinUpdate();
}
