// Stand-in for the skin library's base FragmentActivity (obfuscated in the code as cn.a.a.a.a.b_2,
// and also named cn.share.sdk.ui.base.ShareBaseActivity and cn.framework.base.ui.activity.
// ShareBaseActivity): a support FragmentActivity that is skin-aware. It is attached to ThemeManager
// while it lives; the views registered through dynamicAddView (ViewSkinUtils) get their attributes
// from the current skin at once and again after each skin change. The latest resource given for
// an attribute of a view wins.
package cn.skin.core.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.skin.core.manager.loader.ThemeManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SkinFragmentActivity extends FragmentActivity implements SkinAware {
    private final Map<View, Map<String, Integer>> skinnedViews = new WeakHashMap<View, Map<String, Integer>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThemeManager.getInstance().detach(this);
    }

    @Override
    public void dynamicAddView(View view, List<SkinAttr> attrs) {
        Map<String, Integer> viewAttrs = skinnedViews.get(view);
        if (viewAttrs == null) {
            viewAttrs = new LinkedHashMap<String, Integer>();
            skinnedViews.put(view, viewAttrs);
        }
        for (SkinAttr attr : attrs) {
            viewAttrs.put(attr.attrName, attr.resId);
            apply(view, attr.attrName, attr.resId);
        }
    }

    @Override
    public void onSkinUpdate() {
        for (Map.Entry<View, Map<String, Integer>> entry : skinnedViews.entrySet()) {
            for (Map.Entry<String, Integer> attr : entry.getValue().entrySet()) {
                apply(entry.getKey(), attr.getKey(), attr.getValue());
            }
        }
    }

    private static void apply(View view, String attrName, int resId) {
        ThemeManager skin = ThemeManager.getInstance();
        if ("textColor".equals(attrName) && view instanceof TextView) {
            ((TextView) view).setTextColor(skin.getColorStateList(resId));
        } else if ("background".equals(attrName)) {
            view.setBackground(skin.getDrawable(resId));
        } else if ("src".equals(attrName) && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(skin.getDrawable(resId));
        }
    }
}
