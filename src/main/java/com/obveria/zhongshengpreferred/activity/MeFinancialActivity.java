/*
 * Shows the signed-in user's financial holdings as a web page inside a WebView. The page address
 * is fetched through BaseAction under the key "myMoneyList", and the user id and session key are
 * appended to it as path segments. JavaScript is enabled so the page can call the bridge
 * registered as "android", which opens FinancialDetailActivity for a product. JavaScript is
 * switched off in onStop and back on in onResume, and the back key walks the web history before
 * closing the screen.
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
import android.widget.ProgressBar;

import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;

public class MeFinancialActivity extends BaseActivity{
	
	/**
	 * The field initializer runs when the activity is constructed, so this context is the activity
	 * itself; the request callback and the bridge use it.
	 */
	private Context context = this;
	/**WebView加载主页*/
	private WebView activity_webview;
	/**进度条*/
	private ProgressBar activity_webview_progress;
	/**该activity 标题为*/
	public static final String WEB_TITLE = "我的理财";
	
	private static final int REQUEST_CODE_PAYMENT = 1;
	
	/**
	 * Set in initInfo; onStop and onResume use it, so initInfo must run in onCreate before either
	 * of them.
	 */
	private  WebSettings webSettings;
	
	
	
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
	}

	@SuppressLint("JavascriptInterface") private void initInfo() {
		bindExit(activity_webview);
		// The base URL arrives through a callback, and the user id and session key become path
		// segments: a base of "u" with id 42 and key "k" loads "u/42/k".
		BaseAction.getInstance().getRequestUrl(context, "myMoneyList", new OnGetRequestUrl() {

			@Override
			public void onSuccess(String urlString) {
				activity_webview.loadUrl(urlString+"/"+PreferredApplication.UserPF.readUserId()+"/"+PreferredApplication.UserPF.readSessionKey());
			}

		});
		setHeadName(WEB_TITLE);
		
		webSettings = activity_webview.getSettings();
		activity_webview.setWebViewClient(new WebClient());
		// The bar starts hidden here, and onPageFinished hides it again after each load.
		activity_webview_progress.setVisibility(View.GONE);
		webSettings.setJavaScriptEnabled(true);
		
		// Page scripts reach the bridge as window.android. On current Android, only methods marked
		// @JavascriptInterface can be called from the page.
		activity_webview.addJavascriptInterface(new androidinterface(), "android");
		

	}
	
	/**页面加载完成后隐藏进度条*/
	public class WebClient extends WebViewClient{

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
			// Any certificate error cancels that load rather than continuing it.
			handler.cancel();
		}

		
		
	}
	
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history first, and with no history finishes the activity; any
		// other key is left to the default handling.
		if(activity_webview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK){
			activity_webview.goBack();
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	@Override
	protected void onStop() {
		super.onStop();
		// onResume runs after onCreate and after each return, so JavaScript is on whenever the
		// screen is visible.
		webSettings.setJavaScriptEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webSettings.setJavaScriptEnabled(true);
	}
	
    class androidinterface{
    	
    	/**
    	 * The page may call android.financial(url, id, price); it opens the product's detail.
    	 */
    	@JavascriptInterface
    	public void financial(String url, String id, String price) {
    		// The three strings from the page are passed on unchanged under the keys "url", "id"
    		// and "price".
    		Intent intent = new Intent(context,FinancialDetailActivity.class);
    		intent.putExtra("url",url);
    		intent.putExtra("id",id);
    		intent.putExtra("price",price);
    		startActivity(intent);
    	}
    }


}
