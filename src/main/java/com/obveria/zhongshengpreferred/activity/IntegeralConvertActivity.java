/*
 * Confirmation form for exchanging points for the gift passed in the "gift" extra. The user picks
 * a quantity with plus and minus buttons, enters name, phone and address, and submits through
 * AppAction.getAddIntegeal. The quantity text view holds the current count. Each button reads it,
 * computes a new total from the gift's integral value and rewrites both the count and the total
 * label, and the submit step later parses the total back from that label. A progress dialog is
 * shown before the request and dismissed in onResponesefinish.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.IntegeralShopEntity;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

public class IntegeralConvertActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context = this;
	private TextView convert_name;
	private TextView convert_price;
	private TextView convert_total_price;
	private ImageButton convert_reduce;
	private TextView convert_num_edit;
	private ImageButton convert_plus;
	private IntegeralShopEntity giftCenterSonEntity;
	private EditText name_edit;
	private EditText phone_edit;
	private LinearLayout convert_btn;
	/**
	 * User's points balance; the plus button will not let the total go above it.
	 */
	private int index_all;
	private TextView integral_convert_number;
	private EditText address_edit;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_convert);
		giftCenterSonEntity = (IntegeralShopEntity) getIntent()
				.getSerializableExtra("gift");
		initView();
		setLis();
		// initInfo must run after initView, because it writes into the views found there, and it
		// needs the gift extra read above.
		initInfo();

	}

	private void initView() {
		bindExit();
		setHeadName("确认兑换");
		convert_name = (TextView) findViewById(R.id.convert_name);
		convert_price = (TextView) findViewById(R.id.convert_price);
		convert_total_price = (TextView) findViewById(R.id.convert_total_price);
		convert_plus = (ImageButton) findViewById(R.id.convert_plus);
		convert_reduce = (ImageButton) findViewById(R.id.convert_reduce);
		convert_num_edit = (TextView) findViewById(R.id.convert_num_edit);
		name_edit = (EditText) findViewById(R.id.name_edit);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		convert_btn = (LinearLayout) findViewById(R.id.convert_btn);
		// parseInt is used here, so the stored balance must be a plain integer string or onCreate
		// throws NumberFormatException.
		index_all = Integer.parseInt(PreferredApplication.UserPF.readUserPayPoint());
		integral_convert_number = (TextView) findViewById(R.id.integral_convert_number);
		integral_convert_number.setText(PreferredApplication.UserPF.readUserPayPoint());
		
		address_edit=(EditText) findViewById(R.id.address_edit);

	}

	private void setLis() {
		convert_plus.setOnClickListener(this);
		convert_reduce.setOnClickListener(this);
		convert_btn.setOnClickListener(this);
	}

	private void initInfo() {
		convert_name.setText(giftCenterSonEntity.getName());
		convert_price.setText(giftCenterSonEntity.getIntegral() + "积分");
		convert_num_edit.setText("1");
		convert_total_price.setText(giftCenterSonEntity.getIntegral()
				* Integer.valueOf(convert_num_edit.getText().toString()) + "积分");

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.convert_plus:
			int num_plus = Integer.valueOf(convert_num_edit.getText()
					.toString());
			// The total for quantity plus one is computed before anything changes. Example:
			// integral 100, balance 250 and quantity 2 give 300, which exceeds 250, so the
			// quantity stays at 2 and a toast is shown.
			float index = giftCenterSonEntity.getIntegral()
					* (Integer.valueOf(convert_num_edit.getText().toString()) + 1);
			if (index<=index_all) {
				convert_num_edit.setText("" + (num_plus + 1));
				// Because index is a float, the label shows a decimal form such as 300.0积分 after
				// this step.
				convert_total_price.setText(index + "积分");
			}else{
				ToastUtil.Show(context, "已大于您的积分上限!");
				}
			break;
		case R.id.convert_reduce:
			int num_reduce = Integer.valueOf(convert_num_edit.getText()
					.toString());
			// The quantity never drops below 1; pressing minus at 1 does nothing.
			if (num_reduce > 1) {
				convert_num_edit.setText("" + (num_reduce - 1));
				convert_total_price.setText(giftCenterSonEntity.getIntegral()
						* Integer.valueOf(convert_num_edit.getText().toString())
						+ "积分");
			}

			break;

		case R.id.convert_btn:
			// Only the length is checked: exactly 11 characters are required before the other
			// fields are validated.
			if(phone_edit.getText().toString().length()!=11){
				ToastUtil.Show(this, "请输入正确的手机号");
				return;
			}
			if (ValidateUtil.inNotNull(name_edit, "姓名")&&ValidateUtil.inNotNull(address_edit, "收货地址")) {
				PRogDialog.showProgressDialog(context, "提交兑换中......");
				// The total is sent as the total label minus its last two characters, the 积分
				// suffix, so 200积分 is sent as 200.
				AppAction.getInstance().getAddIntegeal(context,
						name_edit.getText().toString(),
						convert_num_edit.getText().toString(),
						giftCenterSonEntity.getId(),
						convert_total_price.getText().toString().substring(0, convert_total_price.getText().toString().length()-2),
						phone_edit.getText().toString(),
						address_edit.getText().toString(),

						new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								// On success the server message is shown and the screen closes; on
								// failure the screen stays open with the form unchanged, so the
								// user can submit again.
								ToastUtil.Show(context, baseJson.getMessage());
								finish();
							}

							@Override
							public void onResponeseFail(Throwable reason,
									String e) {
								ToastUtil.Show(context, e);
							}

							@Override
							public void onResponesefinish() {
								// The dialog is closed only in this callback, not in the success
								// or failure handlers.
								PRogDialog.ProgressDialogDismiss();
							}

						});
			}
			
			break;
		default:
			break;
		}
	}

}
