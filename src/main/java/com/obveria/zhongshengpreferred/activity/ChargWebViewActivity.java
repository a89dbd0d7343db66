/*
 * Loads the recharge web page for the stored user id in a WebView. JavaScript is enabled and a
 * bridge named "android" is exposed. The bridge's zhifucard callback keeps the page's all_price.
 * The back key walks back through web history before leaving the screen. The client hides the
 * progress bar and cancels loads on certificate errors. A payment result that comes back as
 * success reloads the balance and point figures into UserPF. A cancel or a failure shows a dialog
 * instead.
 */
package com.obveria.zhongshengpreferred.activity;

import android.annotation.SuppressLint;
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

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;

/**
 * 充值界面
 * */
public class ChargWebViewActivity extends BaseActivity {
	private Context context = this;

	private WebView activity_webview;

	private ProgressBar activity_webview_progress;

	private WebSettings webSettings;
	
	private static final int REQUEST_CODE_PAYMENT = 1;

	/**
	 * saleprice is written only by the JavaScript bridge.
	 */
	private String saleprice,amount;

	public static final String URL = "URL";
	/**
	 * initInfo appends "?u_id=" and the stored user id to this address.
	 */
	public static final String WEB_URL = "https://www.shop.example/action/ac_shop/cz_card";
	public static final String WEB_TITLE= "充值中心";
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initView();
		initInfo();
	}

	private void initView() {
		activity_webview = (WebView) findViewById(R.id.activity_webview);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
	}

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	private void initInfo() {
		bindExit();

		activity_webview.loadUrl(WEB_URL+ "?u_id="+ PreferredApplication.UserPF.readUserId());
		setHeadName(WEB_TITLE);
		webSettings = activity_webview.getSettings();
		activity_webview.setWebViewClient(new WebClient());
		// The bar is hidden here and again when a page finishes. onPageStarted does not show it.
		activity_webview_progress.setVisibility(View.GONE);
		webSettings.setJavaScriptEnabled(true);
		// The page reaches the bridge under the name "android". Only methods marked
		// @JavascriptInterface are callable from scripts.
		activity_webview.addJavascriptInterface(new androidinterface(),
				"android");

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key while the WebView has history. Otherwise the default handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && activity_webview.canGoBack()) {
			activity_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class androidinterface {

		@JavascriptInterface
		public void zhifucard(String pay_type, String u_id, String sale_price,String all_price) {

			saleprice = all_price;

		}
	}

	public class WebClient extends WebViewClient {

		@SuppressWarnings("unchecked")
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			activity_webview_progress.setVisibility(View.GONE);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// 证书校验失败时取消加载
			handler.cancel();

		}
	}

	/**
	 * Null data only shows "请求出错". Otherwise an explicit component named from the app package plus
	 * ".wxapi.WXPayEntryActivity" receives the charge extra and is started with request code 1, so
	 * its result reaches onActivityResult.
	 */
	private void ping(String data){
		if (data == null) {
			showMsg("请求出错");
		} else {
			Intent intent = new Intent();
			String packageName = getPackageName();
			ComponentName componentName = new ComponentName(packageName,packageName + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
			startActivityForResult(intent,REQUEST_CODE_PAYMENT);
		}
	}
	
	/**
	 * A null or empty msg becomes an empty message. The dialog has a title and an OK button that
	 * only closes it.
	 */
	public void showMsg(String msg) {
		  String message = "";
		  if (msg == null || msg.length() == 0) {
		    message = "";
		  } else {
		    message = msg;
		  }
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setMessage(message);
		  builder.setTitle("提示");
		  builder.setPositiveButton("OK", null);
		  builder.create().show();
		  }
	
	
	@Override
  	protected void onActivityResult(int requestCode, int resultCode,
  	    Intent data) {
  		super.onActivityResult(requestCode, resultCode, data);
  		// 支付页面返回处理
  		if (requestCode == REQUEST_CODE_PAYMENT) {
  			if (resultCode == RESULT_OK) {
  				String result = data.getExtras().getString("pay_result");
  				/**
  				 * 处理返回值
  				 * "success" - payment succeed
  				 * "fail"    - payment failed
  				 * "cancel"  - user canceld
  				 */
  				if ("success".equals(result)) {
					// On success, the balance is fetched again and the screen stays open. Only the
					// success callback is overridden here.
					AppAction.getInstance().getMyMoney(context, new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

							// Each getStr pulls a nested object out as a string and then reads a
							// field from it. zh_money and zh_inargel come from "list", while
							// integration and money come from "money".
							String money=FastJsonUtils.getStr(FastJsonUtils.getStr(baseJson.getObj(), "list"),"zh_money");
							String inargel=FastJsonUtils.getStr(FastJsonUtils.getStr(baseJson.getObj(), "list"),"zh_inargel");
							String integration = FastJsonUtils.getStr(FastJsonUtils.getStr(baseJson.getObj(), "money"),"integration");
							String money1 = FastJsonUtils.getStr(FastJsonUtils.getStr(baseJson.getObj(), "money"),"money");
							PreferredApplication.UserPF.saveBalance(money);
							PreferredApplication.UserPF.saveUserPayPoint(inargel);
							PreferredApplication.UserPF.savePointMProportion(money1);
							PreferredApplication.UserPF.savePointPProportion(integration);

						}
					});
					

  				}
  				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
  				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
  				String canceldText = getResources().getString(
  				    R.string.pay_cancel);
  				String failText = getResources().getString(R.string.pay_fail);
  				// A cancel or a failure shows the matching string resource. "success" matches
  				// neither branch.
  				if ("cancel".equals(result)) {
  					showMsg(canceldText);
  				} else if ("fail".equals(result)) {
  					showMsg(failText);
  				}
  			}
  		}
  	}
}
