/*
 * Shows one order's detail page in a WebView, with action buttons below it. The page address, the
 * order fields and a numeric "type" come from the intent started by the order list. The type is
 * switched on twice: once in initInfo to set which buttons are visible and what they say, and once
 * in onClick to choose the action. Type 0 offers a transfer and a cancel request. Types 1 and 2
 * offer to dial the shop. Type 3 opens the review screen while the "com" flag is "0". Type 4 hides
 * the islife container.
 */
package com.obveria.zhongshengpreferred.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BaseActivity;

/**
 * 我的订单详情
 *
 */
public class MeHightLifeDetailActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	/** WebView加载主页 */
	private WebView me_hight_life_detail;
	/** 该activity 标题为 */
	public static final String WEB_TITLE = "预订详情";

	/**
	 * Set in initInfo; onStop and onResume toggle JavaScript through it.
	 */
	private  WebSettings webSettings;
	private RelativeLayout me_preferred_order_3;
	private RelativeLayout me_preferred_order_4;
	private TextView translate;
	private TextView hight_life_text1;
	
	
	
	private String type;
	private String zh_orders;
	private String totalPrice;
	private String id;
	private String shopid;
	/**
	 * Only the value "0" shows the review action and opens the review screen.
	 */
	private String commentState;
	private RelativeLayout islife;
	private String shoptel;
	
	private String URL;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hight_life_detail);
		
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		me_hight_life_detail = (WebView) findViewById(R.id.me_hight_life_detail);
		me_preferred_order_3 = (RelativeLayout) findViewById(R.id.me_preferred_order_3);
		me_preferred_order_4 = (RelativeLayout) findViewById(R.id.me_preferred_order_4);
		translate  = (TextView) findViewById(R.id.translate);
		hight_life_text1= (TextView) findViewById(R.id.hight_life_text1);
		islife = (RelativeLayout) findViewById(R.id.islife);
		
	}

	@SuppressLint("JavascriptInterface") private void initInfo() {
		bindExit();
		setHeadName(WEB_TITLE);
		
		webSettings = me_hight_life_detail.getSettings();
		me_hight_life_detail.setWebViewClient(new WebClient());
		webSettings.setJavaScriptEnabled(true);
		me_hight_life_detail.addJavascriptInterface(new androidinterface(), "android");
		
		// The page address comes straight from the list item's getUrl.
		URL = getIntent().getStringExtra("url");
		
		me_hight_life_detail.loadUrl(URL);

		zh_orders = getIntent().getStringExtra("zh_orders");// 订单号
		id = getIntent().getStringExtra("id");
		// The list sends the order's total price under the key "comment". It is read here as the
		// total and forwarded as "zh_moneys" to the transfer screen.
		totalPrice = getIntent().getStringExtra("comment");
		type = getIntent().getStringExtra("type");
		shopid = getIntent().getStringExtra("zh_shopid");
		commentState = getIntent().getStringExtra("com");
		shoptel = getIntent().getStringExtra("shoptel");
		

		// "type" must be a decimal integer string, or Integer.valueOf throws. A value outside 0–5
		// leaves the buttons as the layout defines them. The cases here must stay in step with the
		// switch in onClick.
		switch (Integer.valueOf(type)) {
		case 0:
			translate.setVisibility(View.VISIBLE);
			hight_life_text1.setText("取消预订");
			break;
		case 1:
			
			translate.setVisibility(View.GONE);
			hight_life_text1.setText("取消预定");
			break;

		case 2:// 待消费

			translate.setVisibility(View.GONE);
			hight_life_text1.setText("取消预定");

			break;
		case 3:// 待评论

			translate.setVisibility(View.GONE);
			// For type 3, the "com" extra must be present, because equals is called on it.
			if (commentState.equals("0")) {
				hight_life_text1.setText("去评价");
			} else {
				hight_life_text1.setText("已完成");
			}
			break;

			case 4:// 已完成

				islife.setVisibility(View.GONE);
				break;
			case 5:

				// Type 5 only changes the label; onClick has no case for it, so tapping it does
				// nothing.
				translate.setVisibility(View.GONE);
				hight_life_text1.setText("退款完成");
				break;

		}

	}

	// 点击事件
	private void initLis() {
		translate.setOnClickListener(this);
		hight_life_text1.setOnClickListener(this);
	}
	
	
	/** 类继承WebViewClient */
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
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
		}

		
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The transfer button is visible only for type 0. It forwards the order entry id, the
		// order number and the total, with the fixed flag s = "2".
		case R.id.translate:// 转账
			Intent i = new Intent(context, TwoTranslateActivity.class);	
			i.putExtra("id",id );
			i.putExtra("zh_orders",zh_orders );
			i.putExtra("zh_moneys",totalPrice );
			i.putExtra("s", "2");
			startActivity(i);
			break;
		case R.id.hight_life_text1:
			switch (Integer.valueOf(type)) {
			case 0:
				// Sends a cancel request for the order entry id; on success it shows the server
				// message and closes, and the list reloads on resume.
				AppAction.getInstance().getMyOrder(context, id, new HttpResponseHandler() {
					
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						ToastUtil.Show(context,baseJson.getMessage());
						
						finish();
					}
				});
				break;
			case 1:
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setMessage("已支付，请联系商家取消")
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The DIAL action opens the dialer with the shop's number filled in; the
						// user still has to place the call.
						Intent intent=new Intent("android.intent.action.DIAL");  
						Uri data = Uri.parse("tel:"+shoptel);   
						intent.setData(data);  
						startActivity(intent);  
					}
				})
				.setNegativeButton("取消", null);
				alert.create().show();
				
				break;
			case 2://待消费
				AlertDialog.Builder alert1 = new AlertDialog.Builder(context);
				alert1.setMessage("商家已确认，请联系商家取消")
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent("android.intent.action.DIAL");  
						Uri data = Uri.parse("tel:"+shoptel);   
						intent.setData(data);  
						startActivity(intent);  
					}
				})
				.setNegativeButton("取消", null);
				alert1.create().show();
				
				break;
			case 3://待评论

				// Once the order has been reviewed, tapping does nothing. Otherwise the review
				// screen opens and this screen closes, so finishing the review returns to the
				// list.
				if (commentState.equals("0")) {
					Intent comm = new Intent(context,MeHightLifeCommentActivity.class);
					comm.putExtra("shopid", shopid);
					comm.putExtra("id", id);
					comm.putExtra("orderid", zh_orders);
					startActivity(comm);
					finish();
				}
				
				break;
			
			}
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Steps the web history back, then still passes the key to the default handling.
			me_hight_life_detail.goBack();// 返回前一个页面
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Paired with onResume: page scripts are off while the screen is stopped.
		webSettings.setJavaScriptEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webSettings.setJavaScriptEnabled(true);
	}
	class androidinterface {

	    @JavascriptInterface
	    public void financial(String url, String id, String price) {

	    }

	}

	
}
