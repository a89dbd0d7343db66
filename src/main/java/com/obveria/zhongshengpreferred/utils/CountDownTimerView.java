/*
 * Adds nothing to CountdownView but its own name; its constructor only passes through.
 */
package com.obveria.zhongshengpreferred.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.obveria.zhongshengpreferred.utils.countdowntime.CountdownView;

/**
 * 倒计时(the same as CountdownView)
 */
public class CountDownTimerView extends CountdownView {

	public CountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
