/*
 * Records microphone audio while the button is held. ACTION_DOWN calls start, which builds the
 * dialog once, starts a MediaRecorder writing AMR-NB in a 3GPP container to configureFilePath()
 * and begins polling the volume every 100 ms. ACTION_MOVE arms or disarms the cancel through
 * setCancel, and ACTION_UP or ACTION_CANCEL calls stop, which ends the recorder and either deletes
 * the file or moves it to configureFileMainPath(). The recorder field is the shared state: it is
 * non-null only between a successful start and the next stop, and setCancel, stop and the volume
 * task do nothing while it is null.
 */
package cn.zcx.android.widget.recorder;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.io.File;

/**
 * Press-and-hold recording button: holding it records from the microphone into
 * configureFilePath() while a dialog shows the volume; releasing keeps the recording as
 * configureFileMainPath(), sliding up before release cancels it.
 */
public abstract class Recorder extends Button {
	/**
	 * One picture per volume step, quietest first; the volume task picks an index from 0 to 7.
	 */
	private static final int[] VOLUMES = { R.drawable.recorder_volume_1, R.drawable.recorder_volume_2,
			R.drawable.recorder_volume_3, R.drawable.recorder_volume_4, R.drawable.recorder_volume_5,
			R.drawable.recorder_volume_6, R.drawable.recorder_volume_7, R.drawable.recorder_volume_8 };
	private MediaRecorder recorder;
	private Dialog dialog;
	private ImageView status, volume;
	private TextView hint;
	private boolean cancel;
	private final Handler handler = new Handler();
	private final Runnable volumeTask = new Runnable() {
		@Override
		public void run() {
			if (recorder == null)
				return;
			// getMaxAmplitude gives the peak since its previous call (0 to 32767), scaled to the
			// eight steps by integer division: 12000 * 8 / 32768 gives 2, the third picture.
			int level = recorder.getMaxAmplitude() * VOLUMES.length / 32768;
			volume.setImageResource(VOLUMES[Math.min(level, VOLUMES.length - 1)]);
			// Reposts itself until stop removes it or recorder becomes null.
			handler.postDelayed(this, 100);
		}
	};

	public Recorder(Context context) {
		this(context, null);
	}

	public Recorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText().length() == 0)
			setText(R.string.recorder_begining);
	}

	/** File the microphone is recorded into while the button is held. */
	public abstract String configureFilePath();

	/** File a finished (not cancelled) recording is kept as. */
	public abstract String configureFileMainPath();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			start();
			break;
		case MotionEvent.ACTION_MOVE:
			// Sliding above the button arms the cancel.
			setCancel(event.getY() < 0);
			break;
		case MotionEvent.ACTION_UP:
			// The cancel state left by the last MOVE decides whether the recording is kept.
			stop(cancel);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture always discards the recording.
			stop(true);
			break;
		}
		// Consuming every event keeps the MOVE, UP and CANCEL of the same gesture coming to this
		// button.
		return true;
	}

	private void start() {
		if (dialog == null) {
			dialog = new Dialog(getContext());
			dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.recorder);
			status = (ImageView) dialog.findViewById(R.id.recorder_status);
			volume = (ImageView) dialog.findViewById(R.id.recorder_volume);
			hint = (TextView) dialog.findViewById(R.id.recorder_hint);
		}
		// A new MediaRecorder for each press; source, format, encoder and file are set in this
		// order before prepare and start, as MediaRecorder requires.
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(configureFilePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// On any failure the recorder is dropped and no dialog shows; with recorder null, the
			// MOVE and UP of this press do nothing.
			recorder.release();
			recorder = null;
			return;
		}
		// Setting cancel to true first lets setCancel(false) pass its early return, so the
		// dialog's pictures and hint return to the recording state even when the previous press
		// ended cancelled.
		cancel = true;
		setCancel(false);
		dialog.show();
		handler.post(volumeTask);
	}

	private void setCancel(boolean value) {
		if (recorder == null || cancel == value)
			return;
		cancel = value;
		status.setImageResource(value ? R.drawable.recorder_status_cancel : R.drawable.recorder_status_record);
		volume.setVisibility(value ? View.GONE : View.VISIBLE);
		hint.setText(value ? R.string.recorder_loosen : R.string.recorder_upglide);
	}

	private void stop(boolean discard) {
		if (recorder == null)
			return;
		// Polling stops before the recorder is released, so volumeTask never reaches a released
		// recorder.
		handler.removeCallbacks(volumeTask);
		dialog.dismiss();
		File temp = new File(configureFilePath());
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// Released too soon: nothing was recorded.
			discard = true;
		}
		recorder.release();
		recorder = null;
		if (discard) {
			temp.delete();
		} else {
			File main = new File(configureFileMainPath());
			// The old main file is deleted first so the rename does not meet an existing file.
			main.delete();
			temp.renameTo(main);
		}
	}
}
