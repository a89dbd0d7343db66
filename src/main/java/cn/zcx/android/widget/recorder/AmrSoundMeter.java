package cn.zcx.android.widget.recorder;

import android.media.MediaPlayer;

/**
 * Reads facts of a sound file made by the recorder.
 */
public class AmrSoundMeter {

	/** Length of the sound file in whole seconds; 0 when it can't be read. */
	public static int getMp3Duration(String path) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			// Milliseconds are cut to whole seconds, so 2999 ms gives 2.
			return player.getDuration() / 1000;
		} catch (Exception e) {
			return 0;
		} finally {
			// Released on every path, including failure.
			player.release();
		}
	}
}
