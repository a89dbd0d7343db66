/*
 * Shows the result of a submission: the boolean extra "is" picks a success or failure icon and
 * caption, and the single button closes the screen. onCreate finds the views first, then fills
 * them, then attaches the listener, because the last two steps use the views found in initView.
 */
package com.obveria.zhongshengpreferred.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.base.BaseActivity;

public class HightLifeSubmitResult extends BaseActivity implements View.OnClickListener{

	private ImageView img;
	private Button sure;
	private TextView text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticivity_hight_life_submit_result);
		initView();
		initDate();
		initLis();
	}

	/**
	 * Only the confirm button gets a listener; the image and caption are display-only.
	 */
	private void initLis() {
		sure.setOnClickListener(this);
		
	}

	private void initView() {
		
		img = (ImageView) findViewById(R.id.hight_life_submit_result_img);
		sure = (Button) findViewById(R.id.hight_life_submit_result_button);
		text = (TextView) findViewById(R.id.hight_life_submit_result_text);
	}

	private void initDate() {
		bindExit();
		setHeadName(R.string.address_r_text);
		// A missing extra counts as success, because the default passed here is true.
		boolean success = getIntent().getBooleanExtra("is", true);
		
		if(success){
			img.setBackgroundResource(R.mipmap.success);
			text.setText("提交成功");
		}else{
			img.setBackgroundResource(R.mipmap.fail);
			text.setText("提交失败");
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.hight_life_submit_result_button:
			
			finish();
			break;
			
		default:
			break;
		}
	}
	
	
}
