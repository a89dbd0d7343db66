/*
 * Adds nothing to MyGridview but its own name, so it measures its full height the same way.
 */
package com.obveria.zhongshengpreferred.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的GridView (the same as MyGridview)
 */
public class NoScrollGridView extends MyGridview {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
