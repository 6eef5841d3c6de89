/*
 * Loads fonts/avenir.ttf once and caches it through double-checked locking on a volatile field; a
 * null context returns the cached value, and a failed load leaves null so that later calls retry.
 */
package com.pelvara.mc.color;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 自定义字体加载器
 * 
 *
 */
public class FontLoader {

	private static volatile Typeface typeface;

	public static Typeface getAvenirTypeface(Context context) {
		if (context == null) return typeface;

		if (typeface != null) return typeface;

		synchronized (FontLoader.class) {
			if (typeface != null) return typeface;
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/avenir.ttf");
			} catch (Exception e) {
				// 读取字体失败的情况，代码还是不应该终断。
				typeface = null;
			}
		}

		return typeface;
	}
}
