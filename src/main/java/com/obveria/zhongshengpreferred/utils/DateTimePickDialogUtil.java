/*
 * Shows a dialog holding a date picker above a 24-hour time picker, both seeded from a Calendar
 * that the constructor sets from the start text. Confirming copies the picked fields back into
 * that same Calendar and writes it to the target view in the shared format; cancel only closes.
 * Because the Calendar is kept, a second dialog from the same instance opens at the last confirmed
 * time.
 */
package com.obveria.zhongshengpreferred.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择框：确定后把所选时间按"yyyy年MM月dd日 HH:mm"写回文本框
 */
public class DateTimePickDialogUtil {
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
	private final Activity activity;
	/**
	 * Shared by the constructor, the pickers' start values and the confirm handler; it begins at
	 * the current time.
	 */
	private final Calendar calendar = Calendar.getInstance();

	/**
	 * @param initDateTime 初始时间，如"2017年05月01日 14:30"；解析不了时为现在
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		try {
			// On a parse failure the catch leaves the calendar at the time the instance was made.
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
			// 用现在的时间
		}
	}

	/**
	 * 弹出选择框；取消时文本框不变
	 */
	public AlertDialog dateTimePicKDialog(final TextView target) {
		final DatePicker datePicker = new DatePicker(activity);
		// Calendar.MONTH and DatePicker both count January as 0, so the month passes across
		// unchanged; no change listener is needed because the value is read only on confirm.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);
		// The two pickers are stacked in a ScrollView so they can scroll when they are taller than
		// the dialog.
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(layout);
		// show() is called in the chain, so the returned dialog is already on screen.
		return new AlertDialog.Builder(activity).setView(scroll)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only year to minute are replaced; seconds and milliseconds keep their
						// earlier values, but the format has no seconds so the text is unaffected.
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						target.setText(format.format(calendar.getTime()));
					}
				})
				.setNegativeButton("取消", null).show();
	}
}
