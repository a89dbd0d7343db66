/*
 * Recorder widget subclass that puts its two output files in a fixed voice folder on external
 * storage. It creates that folder on demand before returning either path.
 */
package com.obveria.zhongshengpreferred.utils;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;

import cn.zcx.android.widget.recorder.Recorder;

import java.io.File;

public class MyAudio extends Recorder {

	public static final String DEFAULT_CACHE_FOLDER_VIOCE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "youzhi_voice" + File.separator + "voice" + File.separator;

	public MyAudio(Context context) {
		super(context);
	}

	public MyAudio(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String configureFilePath() {
		File folder = new File(DEFAULT_CACHE_FOLDER_VIOCE);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		// The file name is fixed, so each recording overwrites the previous temp.raw, and test.mp3
		// below is reused the same way.
		return DEFAULT_CACHE_FOLDER_VIOCE + "temp.raw";
	}

	@Override
	public String configureFileMainPath() {
		File folder = new File(DEFAULT_CACHE_FOLDER_VIOCE);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		return DEFAULT_CACHE_FOLDER_VIOCE + "test.mp3";
	}
	
}
