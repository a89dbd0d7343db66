/*
 * ViewFlipper that shows one headline page at a time, changing every 3000 ms: the new page rises
 * from below while the old one leaves upward, each slide taking 500 ms.
 */
package com.obveria.zhongshengpreferred.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 竖向滚动的头条
 */
public class MarqueeView extends ViewFlipper {

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(3000);
		// Offsets are fractions of the view's own height: in runs from 1 (one height below) to 0,
		// out from 0 to -1 (one height above), so both pages move up together.
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	/**
	 * 换上一组新的头条页
	 */
	public void setViews(List<View> views) {
		// Only swaps the children; it does not call startFlipping.
		removeAllViews();
		for (View view : views) {
			addView(view);
		}
	}

	private static Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}
}
