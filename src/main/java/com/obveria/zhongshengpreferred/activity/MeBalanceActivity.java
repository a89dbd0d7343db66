/*
 * Balance screen that shows the stored account balance and opens payment details, a balance page
 * or cash withdrawal from its three rows.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;

import java.math.BigDecimal;

public class MeBalanceActivity extends BaseActivity implements View.OnClickListener {

	// 收支明细
	private RelativeLayout me_balance_c;
	// 余额
	private RelativeLayout me_balance_y;
	// 提现
	private RelativeLayout me_balance_ye;
	//余额
	private TextView me_balance_yue;
	
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_balance);
		context = this;
		initView();
		initDate();
		initLIis();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		me_balance_c = (RelativeLayout) findViewById(R.id.me_balance_c);
		me_balance_y = (RelativeLayout) findViewById(R.id.me_balance_y);
		me_balance_ye = (RelativeLayout) findViewById(R.id.me_balance_ye);
		me_balance_yue = (TextView) findViewById(R.id.me_balance_yue);
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		bindExit();
		setHeadName("我的余额");
	}

	/**
	 * 初始化监听事件
	 */
	private void initLIis() {
		me_balance_c.setOnClickListener(this);
		me_balance_y.setOnClickListener(this);
		me_balance_ye.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//保留两位小数点保留2位 四舍五入 ROUND_HALF_UP、
		BigDecimal bd = new BigDecimal(PreferredApplication.UserPF.readBalance()).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		me_balance_yue.setText(bd.toString() + "元");
	}
	
	@Override
	public void onClick(View v) {
		// A new Intent is built on every click. Only the payments row adds the WEB_TITLE and
		// WEB_URL extras.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.me_balance_c:
			i.setClass(context, BalanceOfPaymentsActivity.class);
			i.putExtra("WEB_TITLE", "收支明细");
			i.putExtra("WEB_URL", "userMoneyAdd");
			break;
		case R.id.me_balance_y:
			i.setClass(context, YuEActivity.class);
			break;
		case R.id.me_balance_ye:
			i.setClass(context, BalanceCashWithdrawalActivity.class);
			break;

		default:
			break;
		}
		startActivity(i);
	}

}
