/*
 * Shows a static confirmation layout with a fixed header; pressing its sure button finishes the
 * activity and returns to whatever screen opened it.
 */
package com.obveria.zhongshengpreferred.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.base.BaseActivity;

/**
 * 跑腿申请已提交，等待审核
 */
public class PaotuiApplyOkActivity extends BaseActivity {

	private Button sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paotui_apply_ok);
		sure = (Button) findViewById(R.id.sure);
		bindExit();
		setHeadName("申请成功");
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent or stored here; closing is all the button does.
				finish();
			}
		});
	}

}
