/*
 * TextView that counts down to zero, showing the time left as hours, minutes and seconds. start
 * cancels any running timer, shows the value at once and then lets a CountDownTimer repaint each
 * second until it shows 00:00:00.
 */
package com.obveria.zhongshengpreferred.utils.countdowntime;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时：显示剩余的 时:分:秒
 */
public class CountdownView extends TextView {
	private CountDownTimer timer;

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param millis 剩余毫秒，0或负数显示 00:00:00
	 */
	public void start(long millis) {
		// Only one timer runs per view; without the cancel an older count would keep overwriting
		// the text.
		if (timer != null) {
			timer.cancel();
		}
		show(millis);
		if (millis > 0) {
			// A one-second interval; onFinish shows zero so the text ends at 00:00:00 whatever the
			// last tick showed.
			timer = new CountDownTimer(millis, 1000) {
				@Override
				public void onTick(long left) {
					show(left);
				}

				@Override
				public void onFinish() {
					show(0);
				}
			}.start();
		}
	}

	private void show(long millis) {
		long s = Math.max(millis, 0) / 1000;
		// Integer division drops partial seconds, and hours do not wrap at 24: 3725000 ms shows
		// 01:02:05, 59999 ms shows 00:00:59 and 90000 s shows 25:00:00.
		setText(String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
	}

	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}
}
