/*
 * Runs the balance top-up screen as a WebView page with a JavaScript bridge. The page address is
 * fetched from the server under the key "balance_recharge", with the stored user id appended.
 * Script on the page calls gorecharge, which asks the server for payment data. The reply is then
 * handed to the Alipay helper or turned into a WeChat PayReq, depending on the payment type.
 * JavaScript is turned off while the screen is stopped and turned back on when it resumes. A
 * result returned under request code 1 opens the result screen on success, or shows a dialog on
 * cancel or failure.
 */
package com.obveria.zhongshengpreferred.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.utils.MyALipayUtils;

/**
 * 余额充值
 */
public class YuEActivity extends BaseActivity {
	public static final String WEB_TITLE = "余额充值";
	public static final String WEB_URL = "https://www.shop.example/phone_web/yy_yao/y_yao";
	public static final String URL = "URL";
	private WebSettings webSettings;
	private Context context = this;

	private WebView activity_webview;
	private ProgressBar activity_webview_progress;

	/**
	 * Only results that come back with this request code are handled in onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;

	private String saleprice;
	// appID
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yu_e);

		// The WeChat API object is created and registered before initInfo installs the bridge,
		// because gorecharge later uses api to send the pay request.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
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

		// The WebView is set up below before this async lookup returns; the page URL is only known
		// inside onSuccess.
		BaseAction.getInstance().getRequestUrl(context, "balance_recharge",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						// The user id is added as a path segment, so a base of ".../recharge" and
						// id 42 load ".../recharge/42".
						activity_webview.loadUrl(urlString + "/"
								+ PreferredApplication.UserPF.readUserId());
					}

					@Override
					public void onFail(Throwable reason, String e) {

						// On failure nothing is loaded, so the WebView stays empty.
						super.onFail(reason, e);
					}
				});

		setHeadName(WEB_TITLE);
		webSettings = activity_webview.getSettings();
		activity_webview.setWebViewClient(new WebClient());

		// The progress bar is hidden at once, and WebClient hides it again when each page finishes
		// loading.
		activity_webview_progress.setVisibility(View.GONE);
		webSettings.setJavaScriptEnabled(true);

		// Page script reaches the androidinterface methods through the global name "searchlist".
		activity_webview.addJavascriptInterface(new androidinterface(),
				"searchlist");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity_webview.goBack(); // goBack()表示返回WebView的上一页面
		}
		return super.onKeyDown(keyCode, event);

	}

	public void showMsg(String msg) {
		// A null or empty message is replaced with an empty string before the dialog is built, so
		// the dialog shows with no text.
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
			// Only RESULT_OK is handled; any other result code is ignored.
			if (resultCode == Activity.RESULT_OK) {
				/**
				 * 处理返回值 "success" - payment succeed "fail" - payment failed
				 * "cancel" - user canceld
				 */
				String result = data.getExtras().getString("pay_result");
				// On success the result screen gets the "is" flag set to true and this activity
				// finishes, but the method still goes on to read the other extras.
				if ("success".equals(result)) {
					Intent intent = new Intent(context,
							HightLifeSubmitResult.class);

					intent.putExtra("is", true);
					startActivity(intent);
					finish();
				}
				/* 处理返回值 */
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg");

				String canceldText = getResources().getString(
						R.string.pay_cancel);
				String failText = getResources().getString(R.string.pay_fail);
				// Only "cancel" and "fail" show a dialog; any other value, success included, shows
				// none here.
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
			// Cancelling the handler stops the load on any SSL error.
			handler.cancel();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with onResume so that page script cannot run while the screen is not visible.
		webSettings.setJavaScriptEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webSettings.setJavaScriptEnabled(true);
	}

	class androidinterface {

		@JavascriptInterface
		public void gorecharge(String user_id, String card_id,
				String money_all, String money_arrived, final String pay_type) {

			// The session key is read from stored user preferences, not from the page, and it is
			// sent along with the page-supplied fields.
			AppAction.getInstance().getYuE(
					context,
					user_id,
					PreferredApplication.UserPF.readSessionKey(),
					card_id,
					money_all,
					money_arrived,
					pay_type,
					new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							// pay_type "1" goes to Alipay and "2" goes to WeChat; any other value
							// gets a response but starts no payment.
							if (pay_type.equals("1")) {
								// The "paymessage" string is passed unchanged to the Alipay helper
								// as the order string.
								String obj = FastJsonUtils.getStr(baseJson.getObj(), "paymessage");
								MyALipayUtils.ALiPayBuilder builder = new MyALipayUtils.ALiPayBuilder();
								builder.build().toALiPay(YuEActivity.this,
										obj);

							} else if (pay_type.equals("2")) {
								// For WeChat, "paymessage" is itself parsed as JSON, and each of
								// its fields is copied onto the matching PayReq field.
								String all = FastJsonUtils.getStr(baseJson.getObj(), "paymessage");
								String appid = FastJsonUtils.getStr(all, "appid");
								String noncestr = FastJsonUtils.getStr(all, "noncestr");
								String packag = FastJsonUtils.getStr(all, "package");
								String partnerid = FastJsonUtils.getStr(all, "partnerid");
								String prepayid = FastJsonUtils.getStr(all, "prepayid");
								String sign =FastJsonUtils.getStr(all, "sign");
								String timestamp =FastJsonUtils.getStr(all, "timestamp");
								PayReq req = new PayReq();

								req.appId = appid;

								req.partnerId = partnerid;

								req.prepayId = prepayid;

								req.packageValue = packag;

								req.nonceStr = noncestr;

								req.timeStamp = timestamp;

								req.sign = sign;
								// Uses the api instance registered in onCreate to hand the request
								// to the WeChat client.
								api.sendReq(req);

							}

						}

						@Override
						public void onResponeseFail(Throwable reason,
								String e) {
							super.onResponeseFail(reason, e);
							Log.e("=====baseae", e);
						}
					});

		}
	}
}
