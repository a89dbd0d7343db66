package com.selrovan.view.indicator;

import android.view.View;

/**
 * A row of tabs made by an IndicatorViewPager's adapter, one of which is selected.
 */
public interface Indicator {
	void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);

	void setCurrentItem(int item);

	void setOnItemSelectListener(OnItemSelectedListener listener);

	/**
	 * In FixedIndicatorView, preSelect is -1 when no tab has been selected yet.
	 */
	interface OnItemSelectedListener {
		/** A tab was tapped. */
		void onItemSelected(View selectItemView, int select, int preSelect);
	}
}
