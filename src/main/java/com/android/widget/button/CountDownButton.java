package com.android.widget.button;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Turns a "get code" button into a 60 second countdown after a code was sent: the button is
 * disabled and shows the seconds left, then gets its text back and is enabled again.
 */
public class CountDownButton {
	private static final long SECONDS = 60;
	private Button button;
	private CharSequence text;
	private CountDownTimer timer;

	public void init(Context context, Button button) {
		this.button = button;
		// init() must run before start(); the text kept here is put back when the count ends.
		this.text = button.getText();
	}

	public void start() {
		// Cancelling first keeps two timers from writing to the button.
		if (timer != null)
			timer.cancel();
		button.setEnabled(false);
		button.setText(SECONDS + "s");
		timer = new CountDownTimer(SECONDS * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up so ticks that come a little early still show whole seconds: 58990 ms
				// shows 59s.
				button.setText((millisUntilFinished + 999) / 1000 + "s");
			}

			@Override
			public void onFinish() {
				button.setText(text);
				button.setEnabled(true);
			}
		};
		timer.start();
	}
}
