/*
 * Collects a withdrawal amount and the payee's name, card number, bank and phone, checks them, and
 * submits the request. onClick runs the ValidateUtil checks in a fixed order and stops at the
 * first failure. The amount is then parsed and must be at least 100. Only then does
 * submitWithdrawal show a progress dialog and send the field texts through AppAction, whose
 * callbacks report the server message and close the dialog.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

public class BalanceCashWithdrawalActivity extends BaseActivity implements OnClickListener{

	private EditText withdrawal_price;
	private EditText withdrawal_name;
	private EditText withdrawal_card_no;
	private EditText withdrawal_bank;
	private EditText withdrawal_tel;
	private Context context;
	private Button submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_cash_withdrawal);
		this.context = this;
		initView();
		initDate();
	}

	private void initDate() {
		bindExit();
		setHeadName("余额提现");
		
		submit.setOnClickListener(this);
		
	}

	private void initView() {
		
		withdrawal_price = (EditText) findViewById(R.id.withdrawal_price);
		withdrawal_name = (EditText) findViewById(R.id.withdrawal_name);
		withdrawal_card_no = (EditText) findViewById(R.id.withdrawal_card_no);
		withdrawal_bank = (EditText) findViewById(R.id.withdrawal_bank);
		withdrawal_tel = (EditText) findViewById(R.id.withdrawal_tel);
		
		submit = (Button) findViewById(R.id.submit);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			
			// Only the first failing field is reported; the phone format check runs last, after
			// all four fields are non-empty.
			if(!ValidateUtil.inNotNull(withdrawal_price,"提现金额")){
				return;
			} else if(!ValidateUtil.inNotNull(withdrawal_name,"姓名")){
				return;
			} else if(!ValidateUtil.inNotNull(withdrawal_card_no,"银行卡号")){
				return;
			} else if(!ValidateUtil.inNotNull(withdrawal_bank,"银行")){
				return;
			} else if(!ValidateUtil.isPhoneNum(withdrawal_tel)){
				return;
			}
			
			// The amount may have decimals, such as "100.5"; a lone "." is no number.
			double num;
			try {
				num = Double.valueOf(withdrawal_price.getText().toString());
			} catch (NumberFormatException e) {
				ToastUtil.Show(context, "您输入的金额异常，请输入正确数值");
				return;
			}
			// Minimum amount is 100: "99.99" is refused, while "100" or "150.5" goes on to
			// submission.
			if(num<100){
				ToastUtil.Show(context, "提现金额不能少于100");
				return;
			}else{
				submitWithdrawal();
			}
			
			break;
		default:
			break;
		}
	}

	private void submitWithdrawal() {
		PRogDialog.showProgressDialog(context, "加载中...");
		// Sends the field texts as typed, not the parsed number, so "100.50" reaches the server
		// unchanged.
		AppAction.getInstance().getUserEnjoy(context,withdrawal_card_no.getText().toString(),withdrawal_name.getText().toString(),
				withdrawal_price.getText().toString(), withdrawal_tel.getText().toString(), 
				withdrawal_bank.getText().toString(), new HttpResponseHandler(){

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						// On success the server's message is shown and the screen closes.
						ToastUtil.Show(context, baseJson.getMessage());
						finish();
					}

					@Override
					public void onResponeseFail(BaseJsonEntity baseJson) {
						// On a failed response the server's message is shown and the form stays
						// open for another try.
						super.onResponeseFail(baseJson);
						ToastUtils.show(context, baseJson.getMessage());
						
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						PRogDialog.ProgressDialogDismiss();
					}
			
		});
	}
}
