/*
 * Recharges the account balance. The user picks one of two payment methods and types an amount.
 * Submit checks the input and asks AppAction for a recharge, then passes the response's "ping"
 * field to the inherited ping method. Results that come back under request code 1 either close the
 * screen on success or show a cancel or fail message.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BasePingActivity;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

/**
 * 余额充值
 * 
 */
public class BalanceRechargeActivity  extends BasePingActivity implements
		 View.OnClickListener {

	private Context context;

	private RadioButton alipay_rb,arrive_wx;

	private Button submit;
	/**
	 * Payment method chosen. "0" means none yet, the first button sets "1" and the second sets
	 * "2". Submit refuses to send while it is still "0".
	 */
	private String type="0";
	private EditText balancce_recharge_edit;
	
	/**
	 * Only activity results that carry this code are handled in onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_recharge);
		context = this;

		initView();
		initDate();
		initLIis();

	}

	
	private void initView() {
		alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);
		arrive_wx = (RadioButton) findViewById(R.id.arrive_wx);
		submit = (Button) findViewById(R.id.submit);
		balancce_recharge_edit = (EditText) findViewById(R.id.balancce_recharge_edit);
	}

	private void initDate() {
		bindExit();
		setHeadName("我的余额");
	}

	private void initLIis() {
		alipay_rb.setOnClickListener(this);
		arrive_wx.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each radio click checks its own button and unchecks the other by hand, so at most one
		// stays checked and type matches the visible choice.
		switch (v.getId()) {
		case R.id.alipay_rb:
			alipay_rb.setChecked(true);
			arrive_wx.setChecked(false);
			type = "1";
			break;
		case R.id.arrive_wx:
			alipay_rb.setChecked(false);
			arrive_wx.setChecked(true);
			type = "2";
			break;
		case R.id.submit:
			// The checks run in order and stop at the first failure: the amount field must be
			// non-empty, then a method must be chosen, then the amount must be at least 1.
			if(ValidateUtil.inNotNull(balancce_recharge_edit, "充值金额")){
				if(!type.equals("0")){
					// The trimmed text is parsed as a double. For example, "0.5" shows the
					// minimum-amount toast and "1" goes on to the request.
					if(Double.valueOf(balancce_recharge_edit.getText().toString().trim())>=1){
						PRogDialog.showProgressDialog(context, "加载中...");
						// Sends the method code and the amount text. The progress dialog shown
						// just above is closed in onResponesefinish.
						AppAction.getInstance().getMyRecharge(context,
								type,balancce_recharge_edit.getText().toString(),
								new HttpResponseHandler() {

									@Override
									public void onResponeseSucess(int code,
																  BaseJsonEntity baseJson) {
										// The "ping" field is read from the response's obj and
										// handed to the ping method inherited from
										// BasePingActivity.
										ping(FastJsonUtils.getStr(baseJson.getObj(), "ping"));
									}

									@Override
									public void onResponeseFail(BaseJsonEntity baseJson) {
										super.onResponeseFail(baseJson);
										ToastUtils.show(context, baseJson.getMessage());
									}
									
									@Override
									public void onResponesefinish() {
										super.onResponesefinish();
										PRogDialog.ProgressDialogDismiss();
									}
								});
					}else{
						ToastUtils.show(context, "输入金额不能小于1元");
					}
				}else{
					ToastUtils.show(context, "请选择支付方式！");
				}
			}
			break;
		default:
			break;
		}

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == RESULT_OK) {
				// Result strings are "success", "fail" or "cancel", read from the returned
				// intent's extras.
				String result = data.getExtras().getString("pay_result");
				/**
				 * 处理返回值
				 * "success" - payment succeed
				 * "fail"    - payment failed
				 * "cancel"  - user canceld
				 */
				if ("success".equals(result)) {
					// finish() does not return, so the lines below still run. With "success",
					// neither message branch matches, so no dialog appears.
					finish();
				}
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
				String canceldText = getResources().getString(
						R.string.pay_cancel);
				String failText = getResources().getString(R.string.pay_fail);
				// A cancel or a failure shows the matching string resource through showMsg. Any
				// other result shows nothing.
				if ("cancel".equals(result)) {
					showMsg(canceldText);
				} else if ("fail".equals(result)) {
					showMsg(failText);
				}
			}
		}
	}

}
