/*
 * Reads and writes strings in one private SharedPreferences file named by NAME; both public
 * methods open it through sp, so every key shares that one file.
 */
package com.obveria.zhongshengpreferred.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存(SharedPreferences)
 */
public class CacheUtils {
	private static final String NAME = "cache";

	/**
	 * @return 没有缓存时返回""
	 */
	public static String getString(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// apply writes to disk in the background, but the new value is visible to getString at
		// once; putting a null value removes the key, after which getString returns "".
		sp(context).edit().putString(key, value).apply();
	}

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
