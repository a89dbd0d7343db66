/*
 * Success screen titled 兑换成功; its only action, the sure button, finishes the activity and returns
 * to the screen that launched it.
 */
package com.obveria.zhongshengpreferred.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.base.BaseActivity;

public class IntegralManyOkactivity extends BaseActivity {

	private Button sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integeal_many_ok);
		
		sure=(Button) findViewById(R.id.sure);
		
		bindExit();
		setHeadName("兑换成功");
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
