/*
 * Shows a page in a WebView at a URL looked up under the key "yz_MarketMoney", with the stored
 * user id appended as u_id. JavaScript is on while the screen is in front: it is turned off in
 * onStop and back on in onResume. Pages can call the "android" bridge to open
 * FinancialDetailActivity. The header back image and the back key both step back through WebView
 * history before leaving.
 */
package com.obveria.zhongshengpreferred.activity;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;

public class FinancialActivity extends BaseActivity {
	public static final String WEB_TITLE = "理财产品"; // 标题

	 private Context context = this;
	private static final int REQUEST_CODE_PAYMENT = 1;
	private WebView activity_webview;
	private ProgressBar activity_webview_progress;
	private ImageView back;
	private WebSettings webSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financial);
		initView();
		initInfo();
	}

	private void initView() {
		activity_webview = (WebView) findViewById(R.id.financial_web);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
		back = (ImageView) findViewById(R.id.window_head_left_image);
		back.setImageResource(R.drawable.head_return_btn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back in page history when possible; otherwise closes the screen.
				if (activity_webview.canGoBack()) {
					// 如果webview控件有上一步
					activity_webview.goBack();
				}else {
					finish();
				}
			}
		});
	}

	@SuppressLint("JavascriptInterface")
	private void initInfo() {
		// The URL arrives through a callback and is loaded only there; for example base + "?u_id="
		// + the stored user id.
		BaseAction.getInstance().getRequestUrl(context,"yz_MarketMoney", new OnGetRequestUrl() {
			@Override
			public void onSuccess(String urlString) {
				activity_webview.loadUrl(urlString + "?u_id="+PreferredApplication.UserPF.readUserId());
			}
		});
		setHeadName(WEB_TITLE);
		webSettings = activity_webview.getSettings();
		activity_webview.setWebViewClient(new WebClient());
		activity_webview_progress.setVisibility(View.GONE);
		webSettings.setJavaScriptEnabled(true);
		// Page scripts reach androidinterface under the name "android".
		activity_webview.addJavascriptInterface(new androidinterface(), "android");
		activity_webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returns true only for a back key-down with page history to go back to; in every
				// other case the key goes on to the activity.
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// 如果是back键，而且有上一个页面
						if (activity_webview.canGoBack()) {
							// 如果webview控件有上一步
							activity_webview.goBack();
							result = true;
						}
					}
				}
				return result;
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// JavaScript is off while the screen is not visible; onResume turns it on again.
		webSettings.setJavaScriptEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webSettings.setJavaScriptEnabled(true);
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
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL error cancels the load instead of proceeding.
			handler.cancel();
		}
	}

	 class androidinterface{
		@JavascriptInterface
		public void financial(String url,String id,String price){
			Intent intent = new Intent(context,FinancialDetailActivity.class);
			intent.putExtra("url",url);
			intent.putExtra("id",id);
			intent.putExtra("price",price);
			startActivity(intent);
		}
	}
}
