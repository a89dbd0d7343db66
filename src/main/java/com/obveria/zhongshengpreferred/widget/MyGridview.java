/*
 * GridView that asks for the full height of all its rows, so inside a scrolling parent it shows
 * every row and never scrolls itself.
 */
package com.obveria.zhongshengpreferred.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：在列表中展开全部高度
 */
public class MyGridview extends GridView {

	public MyGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the parent's height limit with AT_MOST of a huge size so the grid measures to
		// its content; the value is shifted right by 2 because a MeasureSpec keeps its mode in the
		// top two bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
