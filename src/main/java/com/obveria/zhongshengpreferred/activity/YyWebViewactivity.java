/*
 * Shows the shake page in a WebView, loaded from a fixed address with the stored user id as the
 * u_id query parameter. A JavaScript bridge named "android" lets the page pass a price back, which
 * zhifucard stores in saleprice. ping starts the in-app WXPayEntryActivity with the charge data
 * and waits for a result under request code 1. onActivityResult then reports a cancel or a failure
 * in a dialog. JavaScript is turned off in onStop and back on in onResume.
 */
package com.obveria.zhongshengpreferred.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;

/**
 * 摇一摇
 */
public class YyWebViewactivity extends BaseActivity {
	public static final String WEB_TITLE = "摇一摇";
	public static final String WEB_URL = "https://www.shop.example/phone_web/yy_yao/y_yao";
	public static final String URL = "URL";
	private String url;
	private WebView activity_webview;
	private ProgressBar activity_webview_progress;
	private Context context = this;
	private WebSettings webSettings;
	private static final int REQUEST_CODE_PAYMENT = 1;

	private String amount;
	private String saleprice;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_webview);
		initView();
		initInfo();
	}

	private void initView() {
		activity_webview = (WebView) findViewById(R.id.activity_webview);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);

	}

	@SuppressLint("JavascriptInterface")
	private void initInfo() {
		bindExit();

		// With user id 42 the loaded address ends in "?u_id=42".
		activity_webview.loadUrl("https://www.shop.example/phone_web/yy_yao/y_yao"
				+ "?u_id="
				+ PreferredApplication.UserPF.readUserId());

		setHeadName(WEB_TITLE);
		webSettings = activity_webview.getSettings();
		activity_webview.setWebViewClient(new WebClient());

		activity_webview_progress.setVisibility(View.GONE);
		// Script must be enabled before the bridge below is useful, because zhifucard can only be
		// called from page script.
		webSettings.setJavaScriptEnabled(true);

		activity_webview.addJavascriptInterface(new androidinterface(),
				"android");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity_webview.goBack(); // goBack()表示返回WebView的上一页面
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 启动支付
	 * 
	 * @param data
	 *            支付请求信息
	 */
	private void ping(String data) {
		// A null charge shows an error dialog instead of starting the payment screen.
		if (data == null) {
			showMsg("请求出错");
		} else {
			Intent intent = new Intent();
			String packageName = getPackageName();
			// The target class is built from this app's own package name, so for package "a.b" it
			// becomes "a.b.wxapi.WXPayEntryActivity".
			intent.setComponent(new ComponentName(packageName,
					packageName + ".wxapi.WXPayEntryActivity"));
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
					data);
			// The result comes back to onActivityResult under REQUEST_CODE_PAYMENT.
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);
		}
	}

	public void showMsg(String msg) {
		if (msg == null || msg.length() == 0) {
			msg = "";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	/**
	 * onActivityResult 获得支付结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Any result other than RESULT_OK is ignored.
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				if ("success".equals(result)) {
				}

				/* 处理返回值 */
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg");

				String canceldText = getResources().getString(
						R.string.pay_cancel);
				String failText = getResources().getString(R.string.pay_fail);
				// Only "cancel" and "fail" produce a dialog; the message text comes from string
				// resources.
				if ("cancel".equals(result)) {
					showMsg(canceldText);
				} else if ("fail".equals(result)) {
					showMsg(failText);
				}

			}
		}
	}

	public class WebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			activity_webview_progress.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// Any SSL error cancels the load.
			handler.cancel();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		webSettings.setJavaScriptEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webSettings.setJavaScriptEnabled(true);
	}

	/**
	 * Called from page script on a WebView background thread.
	 */
	class androidinterface {

		@JavascriptInterface
		public void zhifucard(String pay_type, String u_id, String sale_price,
				String all_price) {

			// Only all_price is kept; pay_type, u_id and sale_price are received but not stored.
			saleprice = all_price;

		}
	}
}
