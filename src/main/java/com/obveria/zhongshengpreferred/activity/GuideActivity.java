/*
 * Shows a three-page ViewPager whose pages are plain full-size TextViews built in code, each with
 * its slogan on its own background color. A page listener reveals the start button only on the
 * last page, and the button opens TabMainActivity and closes the guide.
 */
package com.obveria.zhongshengpreferred.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.fragment.TabMainActivity;

/**
 * 引导页: shown once after a new version is installed (MainActivity.goGuide). The pages are turned
 * by swiping; the button on the last page opens the tabs.
 */
public class GuideActivity extends Activity {
	/**
	 * Paired by index with COLORS, so both arrays must keep the same length; getCount uses
	 * PAGES.length.
	 */
	private static final String[] PAGES = {"本地优选好物\n送货到家", "吃喝玩乐\n跑腿二手", "积分理财\n一站搞定"};
	private static final int[] COLORS = {0xffe53935, 0xff43a047, 0xff1e88e5};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		final View start = findViewById(R.id.guide_start);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(GuideActivity.this);
				page.setText(PAGES[position]);
				page.setTextSize(26);
				page.setTextColor(Color.WHITE);
				page.setGravity(Gravity.CENTER);
				page.setBackgroundColor(COLORS[position]);
				// The page view itself is the key object, which is why isViewFromObject compares
				// by identity and destroyItem removes it directly.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pages only position 2 shows the button; onPageSelected does not fire
				// for the first page shown, so the layout's initial visibility holds until a
				// swipe.
				start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, TabMainActivity.class));
				// Finishing keeps the back key from returning to the guide.
				finish();
			}
		});
	}
}
