/*
 * Base activity for screens whose header back button leads to the main tab screen rather than
 * simply closing. Each instance registers with AppManager in onCreate, calls it again on destroy,
 * and reports resume and pause to MobclickAgent. The header helpers look views up by fixed ids in
 * the current content view, so a subclass calls them after setting a layout that contains those
 * ids; every helper except setWindowColor uses the found view without a null check. Helpers that
 * attach a listener to the same left image replace each other, so the last one called wins.
 */
package com.obveria.zhongshengpreferred.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.activity.CommonActivity;

import com.umeng.analytics.MobclickAgent;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.app.AppManager;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.fragment.TabMainActivity;
import com.obveria.zhongshengpreferred.utils.MainJsonUtil;

/**
 * <h1><font color=red>基础广告Activity----退出时返回主页</font></h1>
 */
public class AdvertisementBaseActivity extends
		CommonActivity<PreferredApplication> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加到管理器
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // umeng统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // umeng统计
	}

	/**
	 * 设置顶部颜色
	 */
	public void setWindowColor() {
		// The null check lets layouts without this header call setWindowColor without failing; the
		// color is read from the main JSON config on every call.
		RelativeLayout head = (RelativeLayout) findViewById(R.id.window_head_layout);
		if (head != null)
			head.setBackgroundColor(MainJsonUtil.getMainJson().getMainColor());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate, so the manager is called again for this
		// instance when it is destroyed.
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 设置头部name
	 * 
	 * @param stringId 字符串Id
	 */
	protected void setHeadName(int stringId) {
		TextView view = (TextView) findViewById(R.id.window_head_name);
		view.setText(stringId);
	}

	/**
	 * 设置头部name
	 * 
	 * @param string
	 *            字符串
	 */
	protected void setHeadName(String string) {
		TextView view = (TextView) findViewById(R.id.window_head_name);
		view.setText(string);
	}

	/**
	 * 绑定退出显示图片
	 */
	protected void bindExit(final WebView webView) {
		ImageView view = (ImageView) findViewById(R.id.window_head_left_image);
		view.setImageResource(R.drawable.head_return_btn);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Web history is unwound one page per tap; only when the WebView has no earlier
				// page does the button leave for the main tab screen.
				if (webView.canGoBack()) {
					webView.goBack(); // goBack()表示返回WebView的上一页面
				} else {
					// The intent carries no flags, so whether a new TabMainActivity is created or
					// an existing one is reused depends on its declared launch mode.
					Intent intent = new Intent(AdvertisementBaseActivity.this,
							TabMainActivity.class);
					startActivity(intent);
					// finish runs after startActivity, which removes this screen from the back
					// stack, so pressing back on the main screen does not return here.
					finish();
				}
			}
		});
	}

	/**
	 * 绑定退出
	 */
	protected void bindExit() {
		ImageView view = (ImageView) findViewById(R.id.window_head_left_image);
		view.setImageResource(R.drawable.head_return_btn);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdvertisementBaseActivity.this,
						TabMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 绑定退出
	 */
	protected void bindExit(final Activity context) {
		ImageView view = (ImageView) findViewById(R.id.window_head_left_image);
		view.setImageResource(R.drawable.head_return_btn);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden for the passed activity, which may differ from this one,
				// before navigating away.
				SystemUtils.hideSoftInput(context);
				Intent intent = new Intent(AdvertisementBaseActivity.this,
						TabMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 绑定Text事件
	 */
	protected void setHeadTextClick(int idInt, View.OnClickListener lis) {
		TextView view = (TextView) findViewById(R.id.window_head_right_textview);
		view.setText(idInt);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(lis);
	}

	/**
	 * 绑定Text事件
	 */
	protected void setHeadTextClickR(int idInt, View.OnClickListener lis) {
		// The click listener goes on the container with id right, which also gets the button
		// background; the text view only gets its label and is made visible.
		LinearLayout view = (LinearLayout) findViewById(R.id.right);
		view.setBackgroundResource(R.drawable.head_right_btn);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(lis);
		TextView view1 = (TextView) findViewById(R.id.window_head_right_textview);
		view1.setText(idInt);
		view1.setVisibility(View.VISIBLE);
	}

	/**
	 * 绑定事件
	 */
	protected void setHeadBtnClick(int idInt, View.OnClickListener lis) {
		ImageView view = (ImageView) findViewById(R.id.window_head_right_image_one);
		view.setImageResource(idInt);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(lis);
	}

	/**
	 * 绑定事件
	 */
	protected void setHeadLeftBtnClick(int idInt, View.OnClickListener lis) {
		// This uses the same view as bindExit, so whichever of the two is called last decides the
		// image and the click action.
		ImageView view = (ImageView) findViewById(R.id.window_head_left_image);
		view.setImageResource(idInt);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(lis);
	}
}
