/*
 * Registers views with the skin system so that their text color, image source or background
 * follows the current skin, and picks an activity theme from the dark-skin state. Each apply
 * method builds a one-element SkinAttr list that names the attribute and resource id, and hands
 * the view to the SkinAware context through dynamicAddView.
 */
package com.pelvara.mc.color;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.skin.core.base.SkinAttr;
import cn.skin.core.base.SkinAware;
import cn.skin.core.manager.loader.ThemeManager;

import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.List;

public class ViewSkinUtils {

	/**设置皮肤颜色*/
	public static void applyTextColor(View view,int resId){
		Context context = view.getContext();
		// Only acts when the view's context is itself a SkinAware; otherwise the call does nothing.
		if(context instanceof SkinAware){
			List<SkinAttr> attrs = new ArrayList<SkinAttr>();
			attrs.add(new SkinAttr("textColor", resId));
			((SkinAware)context).dynamicAddView(view, attrs);
		}
	}

	/**设置皮肤图片*/
	public static void applySrc(View view,int resId){
		Context context = view.getContext();
		if(context instanceof SkinAware){
			List<SkinAttr> attrs = new ArrayList<SkinAttr>();
			attrs.add(new SkinAttr("src", resId));
			((SkinAware)context).dynamicAddView(view, attrs);
		}
	}

	/**设置皮肤背景*/
	public static void applyBackground(View view,int resId){
		Context context = view.getContext();
		if(context instanceof SkinAware){
			List<SkinAttr> attrs = new ArrayList<SkinAttr>();
			attrs.add(new SkinAttr("background", resId));
			((SkinAware)context).dynamicAddView(view, attrs);
		}
	}

	/**设置皮肤图片*/
	public static void applyImageSrc(View view,int resId){
		// Registers the same "src" attribute as applySrc, so the two methods behave alike.
		Context context = view.getContext();
		if(context instanceof SkinAware){
			List<SkinAttr> attrs = new ArrayList<SkinAttr>();
			attrs.add(new SkinAttr("src", resId));
			((SkinAware)context).dynamicAddView(view, attrs);
		}
	}

	/**设置皮肤主题*/
	public static void applyTheme(Activity activity){
		// Call this before the activity inflates its views, since Android applies a theme only to
		// views created after setTheme.
		if(ThemeManager.getInstance().isDarkSkin()){
			activity.setTheme(R.style.MyPopMenuActivityStyle_BlackSkin);
		}else{
			activity.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
	}
}
