/*
 * Starts an Alipay payment on a background thread with an order string signed by the server, then
 * shows the result status on the UI thread as a success, cancel or failure Toast.
 */
package com.obveria.zhongshengpreferred.utils.utils;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：用服务端签好的订单串调起支付宝，结果提示给用户
 */
public class MyALipayUtils {
	/**
	 * 支付宝的"已支付"结果码；6001为用户取消
	 */
	private static final String PAID = "9000";
	private static final String CANCELLED = "6001";

	/**
	 * @param orderInfo 服务端的 paymessage(签好的订单串)
	 */
	public void toALiPay(final Activity activity, final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// payV2 会阻塞，须在子线程调用
				Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				// A missing key gives null, which matches neither code and shows "支付失败".
				final String status = result.get("resultStatus");
				// A Toast must be shown on the UI thread, so the result is handed back to the
				// activity.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, PAID.equals(status) ? "支付成功"
								: CANCELLED.equals(status) ? "支付已取消" : "支付失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	/**
	 * Holds no settings; build only returns a new instance.
	 */
	public static class ALiPayBuilder {
		public MyALipayUtils build() {
			return new MyALipayUtils();
		}
	}
}
