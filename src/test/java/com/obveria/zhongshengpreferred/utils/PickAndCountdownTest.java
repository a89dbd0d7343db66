/*
 * Robolectric tests of two utilities: DateTimePickDialogUtil, whose dialog writes the picked time
 * into a TextView only when its positive button is pressed, and CountdownView, which shows the
 * milliseconds left as hours, minutes and seconds and counts down on the main looper.
 */
package com.obveria.zhongshengpreferred.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.utils.countdowntime.CountdownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The order forms' time picker (a time is set only when confirmed) and the seckill countdown. */
@RunWith(RobolectricTestRunner.class)
public class PickAndCountdownTest {

    @Test
    public void pickedTimeIsWrittenOnlyWhenConfirmed() {
        Activity a = Robolectric.setupActivity(Activity.class);
        TextView time = new TextView(a);
        time.setText("选择到店时间");
        DateTimePickDialogUtil picker = new DateTimePickDialogUtil(a, "2017年05月01日 14:30");
        // Cancelling must leave the placeholder text untouched; a fresh dialog is then opened for
        // the confirm case.
        picker.dateTimePicKDialog(time).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("选择到店时间", time.getText().toString());
        picker.dateTimePicKDialog(time).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work before checking, so any write that is posted rather
        // than immediate has landed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2017年05月01日 14:30", time.getText().toString());
    }

    @Test
    public void countdownShowsTheTimeLeft() {
        CountdownView cv = new CountdownView(Robolectric.setupActivity(Activity.class), null);
        // 3661000 ms is 1 h + 1 min + 1 s, hence 01:01:01.
        cv.start(3661000);
        assertEquals("01:01:01", cv.getText().toString());
        // 1100 ms of looper time covers one whole second with some slack, so exactly one tick is
        // expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("01:01:00", cv.getText().toString());
        // Restarting at zero replaces the running countdown and shows all zeros.
        cv.start(0);
        assertEquals("00:00:00", cv.getText().toString());
    }
}
