/*
 * Base activity for ordinary screens. It registers each instance with AppManager on create and
 * again on destroy, reports resume and pause to MobclickAgent, and offers helpers that fill a
 * shared header layout. Header helpers find views by fixed ids in the current content view and,
 * apart from setWindowColor, use them without null checks, so the layout must be set and must
 * contain those ids first. The back helpers only finish this activity, returning to whatever
 * screen is below it in the task. Helpers that share the left image replace each other's listener,
 * so the last call wins.
 */
package com.obveria.zhongshengpreferred.base;

import android.app.Activity;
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
import com.obveria.zhongshengpreferred.utils.MainJsonUtil;

/**
 * <h1><font color=red>基础Activity</font></h1>
 *
 */
public class BaseActivity extends CommonActivity<PreferredApplication> {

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
		// The null check allows screens without this header; the color is read from the main JSON
		// config on every call.
		RelativeLayout head = (RelativeLayout) findViewById(R.id.window_head_layout);
		if (head != null)
			head.setBackgroundColor(MainJsonUtil.getMainJson().getMainColor());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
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
	 * @param string 字符串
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
				// Web history is consumed one page per tap; the activity closes only once the
				// WebView has no earlier page.
				if (webView.canGoBack()) {
					webView.goBack(); // goBack()表示返回WebView的上一页面
				} else {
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
				// The keyboard is hidden for the passed activity before finishing, and that
				// activity may be a different one from this.
				SystemUtils.hideSoftInput(context);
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
		// Click handling sits on the container with id right, which also receives the button
		// background; the text view just gets its label and is shown.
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
		// This is the same view that bindExit uses, so whichever of the two runs last decides the
		// image and the click action.
		ImageView view = (ImageView) findViewById(R.id.window_head_left_image);
		view.setImageResource(idInt);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(lis);
	}
}
