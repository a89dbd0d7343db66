/*
 * Base activity for screens that take or handle pictures, built on PictureHandlerActivity. It
 * registers each instance with AppManager on create and again on destroy, and it supplies the
 * external storage root as the camera path. It also offers a back button that only finishes, plus
 * helpers for the header name and the right button. These header helpers find views in the current
 * content view without null checks, so the layout must be set and must contain the ids first.
 */
package com.obveria.zhongshengpreferred.base;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.activity.PictureHandlerActivity;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.app.AppManager;
import com.obveria.zhongshengpreferred.app.PreferredApplication;

/**
 * <h1><font color=red>拍摄照片基础Activity</font></h1>
 * 
 */
public class BasePictureActivity extends
		PictureHandlerActivity<PreferredApplication> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // 添加到管理器
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

    @Override
    protected String getCameraAbsolutePath() {
        // Returns the primary external storage root path; the trailing toString on a String
        // returns the same value.
        return Environment.getExternalStorageDirectory().getAbsolutePath().toString();
    }

    /**
     * 绑定退出
     */
    protected void bindExit() {
        ImageView view = (ImageView) findViewById(R.id.window_head_left_image);
        view.setImageResource(R.drawable.head_return_btn);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This only closes the activity; unlike the advertisement base, it does not open
                // the main tab screen.
                finish();
            }
        });
    }

    /**
     * 设置头部name
     *
     * @param stringId 字符串Id
     */
    protected void setHeadName(int stringId) {
        TextView view = (TextView) findViewById(R.id.window_head_name);
        view.setText(stringId);
    }

    /**
     * 设置头部name
     *
     * @param string 字符串
     */
    protected void setHeadName(String string) {
        TextView view = (TextView) findViewById(R.id.window_head_name);
        view.setText(string);
    }
    /**
     * 绑定事件
     */
    protected void setHeadBtnClick(int idInt, View.OnClickListener lis) {
        ImageView view = (ImageView) findViewById(R.id.window_head_right_image_one);
        view.setImageResource(idInt);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(lis);
    }
}
