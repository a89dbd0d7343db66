/*
 * Hosts the main screen: a ViewPager paired with a tab indicator, whose adapter supplies four
 * pages and an icon-only tab view for each. The pages come from each fragment class's getInstance.
 * On resume the activity opens the city picker while no city id is stored. onNewIntent can switch
 * the visible tab from a "tab_index" string extra. The back key exits only when pressed twice
 * within two seconds with an empty fragment back stack. initUpdate posts to a server endpoint,
 * compares the returned version with the installed version code and can show a non-cancelable
 * dialog offering a download.
 */
package com.obveria.zhongshengpreferred.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.selrovan.view.indicator.Indicator;
import com.selrovan.view.indicator.IndicatorViewPager;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.activity.SelectCityActivity;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.utils.ExitBy2Click;

/**
 * @Describe 主界面Activity
 */
public class TabMainActivity extends FragmentActivity implements
		IndicatorViewPager.OnIndicatorPageChangeListener {
	/**
	 * Joins the indicator and the pager; onNewIntent later uses it to switch tabs.
	 */
	private IndicatorViewPager indicatorViewPager;
	private FirshFragment firstFragment;// 首页
	private SendFragment sendFragment;// 发现
	private CartFragment cartFragment;// 购物车
	private CartNewFragment cartnewFragment;
	private MeFragment meFragment;// 我的页面
	/**
	 * Set to false as soon as either update-dialog button is pressed, so a later check in this
	 * activity does not show the dialog again.
	 */
	private Boolean update = true;
	private Context context=this;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_tabmain);
		ViewPager viewPager = (ViewPager) findViewById(R.id.tabmain_viewPager);
		Indicator indicator = (Indicator) findViewById(R.id.tabmain_indicator);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager
				.setAdapter(new MyAdapter(getSupportFragmentManager()));
		// 缓存4个页面
		viewPager.setOffscreenPageLimit(4);
		// 设置初始显示的item，不使用动画
		indicatorViewPager.setCurrentItem(0, false);
		// 如果你的viewPager页面切换触发了什么，可以在这里处理
		indicatorViewPager.setOnIndicatorPageChangeListener(this);
		
		
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// An empty city id means no city has been chosen, so the city picker opens, each time the
		// screen returns until a city is stored.
		if (PreferredApplication.UserPF.readCity_id().equals("")){
			startActivity(new Intent(context,  SelectCityActivity.class));

		}
	}

	/**
	 * Time of the last back press that showed the exit hint; it starts at zero, so the first press
	 * always shows the hint.
	 */
	private long mExitTime;

	private void doubleExit() {
		// Example: the hint shows at t=10000 ms; a press at 11500 is 1500 ms later, not over 2000,
		// so the process exits; a press at 12500 instead shows the hint again and restarts the
		// window.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			ToastUtil.Show(this, "再按一次,退出程序");
			mExitTime = System.currentTimeMillis();
		} else {
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is always reported as handled, so the default back behaviour never runs; the
		// double-press check runs only on a key's first event and only when no fragments are on
		// the back stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			if ((event.getRepeatCount() == 0)
					&& (getSupportFragmentManager().getBackStackEntryCount() == 0)) {
				doubleExit();
			}
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		/**
		 * Tabs show icons only; tabNames holds one empty label per icon and must stay at least as
		 * long as tabIcons, because getCount uses tabIcons.length.
		 */
		private String[] tabNames = { "", "", "", "", };
		private int[] tabIcons = { R.drawable.maintab_1_selector,
				R.drawable.maintab_5_selector, R.drawable.maintab_3_selector,
				R.drawable.maintab_4_selector };

		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabIcons.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			// A recycled convertView is reused as is; otherwise tab_main is inflated and treated
			// as a TextView.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = (TextView) inflater
						.inflate(R.layout.tab_main, container, false);
			}
			textView.setText(tabNames[position]);
			// The icon is placed as the top drawable, above the empty label.
			textView.setCompoundDrawablesWithIntrinsicBounds(0,
					tabIcons[position], 0, 0);
			return textView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Positions run 0 to 3 from getCount, and each position takes the shared instance of
			// its fragment class, so the same fragment objects back the pages every time.
			Fragment fragment = null;
			switch (position) {
			case 0:
				firstFragment = FirshFragment.getInstance();
				fragment = firstFragment;
				break;
			case 1:
				sendFragment = SendFragment.getInstance();
				fragment = sendFragment;
				break;
			case 2:
				cartnewFragment = CartNewFragment.getInstance();
				fragment = cartnewFragment;

				break;
			case 3:
				meFragment = MeFragment.getInstance();
				fragment = meFragment;
				break;
			}
			return fragment;
		}
	}

	@Override
	public void onIndicatorPageChange(int preItem, int currentItem) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Defaults to empty, which matches no branch, so the current tab stays put when the extra
		// is absent; "0", "1" and "2" switch without animation.
		String tab_index = "";
		if (intent.getStringExtra("tab_index") != null) {
			tab_index = intent.getStringExtra("tab_index").toString();
		}
		try {
			if ("2".equals(tab_index)) {
				indicatorViewPager.setCurrentItem(2, false);
			} else if ("0".equals(tab_index)) {
				indicatorViewPager.setCurrentItem(0, false);
			} else if ("1".equals(tab_index)) {
				indicatorViewPager.setCurrentItem(1, false);
			} else if("3".equals(tab_index)){
				
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 
	 * @Dsescribe 更新
	 */
	private void initUpdate() {
		Base64Prarams prarams = new Base64Prarams();
		BaseHttpUtil.post("https://www.shop.example/action/Ac_base", prarams,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int arg0,
							final BaseJsonEntity baseJson) {
						
						baseJson.getObj();
						// android_v arrives as a string and is parsed to an int; for example, a
						// server value of 12 against an installed version code of 10 shows the
						// dialog while update is still true.
						int version = Integer.valueOf(FastJsonUtils.getStr(baseJson.getObj(), "android_v"));
						int thisversion = SystemUtil.getVersionCode(context);
						if (version > thisversion && update) {

							final Dialog dlg = new Dialog(context);

							dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dlg.show();// 这句放在window.setContentView之前
							Window window = dlg.getWindow();
							window.setContentView(R.layout.activity_update_dialog);
							// Not cancelable, so the back key and outside taps cannot close it;
							// only the two buttons do.
							dlg.setCancelable(false);
							Button determine = (Button) window
									.findViewById(R.id.update_dialog_confirm);
							Button cancel = (Button) window
									.findViewById(R.id.update_dialog_cancel);

							determine.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									update = false;
									// Opens the android_download link with ACTION_VIEW, leaving it
									// to the system to choose an app that handles the URI.
									Uri uri = Uri.parse(FastJsonUtils.getStr(baseJson.getObj(), "android_download"));
									Intent it = new Intent(
											Intent.ACTION_VIEW, uri);
									dlg.dismiss();
									startActivity(it);
								}
							});
							cancel.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									update = false;
									// When is_update is "0" the dialog just closes; any other
									// value hands off to ExitBy2Click and leaves the dialog open.
									if (FastJsonUtils.getStr(baseJson.getObj(), "is_update").equals("0")) {
										dlg.dismiss();
									} else {
										ExitBy2Click exit = new ExitBy2Click();
										exit.exitBy2Click_update(context); // 双击退出函数
									}

								}
							});
						}

					}


					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						// Shows the handler's failure message to the user as a toast.
						ToastUtil.Show(context, arg1);
					}

				});
	}
}
