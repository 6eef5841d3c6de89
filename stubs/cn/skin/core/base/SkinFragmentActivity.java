// Stand-in for the skin library's base FragmentActivity (obfuscated in the code as cn.a.a.a.a.b_2,
// and also named cn.share.sdk.ui.base.ShareBaseActivity and cn.framework.base.ui.activity.
// ShareBaseActivity): a support FragmentActivity that is skin-aware. It is attached to ThemeManager
// while it lives; the views registered through dynamicAddView (ViewSkinUtils) get their attributes
// from the current skin at once and again after each skin change. The latest resource given for
// an attribute of a view wins. Views that the activity's layout inflater makes from a layout are
// registered the same way for their background and for a textColor or src that is a colour
// resource (in the tag or its style), so layouts follow the skin too; an image that the code
// may change stays the code's.
package cn.skin.core.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.skin.core.manager.loader.ThemeManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SkinFragmentActivity extends FragmentActivity implements SkinAware {
    /** The skinned attributes, in ascending id order as obtainStyledAttributes takes them. */
    private static final int[] LAYOUT_ATTRS = {android.R.attr.textColor, android.R.attr.background, android.R.attr.src};
    private static final String[] LAYOUT_ATTR_NAMES = {"textColor", "background", "src"};
    private static final String[] VIEW_PACKAGES = {"android.widget.", "android.webkit.", "android.view."};

    private final Map<View, Map<String, Integer>> skinnedViews = new WeakHashMap<View, Map<String, Integer>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getLayoutInflater().setFactory2(new LayoutSkinFactory());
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

    /** Makes the views that have skinned colours in their layout and registers those colours. */
    private class LayoutSkinFactory implements LayoutInflater.Factory2 {
        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            List<SkinAttr> skinAttrs = new ArrayList<SkinAttr>();
            TypedArray values = context.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
            for (int i = 0; i < LAYOUT_ATTRS.length; i++) {
                int resId = values.getResourceId(i, 0);
                if (resId != 0 && (LAYOUT_ATTRS[i] == android.R.attr.background
                        || "color".equals(context.getResources().getResourceTypeName(resId)))) {
                    skinAttrs.add(new SkinAttr(LAYOUT_ATTR_NAMES[i], resId));
                }
            }
            values.recycle();
            View view = skinAttrs.isEmpty() ? null : createView(name, context, attrs);
            if (view != null) {
                dynamicAddView(view, skinAttrs);
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }

        private View createView(String name, Context context, AttributeSet attrs) {
            LayoutInflater inflater = LayoutInflater.from(context);
            for (String prefix : name.indexOf('.') < 0 ? VIEW_PACKAGES : new String[]{null}) {
                try {
                    return inflater.createView(context, name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // not in this package: try the next
                }
            }
            return null;
        }
    }
}
