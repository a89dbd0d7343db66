/*
 * Displays a shop's web page from the launching intent and connects it to native screens. initDate
 * configures the WebView, loads the url extra, and registers one bridge class under two JavaScript
 * names, so page scripts can open the ordering, QR-payment, call and review screens. The title-bar
 * buttons share the url or add or remove a favorite, with notCollected tracking which call the
 * next tap makes. JavaScript is turned off in onStop and back on in onResume, and the back key
 * walks the web history before closing the screen.
 */
package com.obveria.zhongshengpreferred.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.ToastUtils;

import com.umeng.socialize.media.UMImage;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.network.utils.SystemUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseShareActivity;

public class HightLifeDetailsActivity extends BaseShareActivity implements
		View.OnClickListener {

	private ProgressBar activity_webview_progress;
	private Context context = this;
	private WebView hight_life_details_web;
	private ImageView collection, share;
	/**
	 * true means the next favorite tap sends "1" (add); false means it sends "2" (remove). Only a
	 * successful response flips it.
	 */
	private boolean notCollected;
	private WebSettings webSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hight_life_details);
		initView();
		initDate();
		initLis();
	}

	private void initView() {
		hight_life_details_web = (WebView) findViewById(R.id.hight_life_details_web);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
		collection = (ImageView) findViewById(R.id.window_head_right_image_two);
		collection.setVisibility(View.VISIBLE);
		share = (ImageView) findViewById(R.id.window_head_right_image_one);
	}

	@SuppressLint("JavascriptInterface")
	private void initDate() {
		webSettings = hight_life_details_web.getSettings();

		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true);
		// application Cache 上限 50MB
		webSettings.setAppCacheMaxSize(1024 * 1024 * 50);
		// Cache files go in the app's private "cache" directory.
		String appCacheDir = getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCacheDir);

		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);// 设置JS

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口
		webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
		webSettings.setBuiltInZoomControls(false);// 不显示原生缩放控件
		hight_life_details_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		hight_life_details_web.setWebViewClient(new WebClient());
		hight_life_details_web.setWebChromeClient(new WebChromeClient() {

			// The native dialog is shown, but result.cancel() runs at once, so the page's alert()
			// returns without waiting for the user. Returning true stops the default alert.
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {

				new AlertDialog.Builder(context).setMessage(message)
						.setNeutralButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						}).show();

				result.cancel();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				// Console output is logged at debug level, and returning true marks each message
				// as handled.
				Log.d("slg", cm.message() + " -- From line " + cm.lineNumber()
						+ " of " + cm.sourceId());
				return true;
			}
		});

		bindExit(hight_life_details_web);
		setHeadName(getIntent().getStringExtra("name"));
		getIntent().getStringExtra("name");
		hight_life_details_web.loadUrl(getIntent().getStringExtra("url"));
		// Both names are backed by separate instances of the same class, so every bridge method
		// can be called through either name.
		hight_life_details_web.addJavascriptInterface(new androidinterface(),
				"android_single_point");
		hight_life_details_web.addJavascriptInterface(new androidinterface(),
				"scavenging_pay");
		share.setImageResource(R.mipmap.fenxiang);
		share.setVisibility(View.VISIBLE);
		// A missing otype, or any value other than "0", shows the favorite as already set; only
		// "0" marks the shop as not collected.
		if (getIntent().getStringExtra("otype") == null
				|| !getIntent().getStringExtra("otype").equals("0")) {
			collection.setImageResource(R.mipmap.favorite_sel);
			notCollected = false;
		} else {
			collection.setImageResource(R.mipmap.favorite);
			notCollected = true;
		}
	}

	private void initLis() {
		share.setOnClickListener(this);
		collection.setOnClickListener(this);
	}

	public class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			goneProgress();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load instead of proceeding.
			handler.cancel();
		}
	}

	class androidinterface {
		@JavascriptInterface
		public void SinglePoint(final String shopId) {
			// The discount comes from the launching intent, defaulting to 100 when absent, not
			// from the page.
			Intent intent = new Intent(context, HightLifeOrderActivity.class);
			intent.putExtra("shopid", shopId);
			intent.putExtra("discount", getIntent().getIntExtra("discount", 100));
			startActivity(intent);
		}

		@JavascriptInterface
		public void scavenging_pay(String baseUrl) {
			// 只把用户id和session交给本应用服务器的页面
			if (baseUrl == null || !baseUrl.startsWith(BaseHttpUtil.server(BaseAction.BASE_URL).replaceAll("(//[^/]+/).*", "$1")))
				return;
			Intent intent = new Intent(context, QrcodeWebActivity.class);
			intent.putExtra("url", baseUrl + "/"
					+ PreferredApplication.UserPF.readUserId() + "/"
					+ PreferredApplication.UserPF.readSessionKey());
			startActivity(intent);
		}

		@JavascriptInterface
		public void tell(String tel) {
			// The number is passed as-is to SystemUtil.callPhone.
			SystemUtil.callPhone(context, tel);
		}

		@JavascriptInterface
		public void AllComment(String url) {
			Intent i = new Intent(context, WebViewActivity.class);
			i.putExtra("WEB_TITLE", "全部评价");
			i.putExtra("URL", url);
			startActivity(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_right_image_two:
			if (PreferredApplication.UserPF.readIsLogin()) {
				// Both branches send the same id twice with type 1. The icon and flag change only
				// in the success callback, so a failed request leaves the current state unchanged.
				if (notCollected) {
					AppAction.getInstance().getCollection(context, "1",
							getIntent().getStringExtra("id"),
							getIntent().getStringExtra("id"), 1,
							new HttpResponseHandler() {

								@Override
								public void onResponeseSucess(int code,
										BaseJsonEntity baseJson) {
									notCollected = false;
									collection
											.setImageResource(R.mipmap.favorite_sel);
								}
							});
				} else {
					AppAction.getInstance().getCollection(context, "2",
							getIntent().getStringExtra("id"),
							getIntent().getStringExtra("id"), 1,
							new HttpResponseHandler() {

								@Override
								public void onResponeseSucess(int code,
										BaseJsonEntity baseJson) {
									notCollected = true;
									collection
											.setImageResource(R.mipmap.favorite);
								}
							});
				}
			} else {
				// Users who are not logged in get a toast, and no request is sent.
				ToastUtils.show(context, "请登录后收藏");
			}
			break;
		case R.id.window_head_right_image_one:
			UMImage umImage = new UMImage(context, R.mipmap.ic);
			// Shares the url passed in the intent, not the page the WebView currently shows.
			beginShare(getIntent().getStringExtra("url"), "示例商城", umImage);
			break;
		}
	}

	public void goneProgress() {

		activity_webview_progress.setVisibility(View.GONE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with onResume so that page scripts do not run while the activity is not visible.
		webSettings.setJavaScriptEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webSettings.setJavaScriptEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous web page when possible and otherwise finishes the activity,
		// and it is consumed either way. Other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& hight_life_details_web.canGoBack()) {
			hight_life_details_web.goBack(); // goBack()表示返回WebView的上一页面
		} else if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		else
			return super.onKeyDown(keyCode, event);
		return true;
	}

}
