/*
 * Records one spoken description of up to 60 seconds into a fixed file and returns its path and
 * duration to the caller. A single button both starts and stops recording, and the text of
 * recording_text records which state it is in. While recording, a Timer ticks once a second on its
 * own thread, posts runnableUi through a main-thread Handler to update the clock, and stops the
 * recorder itself at 60 seconds. Submit and the back key both return the file path under "puth"
 * and its duration with result code 100; play replays the file, and cancel asks for confirmation
 * before closing. onResume asks for microphone permission, and onDestroy releases the player,
 * timer and recorder.
 */
package com.obveria.zhongshengpreferred.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.recorder.AmrSoundMeter;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.MyAudio;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PaotuirecordungActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView recording_text;
    private MyAudio chat_expand_sr;
    private ImageButton recordButton;
    private ImageButton submitButton;
    private ImageButton playButton;
    private ImageButton cancelButton;
    private TextView TextView01;
    private Button myButton;
    private MediaPlayer mp;
    private String voicePath;
    private ImageView basek;

    private String FileName = null;
    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;
    private Timer timer;
    /**
     * Elapsed seconds of the current recording; the Timer thread increments it and runnableUi
     * reads it on the main thread.
     */
    private int second;
    private int minute;
    private Handler handler = null;

    /**
     * Shows the elapsed time with minutes fixed at 00, padding single digits: 7 gives "00:07" and
     * 42 gives "00:42".
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            //更新界面
            if (second >= 10) {
                TextView01.setText("00:" + second);

            } else if (second >=59) {
                ToastUtil.Show(context,"语音最多60秒");
            }else {
                TextView01.setText("00:0" + second);
            }
        }

    };
    private Boolean isCancel = false;

    //android 6.0以上需要动态申请的权限
    static final String[] PERMISSIONS = new String[]
            {
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paotui_recording);
        context = this;


        // Created in onCreate, so the Handler is bound to the main thread and runnableUi can
        // safely touch views.
        handler = new Handler();
        initView();
        initDate();
        initLis();

    }

    private void initLis() {

    }

    private void initDate() {
        bindExit();
        setHeadName("录制描述");
        // The recording always goes to the same file at the root of external storage, so each new
        // recording overwrites the previous one.
        FileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        FileName += "/zhongsheng.mp3";
        recordButton.setEnabled(true);
        // Initially only record is usable; submit, play and cancel are enabled by the first press
        // of record.
        submitButton.setEnabled(false);
        playButton.setEnabled(false);
        cancelButton.setEnabled(false);

    }

    private void initView() {
        recordButton = (ImageButton) this.findViewById(R.id.ImageButton01);
        submitButton = (ImageButton) this.findViewById(R.id.ImageButton02);
        playButton = (ImageButton) this.findViewById(R.id.ImageButton03);
        cancelButton = (ImageButton) this.findViewById(R.id.ImageButton04);
        TextView01 = (TextView) this.findViewById(R.id.TextView01);
        myButton = (Button) this.findViewById(R.id.myButton);
        chat_expand_sr = (MyAudio) findViewById(R.id.chat_expand_recorder_myaudio);

        recording_text = (TextView) findViewById(R.id.recording_text);

        recordButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }


    protected void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
        }
        // Left while recording (back or cancel): the timer and the microphone go too.
        if (timer != null) {
            timer.cancel();
        }
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ImageButton01:

                // Every press of record enables all three buttons. While recording, the check
                // after start turns submit off again, so submit ends up enabled after the stop
                // press.
                submitButton.setEnabled(true);
                playButton.setEnabled(true);
                cancelButton.setEnabled(true);


                // The label is the only recording-state flag: "录音" means idle and any other text
                // means recording.
                if (recording_text.getText().equals("录音")) {
                    recording_text.setText("结束");
                    timer = new Timer();
                    // Runs on the Timer's background thread, so the view update is posted to the
                    // Handler instead of being done here.
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            //更新秒数
                            second += 1;
                            if (second >= 60) {
                                second = 0;
                                timer.cancel();
                                // After this automatic stop mRecorder is null, so pressing the
                                // button again in the recording state stops nothing.
                                mRecorder.stop();
                                mRecorder.release();
                                mRecorder = null;
                            }
                            handler.post(runnableUi);//刷新界面
                        }
                    };
                    // The first tick comes one second after the start and then once every second.
                    timer.schedule(timerTask, 1000, 1000);

                    // MediaRecorder requires this order: audio source, then output format, then
                    // output file and encoder, then prepare and start. The output is a 3GPP
                    // container with AMR-NB audio.
                    mRecorder = new MediaRecorder();
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    mRecorder.setOutputFile(FileName); //存放录音文件
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    try {
                        mRecorder.prepare();
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "prepare() failed");
                        // Nothing to record into: back to the record state.
                        timer.cancel();
                        mRecorder.release();
                        mRecorder = null;
                        recording_text.setText("录音");
                        break;
                    }
                    // Reached only after a successful prepare; the failure path above has already
                    // reset the state and left the switch.
                    mRecorder.start();//开始录制


                    if (recording_text.getText().equals("结束")) {
                        submitButton.setEnabled(false);
                    } else {
                        submitButton.setEnabled(true);
                    }


                } else {

                    // Stop branch: the record button is disabled afterwards, so a visit produces
                    // at most one manual recording.
                    recordButton.setEnabled(false);
                    timer.cancel();
                    if (mRecorder != null) {
                        mRecorder.stop();
                        mRecorder.release();
                        mRecorder = null;
                    }

                    isCancel = true;

                }
                break;
            case R.id.ImageButton02:
                // Returns the file path under "puth" and AmrSoundMeter's duration for it with
                // result code 100, then closes.
                Intent i = new Intent();
                i.putExtra("puth", FileName);
                i.putExtra("time", AmrSoundMeter.getMp3Duration(FileName));
                setResult(100, i);
                finish();
                break;
            case R.id.ImageButton03:
                // Stops the clock ticks, then opens a new MediaPlayer over the recorded file on
                // each press; a failure to open or prepare is only logged.
                timer.cancel();
                try {

                    mPlayer = new MediaPlayer();
                    mPlayer.setDataSource(FileName);
                    mPlayer.prepare();
                    mPlayer.start();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "播放失败");
                }
                break;
            case R.id.ImageButton04:
                // Confirming closes the screen without setting a result; the negative button just
                // dismisses the dialog.
                new AlertDialog.Builder(this).setTitle("确定取消录制吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                break;
            default:
                break;
        }
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the same result as submit before the event is passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.putExtra("puth", FileName);
            i.putExtra("time", AmrSoundMeter.getMp3Duration(FileName));
            setResult(100, i);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    private static final String LOG_TAG = "AudioRecordTest";

    /**
     * android 6.0以上需要动态申请权限
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Asks only for RECORD_AUDIO, on every resume while it is not granted, using request code
        // 560.
        int recordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (recordPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS);
        }
    }

    /**
     * Request code that onRequestPermissionsResult uses to recognise this screen's permission
     * reply.
     */
    private static final int MY_PERMISSIONS = 560;

    /**
     * 获取权限回调的处理
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A refusal only shows a toast; other request codes are passed to the superclass.
        if (requestCode == MY_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "请手动设置录音权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
