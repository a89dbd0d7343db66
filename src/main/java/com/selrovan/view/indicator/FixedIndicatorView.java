/*
 * Lays out one tab per adapter position in an equal-width horizontal row, keeps the current index,
 * and on a tap selects that tab and reports the new and previous index to the listener.
 */
package com.selrovan.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Indicator whose tabs share its width equally; the current tab is in the selected state.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
	/**
	 * -1 means no tab is selected; setAdapter resets to it, so a first tap before any
	 * setCurrentItem reports preSelect -1.
	 */
	private int current = -1;
	private OnItemSelectedListener listener;

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
		removeAllViews();
		current = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int item = i;
			// convertView is null, so the adapter must make a fresh view for each tab.
			View tab = adapter.getViewForTab(i, null, this);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read before setCurrentItem overwrites it, so tapping tab 2 while tab 0 is
					// current calls onItemSelected(v, 2, 0); tapping the current tab reports it as
					// both.
					int pre = current;
					setCurrentItem(item);
					if (listener != null)
						listener.onItemSelected(v, item, pre);
				}
			});
			// Width 0 with weight 1 gives each tab an equal share: three tabs in a 300 px row get
			// 100 px each.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	@Override
	public void setCurrentItem(int item) {
		current = item;
		// Exactly the matching child is selected; an item outside 0 to count-1 leaves every tab
		// unselected.
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == item);
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}
}
