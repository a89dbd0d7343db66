/*
 * Row of star ImageViews, one per setStarCount, showing the first round(star) as filled. The value
 * and both drawables are kept in fields and every setter re-applies them, so the drawables, the
 * count and the value may be set in any order. Taps change the value and tell the listener only
 * after setmClickable(true).
 */
package com.obveria.zhongshengpreferred.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 星级评分：一排星星，可点选
 */
public class RatingBar extends LinearLayout {
	private Drawable starEmpty;
	private Drawable starFill;
	private float star;
	/**
	 * False by default, so a bar is display-only until setmClickable(true).
	 */
	private boolean mClickable;
	private OnRatingChangeListener onRatingChangeListener;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStarEmptyDrawable(Drawable starEmpty) {
		this.starEmpty = starEmpty;
		// Repaints with the kept value so stars already shown pick up the new drawable.
		setStar(star);
	}

	public void setStarFillDrawable(Drawable starFill) {
		this.starFill = starFill;
		setStar(star);
	}

	public void setStarCount(int count) {
		removeAllViews();
		for (int i = 0; i < count; i++) {
			// Each star captures its own 1-based rating, so a tap on the third star gives 3.
			final int rating = i + 1;
			ImageView view = new ImageView(getContext());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickable) {
						// The stars are repainted before the listener runs, so the listener sees
						// the new display.
						setStar(rating);
						if (onRatingChangeListener != null) {
							onRatingChangeListener.onRatingChange(rating);
						}
					}
				}
			});
			addView(view);
		}
		setStar(star);
	}

	/**
	 * 显示星级：前 round(star) 颗为实心
	 */
	public void setStar(float star) {
		this.star = star;
		// Math.round rounds half up, so 3.5 fills 4 stars and 2.4 fills 2; a value above the star
		// count fills all of them, and a drawable not yet set shows nothing.
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageDrawable(i < Math.round(star) ? starFill : starEmpty);
		}
	}

	public void setmClickable(boolean clickable) {
		mClickable = clickable;
	}

	public void setOnRatingChangeListener(OnRatingChangeListener listener) {
		onRatingChangeListener = listener;
	}

	public interface OnRatingChangeListener {
		void onRatingChange(float ratingCount);
	}
}
