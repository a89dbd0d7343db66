/*
 * Mixes two colour resources by a fraction with one shared, stateless ArgbEvaluator, for colours
 * that change as a page scrolls.
 */
package com.obveria.zhongshengpreferred.utils;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 颜色渐变
 */
public class ChenColorUtils {
	private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

	/**
	 * @param fraction 0..1：0为起始色，1为结束色
	 * @param startColor 起始颜色资源
	 * @param endColor 结束颜色资源
	 * @return 中间的ARGB颜色
	 */
	public static int getNewColorByStartEndColor(Context context, float fraction, int startColor, int endColor) {
		// The arguments are resource ids, resolved to ARGB ints first; the evaluator mixes alpha,
		// red, green and blue each by the fraction, so 0 gives the start colour exactly and 1 the
		// end colour.
		return (Integer) EVALUATOR.evaluate(fraction, ContextCompat.getColor(context, startColor),
				ContextCompat.getColor(context, endColor));
	}
}
