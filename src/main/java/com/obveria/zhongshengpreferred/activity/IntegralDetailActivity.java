/*
 * Detail page for the points gift passed in the "detail" extra. It shows the gift's price, its
 * image and a web page loaded from the gift's URL, and it compares the price with the user's
 * points balance to decide whether the exchange button works. Pressing the button hands the same
 * gift to IntegeralConvertActivity as "gift" and closes this page.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.IntegeralShopEntity;

public class IntegralDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context = this;
	private TextView gift_detail_point;
	private Button gift_detail_btn;
	private WebView gift_detail_web;
	private WebSettings settings;
	private IntegeralShopEntity giftCenterSonEntity;
	private ImageView gift_detail_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_detail);
		giftCenterSonEntity = (IntegeralShopEntity) getIntent()
				.getSerializableExtra("detail");
		initView();
		// setListener must run before initInfo: setOnClickListener makes the button clickable, so
		// calling it later would undo setClickable(false) for a gift the user cannot afford.
		setListener();
		initInfo();

	}

	private void initView() {
		bindExit();
		setHeadName("兑换详情");
		gift_detail_point = (TextView) findViewById(R.id.gift_detail_point);
		gift_detail_btn = (Button) findViewById(R.id.gift_detail_btn);
		gift_detail_web = (WebView) findViewById(R.id.gift_detail_web);
		gift_detail_web.getSettings().setAppCacheEnabled(true);
		// Web cache size limit of 50 MB, that is 52,428,800 bytes.
		gift_detail_web.getSettings().setAppCacheMaxSize(50 * 1024 * 1024);
		gift_detail_web.getSettings().setJavaScriptEnabled(true);
		gift_detail_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		gift_detail_web.getSettings().setLoadsImagesAutomatically(true);
		gift_detail_img = (ImageView) findViewById(R.id.gift_detail_img);
		
		
		
		
	}

	private void setListener() {
		gift_detail_btn.setOnClickListener(this);
	}

	private void initInfo() {
		Float myInterger=Float.valueOf(PreferredApplication.UserPF.readUserPayPoint());
		gift_detail_point.setText( giftCenterSonEntity.getIntegral()+ "积分");
			// 积分恰好足够时也可以兑换
			if (myInterger - giftCenterSonEntity.getIntegral() >= 0) {
				gift_detail_btn.setText(" 立即兑换  ");
				gift_detail_btn.setClickable(true);
				gift_detail_btn.setBackgroundResource(R.drawable.login_loginbtn);
			} else {
				// The shortfall is a double, so the label shows a decimal: a balance of 80 and a
				// price of 100 give 还差20.0积分.
				double cha=giftCenterSonEntity.getIntegral() - myInterger;
				gift_detail_btn.setText("还差"+cha+"积分");
				gift_detail_btn.setClickable(false);
				gift_detail_btn.setBackgroundColor(context.getResources().getColor(R.color.gift_detail_button));
			}
		settings = gift_detail_web.getSettings();
		gift_detail_web.loadUrl(giftCenterSonEntity.getUrl());
		ImageLoader.getInstance().displayImage(giftCenterSonEntity.getPic(),
				 gift_detail_img);
		settings.setJavaScriptEnabled(true);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.gift_detail_btn:
			Intent i = new Intent(context, IntegeralConvertActivity.class);
			i.putExtra("gift", giftCenterSonEntity);
			startActivity(i);
			// Because this page finishes here, backing out of the convert screen skips past it.
			finish();
			break;

		default:
			break;
		}

	}

}
