/*
 * Gives ad web pages a WebView screen that returns to the main tab screen once the page history is
 * used up. onCreate sets the web layout and enables JavaScript. Subclasses learn through
 * OnLoadFinish when a page finishes, and can hide the progress bar, fetch a page URL from the
 * server by key and load it. The header back goes through the inherited bindExit, the back key
 * through onkeyD.
 */
package com.obveria.zhongshengpreferred.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.fragment.TabMainActivity;

/**
 * <h1><font color=red>广告网页基础Activity----退出时返回主页</font></h1>
 * BaseWebActivity's web layout and members on AdvertisementBaseActivity.
 */
public abstract class AdvertisementBaseWebActivity extends AdvertisementBaseActivity {
	private WebView webView;
	private ProgressBar progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		webView = (WebView) findViewById(R.id.activity_webview);
		// The views are bound right after setContentView; calling goneProgress or loadUrl before
		// super.onCreate would hit null fields.
		progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
		webView.getSettings().setJavaScriptEnabled(true);
		// onPageFinished fires for every finished load, including back steps, so OnLoadFinish can
		// run more than once per screen.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				OnLoadFinish();
			}
		});
	}

	/**
	 * 网页加载完成
	 */
	protected abstract void OnLoadFinish();

	protected void goneProgress() {
		progress.setVisibility(View.GONE);
	}

	protected void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/**
	 * 按服务端的 key 取网页地址
	 */
	protected void postUrl(String key, OnGetRequestUrl lis) {
		// The address arrives through lis; the caller can then pass it to loadUrl.
		BaseAction.getInstance().getRequestUrl(this, key, lis);
	}

	/**
	 * 头部返回：先退网页历史，没有历史时回主页
	 */
	protected void goback() {
		bindExit(webView);
	}

	/**
	 * 返回键：同头部返回
	 */
	protected void onkeyD() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// With no history left, the main tab screen is started before this one finishes, so
			// the user lands on the tabs rather than on whatever screen was below.
			startActivity(new Intent(this, TabMainActivity.class));
			finish();
		}
	}
}
