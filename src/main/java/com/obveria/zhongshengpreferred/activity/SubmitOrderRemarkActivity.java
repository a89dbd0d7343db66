/*
 * Adds nothing to BaseActivity: onCreate only calls the base method and sets no layout.
 */
package com.obveria.zhongshengpreferred.activity;

import android.os.Bundle;

import com.obveria.zhongshengpreferred.base.BaseActivity;

public class SubmitOrderRemarkActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
