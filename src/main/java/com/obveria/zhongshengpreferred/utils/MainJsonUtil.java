/*
 * Holds one theme object for the whole app and turns colour text from it into ints, falling back
 * to the app's main green when the text is null or cannot be parsed.
 */
package com.obveria.zhongshengpreferred.utils;

import android.graphics.Color;

import com.obveria.zhongshengpreferred.entity.MainJsonEntity;

/**
 * 主题json
 */
public class MainJsonUtil {
	/**
	 * 应用主色(绿)
	 */
	private static final int DEFAULT_COLOR = 0xff6fd002;
	/**
	 * Made once when the class loads; getMainJson returns this same instance every time, so a
	 * change made through one caller is seen by all.
	 */
	private static final MainJsonEntity MAIN_JSON = new MainJsonEntity();

	/**
	 * @return 主题，从不为null
	 */
	public static MainJsonEntity getMainJson() {
		return MAIN_JSON;
	}

	/**
	 * "#rrggbb" 等颜色串转整型；空或格式不对时为主色
	 */
	public static int parseColor(String color) {
		if (color != null) {
			try {
				// Color.parseColor throws IllegalArgumentException for an unknown colour; the
				// catch turns that into DEFAULT_COLOR.
				return Color.parseColor(color);
			} catch (IllegalArgumentException e) {
				// 格式不对，用主色
			}
		}
		return DEFAULT_COLOR;
	}
}
