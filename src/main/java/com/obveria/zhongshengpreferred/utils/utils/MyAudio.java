/*
 * Points the Recorder widget's output at a fixed folder on external storage. It creates that
 * folder on demand, then returns either the raw temporary file path or the main MP3 path.
 */
package com.obveria.zhongshengpreferred.utils.utils;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;

import cn.zcx.android.widget.recorder.Recorder;

import java.io.File;

public class MyAudio extends Recorder {
    /**
     * Built once when the class loads and ends with a separator, so file names are appended to it
     * directly.
     */
    public static final String DEFAULT_CACHE_FOLDER_VIOCE = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "youzhi_voice" + File.separator + "voice" + File.separator;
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
        return DEFAULT_CACHE_FOLDER_VIOCE+"temp.raw";
    }

    @Override
    public String configureFileMainPath() {
        File folder = new File(DEFAULT_CACHE_FOLDER_VIOCE);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return DEFAULT_CACHE_FOLDER_VIOCE+"test.mp3";
    }
}
