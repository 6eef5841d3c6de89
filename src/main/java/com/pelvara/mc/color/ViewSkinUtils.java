package com.pelvara.mc.color;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.a.a.a.c.f;
import cn.a.a.a.d.a_2;
import cn.a.a.a.e.b_2;

import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that pass one named skin attribute for a view to its context.
 */
public class ViewSkinUtils {

	/**设置皮肤颜色*/
	public static void applyTextColor(View view,int resId){
		Context context = view.getContext();
		// Only acts when the view's context is itself an a_2; otherwise the call does nothing.
		if(context instanceof a_2){
			List<f> attrs = new ArrayList<f>();
			attrs.add(new f("textColor", resId));
			((a_2)context).a(view, attrs);
		}
	}

	/**设置皮肤图片*/
	public static void applySrc(View view,int resId){
		Context context = view.getContext();
		if(context instanceof a_2){
			List<f> attrs = new ArrayList<f>();
			attrs.add(new f("src", resId));
			((a_2)context).a(view, attrs);
		}
	}

	/**设置皮肤背景*/
	public static void applyBackground(View view,int resId){
		Context context = view.getContext();
		if(context instanceof a_2){
			List<f> attrs = new ArrayList<f>();
			attrs.add(new f("background", resId));
			((a_2)context).a(view, attrs);
		}
	}

	/**设置皮肤图片*/
	public static void applyImageSrc(View view,int resId){
		// Sends the same "src" attribute as applySrc.
		Context context = view.getContext();
		if(context instanceof a_2){
			List<f> attrs = new ArrayList<f>();
			attrs.add(new f("src", resId));
			((a_2)context).a(view, attrs);
		}
	}

	/**设置皮肤主题*/
	public static void applyTheme(Activity activity){
		// Like any setTheme call, this must run before the activity's views are created to take
		// effect.
		if(b_2.b().a()){
			activity.setTheme(R.style.MyPopMenuActivityStyle_BlackSkin);
		}else{
			activity.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
	}
}
