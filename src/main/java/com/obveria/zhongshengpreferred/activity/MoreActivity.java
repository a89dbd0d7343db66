/*
 * Shows a settings page whose rows open the about page in WebViewActivity, open AgreeBackActivity,
 * or clear the image caches. The app version is shown on its own row. onCreate binds the views
 * first, then fills the header and version, then attaches listeners, so each step relies on the
 * views found before it.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.utils.SystemUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.base.BaseActivity;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout more_about_layout;
	private RelativeLayout more_edition_layout;
	private RelativeLayout more_agree_layout;
	private RelativeLayout more_clera_layout;
	/**
	 * Set to this activity when the object is constructed, and used as the context for intents and
	 * toasts.
	 */
	private Context context = this;
	private TextView more_edition_arrows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		more_about_layout = (RelativeLayout) findViewById(R.id.more_about_layout);
		more_agree_layout = (RelativeLayout) findViewById(R.id.more_agree_layout);
		more_clera_layout = (RelativeLayout) findViewById(R.id.more_clera_layout);
		more_edition_layout = (RelativeLayout) findViewById(R.id.more_edition_layout);
		more_edition_arrows = (TextView) findViewById(R.id.more_edition_arrows);
	}

	private void initInfo() {

		bindExit();
		setHeadName(R.string.more_title);
		more_edition_arrows.setText(SystemUtil.getVersion(getApplicationContext()));
	}

	private void initLis() {
		more_about_layout.setOnClickListener(this);
		more_edition_layout.setOnClickListener(this);
		more_agree_layout.setOnClickListener(this);
		more_clera_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.more_about_layout:
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("WEB_TITLE", getString(R.string.about_app));
			// WEB_URL receives the literal "myfirst_problem", and the title string goes under
			// WEB_TITLE.
			intent.putExtra("WEB_URL", "myfirst_problem");
			startActivity(intent);
			break;
		case R.id.more_agree_layout:
			intent.setClass(context, AgreeBackActivity.class);
			startActivity(intent);
			break;
		case R.id.more_clera_layout:
			// Clears both the in-memory and on-disk image caches. The success toast is shown right
			// after the two calls return, with no check of their results.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			ToastUtil.Show(context,"缓存清除成功");
			break;
		default:
			break;
		}

	}

}
