package com.obveria.zhongshengpreferred.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名
 */
public class JPushUtil {

	/**
	 * @param alias 别名，""为清除
	 * @param bind 登录后设别名为true，清除时false
	 */
	public static void setAlias(Context context, String alias, boolean bind) {
		// No callback is passed, so the outcome is not reported.
		JPushInterface.setAlias(context, alias, null);
	}
}
