/*
 * Links a tab Indicator and a ViewPager both ways at construction: a tapped tab moves the pager
 * without animation, and every page the pager selects marks its tab and goes to the page-change
 * listener with the previous position. One abstract adapter supplies both the tab views and the
 * fragments, so both sides share one count. setAdapter must come after construction, and the
 * listener may be set at any time.
 */
package com.selrovan.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins an Indicator to a ViewPager of fragments: tapping a tab shows its page, showing a page
 * selects its tab and is reported to the page-change listener.
 */
public class IndicatorViewPager {
	private final Indicator indicator;
	private final ViewPager viewPager;
	private OnIndicatorPageChangeListener listener;
	/**
	 * Starts at 0 and changes only in onPageSelected, so the first report gives preItem 0;
	 * setAdapter does not reset it.
	 */
	private int current;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicator = indicator;
		this.viewPager = viewPager;
		indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				// Jumps without animation; when the page changes, the pager's onPageSelected marks
				// the tab and reports to the listener.
				IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Read before overwriting, so a move from page 0 to page 2 reports
				// onIndicatorPageChange(0, 2).
				int pre = current;
				current = position;
				IndicatorViewPager.this.indicator.setCurrentItem(position);
				if (listener != null)
					listener.onIndicatorPageChange(pre, position);
			}
		});
	}

	public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
		// The pager gets its adapter first, then the indicator builds its tabs from the same
		// adapter.
		viewPager.setAdapter(adapter.pagerAdapter);
		indicator.setAdapter(adapter);
		// The tabs exist only after the line above, so this marks the pager's current page among
		// them.
		indicator.setCurrentItem(viewPager.getCurrentItem());
	}

	public void setCurrentItem(int item, boolean anim) {
		viewPager.setCurrentItem(item, anim);
		// The tab is also marked here because the pager reports onPageSelected only when the page
		// changes, so the tab matches even when the pager stays put.
		indicator.setCurrentItem(item);
	}

	public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
		this.listener = listener;
	}

	public static interface OnIndicatorPageChangeListener {
		void onIndicatorPageChange(int preItem, int currentItem);
	}

	/** Gives each position a tab view and a fragment page. */
	public static abstract class IndicatorFragmentPagerAdapter {
		final FragmentPagerAdapter pagerAdapter;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			// FragmentPagerAdapter calls getItem only for a page whose fragment the
			// FragmentManager does not already hold, so getFragmentForPage need not return a
			// cached fragment.
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}
			};
		}

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);
	}
}
