/*
 * Bound service whose binder only hands back the service object itself, so a client in the same
 * process can cast the IBinder and call the service directly.
 */
package com.obveria.zhongshengpreferred.touch;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 悬浮服务：BaseFragment 绑定它，通过 SubFloatingService 取回服务
 */
public class FloatingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// A new binder on each bind; every one returns the same enclosing service.
		return new SubFloatingService();
	}

	public class SubFloatingService extends Binder {
		public FloatingService getService() {
			return FloatingService.this;
		}
	}
}
