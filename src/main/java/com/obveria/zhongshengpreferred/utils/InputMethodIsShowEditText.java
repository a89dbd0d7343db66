/*
 * EditText that reports a back-key press to a BackListener while the soft keyboard is open, by
 * looking at the key before the input method handles it.
 */
package com.obveria.zhongshengpreferred.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 软键盘显示时按返回键收起键盘，通知监听者
 */
public class InputMethodIsShowEditText extends EditText {
	private BackListener listener;

	public InputMethodIsShowEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBackListener(BackListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the key release is acted on, so one press gives one call and the press-down is
		// ignored; with no listener set nothing is reported.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
			listener.back(this);
		}
		// The default handling always follows, so the keyboard still closes after the listener
		// runs.
		return super.onKeyPreIme(keyCode, event);
	}

	public interface BackListener {
		void back(TextView tv);
	}
}
