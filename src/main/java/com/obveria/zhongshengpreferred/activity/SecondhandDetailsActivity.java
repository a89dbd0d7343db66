/*
 * Shows one second-hand item: its detail page loads in a WebView from the "URl" extra, and the
 * seller name and phone come from the "name" and "tel" extras. The header share button shares the
 * same URL. Tapping the phone view opens a confirmation dialog whose positive button places the
 * call.
 */
package com.obveria.zhongshengpreferred.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.socialize.media.UMImage;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.base.BaseShareActivity;

public class SecondhandDetailsActivity extends BaseShareActivity implements View.OnClickListener {
	private Context context;
	private WebView secondhand_details_web;
	private WebSettings webSettings;
	private TextView telnumber;
	private TextView name;
	private TextView tel;
	/**
	 * Kept as a field so the share action reuses the address that was loaded.
	 */
	private String URL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secondhand_details);
		context = this;
		initView();
		initDate();
		initLis();
	}

	private void initView() {
		secondhand_details_web = (WebView) findViewById(R.id.secondhand_details_web);
		name = (TextView) findViewById(R.id.secondhand_details_name);
		telnumber = (TextView) findViewById(R.id.secondhand_details_telnumber);
		tel = (TextView) findViewById(R.id.secondhand_details_tel);

	}

	private void initDate() {
		webSettings = secondhand_details_web.getSettings();
		name.setText(getIntent().getStringExtra("name"));
		telnumber.setText(getIntent().getStringExtra("tel"));
		bindExit();
		setHeadName("商品详情");
		// Registers this activity as the click listener for the header image button that onClick
		// handles as share.
		setHeadBtnClick(R.drawable.head_share_btn, this);
		// The key is "URl" with that exact casing, matching what the list screen puts in the
		// intent.
		URL = getIntent().getStringExtra("URl");
		secondhand_details_web.loadUrl(URL);
		webSettings.setJavaScriptEnabled(true);
	}
	private void initLis() {
		tel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shares the loaded page URL with the app icon as its image.
		case R.id.window_head_right_image_one:// 分享
			UMImage umImage = new UMImage(context, R.mipmap.ic);;
			String title = getIntent().getStringExtra("name");
			beginShare(URL, "中晟优选", umImage);
			break;
		case R.id.secondhand_details_tel://打电话
			// The dialog shows the number itself. The negative button has no listener, so it only
			// closes the dialog.
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setMessage(getIntent().getStringExtra("tel"))
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
			// ACTION_CALL places the call directly rather than opening the dialer, which on
			// Android requires the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ getIntent().getStringExtra("tel")));
			startActivity(intent);
			}
		}).setNegativeButton("取消", null);
		alert.create().show();
		break;
		}

	}
}
