/*
 * Shows a shop page in a WebView at a fixed URL, with back, share and favourite buttons. The
 * favourite button acts on type: when it is "0" the item is added through
 * AppAction.getShopCollection with action "1", otherwise it is removed with action "2". Only a
 * successful response flips type and swaps the icon, so the display follows the server's answer.
 * Users who are not logged in are sent to LoginActivity instead. JavaScript is turned off in
 * onStop and back on in onResume.
 */
package com.obveria.zhongshengpreferred.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.umeng.socialize.media.UMImage;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseShareActivity;

public class SpActivity extends BaseShareActivity implements View.OnClickListener {

	private ImageView left;
	private ImageView share;
	private ImageView collect;
	private View xian;
	private View xianleft;
	private View xianright;
	private WebView web;
	private WebSettings webSettings;
	private Context context = this;
	String url = "https://www.shop.example/action/ac_Market/shopDesc/3687";
	private String id="4613";
	/**
	 * Starting favourite state, where "0" means not yet collected.
	 */
	private String otype="0";
	/**
	 * Current favourite state. "0" shows R.mipmap.collect and means the next tap adds; any other
	 * value shows collecta and means the next tap removes.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spdetail);
		Init();
	}

	@SuppressLint("JavascriptInterface")
	private void Init() {
		left = (ImageView) findViewById(R.id.left);
		share = (ImageView) findViewById(R.id.share);
		collect = (ImageView) findViewById(R.id.collect);
		xian = findViewById(R.id.xian);
		xianleft = findViewById(R.id.xianl);
		xianright = findViewById(R.id.xianr);
		web = (WebView) findViewById(R.id.web);
		left.setOnClickListener(this);
		share.setOnClickListener(this);
		collect.setOnClickListener(this);
		web.loadUrl(url);
		webSettings = web.getSettings();
		web.setWebViewClient(new WebClient());
		webSettings.setJavaScriptEnabled(true);
		// Exposes androidinterface to page scripts under the name tiao, so JavaScript in the page
		// can call its @JavascriptInterface methods.
		web.addJavascriptInterface(new androidinterface(), "tiao");
		 type=otype;
		// otype is "0" here, so this fallback does not apply as written; if it did, "-11" is not
		// "0" and the icon would show the collected state.
		if (type == null) {
			type = "-11";
		}
		if (type.equals("0")) {
			collect.setBackgroundResource(R.mipmap.collect);
		} else {
			collect.setBackgroundResource(R.mipmap.collecta);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.share:
			// Shares the same fixed page URL with a fixed title and the app icon image.
			beginShare(url , "示例商城",new UMImage(context, R.mipmap.ic));
			break;
		case R.id.collect:
			if (PreferredApplication.UserPF.readIsLogin()) {
				// Action "1" adds the favourite, and the same shop id fills both id arguments; the
				// toast shows the server's message.
				if (type.equals("0")) {
					AppAction.getInstance().getShopCollection(context, "1", 1,
							id,id, new HttpResponseHandler() {

								@Override
								public void onResponeseSucess(int code,
										BaseJsonEntity baseJson) {
								ToastUtils.show(context, baseJson.getMessage());
										collect.setBackgroundResource(R.mipmap.collecta);
										// type changes only after success, so a failed request
										// leaves the icon and the next action as they were.
										type="1";
								}

								@Override
								public void onResponeseFail(BaseJsonEntity baseJson) {

									super.onResponeseFail(baseJson);
									Toast.makeText(context,
											baseJson.getMessage(),
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onFinish() {

									super.onFinish();
					
								}
							});

				} else {
					AppAction.getInstance().getShopCollection(context, "2", 1,
							id,id, new HttpResponseHandler() {

								@Override
								public void onResponeseSucess(int code,
										BaseJsonEntity baseJson) {
								ToastUtils.show(context, baseJson.getMessage());
									collect.setBackgroundResource(R.mipmap.collect);
									type="0";
								}

								@Override
								public void onResponeseFail(BaseJsonEntity baseJson) {

									super.onResponeseFail(baseJson);
									Toast.makeText(context,
											baseJson.getMessage(),
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onFinish() {

									super.onFinish();
								
								}
							});
				}

			} else {
				startActivity(new Intent(context, LoginActivity.class));
			}
			break;
		}
	}


	public class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) { 
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load, so a page with an invalid certificate is not
			// shown.
			handler.cancel();
		}

	}

	class androidinterface {
		@JavascriptInterface
		public void zhifucard(String pay_type, String u_id, String sale_price,
				String all_price) { 
		}
	}
	@Override
	protected void onStop() {    
		super.onStop();
		// Paired with onResume: scripts are disabled while the activity is stopped and re-enabled
		// when it returns. onResume also runs after onCreate, which has already enabled them.
		webSettings.setJavaScriptEnabled(false);
	}
	@Override
	protected void onResume() {     
		super.onResume();
		webSettings.setJavaScriptEnabled(true);
	}
}
