package com.obveria.zhongshengpreferred.utils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 极光推送别名: binds the pushes to a user ("shop_" + id at login) or clears the alias ("" at
 * logout and on a new version's first start).
 */
public class JPushUtil {
	private static final String TAG = "JPushUtil";

	/**
	 * @param bind true when the alias binds a user, false when it clears the binding
	 */
	public static void setAlias(Context context, final String alias, final boolean bind) {
		JPushInterface.setAlias(context, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String s, Set<String> tags) {
				Log.i(TAG, (bind ? "bind " : "clear ") + "alias \"" + alias + "\": " + code);
			}
		});
	}
}
