/*
 * Holds the custom permission name used for JPush messages in this package.
 */
package com.obveria.zhongshengpreferred;

//---------------------极光推送---------------------
public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.obveria.zhongshengpreferred.permission.JPUSH_MESSAGE";
	}
}
