/*
 * Adds nothing to MarqueeView but its own name; its constructor only passes through.
 */
package com.obveria.zhongshengpreferred.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 头条(the same as MarqueeView)
 */
public class TaobaoHeadline extends MarqueeView {

	public TaobaoHeadline(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
