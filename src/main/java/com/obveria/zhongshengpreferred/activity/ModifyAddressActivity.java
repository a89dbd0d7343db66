/*
 * Edits a delivery address and sends it to the server. When an "address_id" extra is present, the
 * form is pre-filled from intent extras. A map row lets the user pick a location in
 * SaelectAddressActivity, and the header's right text submits the form. Submission validates the
 * fields and sends them, with lat, lng and address_id, through AppAction. On success it may update
 * the stored default address, then returns RESULT_OK. The fields lat and lng are shared by
 * initInfo, the map result and send, so the last value written to them is the one sent.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

public class ModifyAddressActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout address_add_map;
	private EditText name;
	private EditText phone;
	private TextView address_add_text;
	private EditText address_add_address_1;
	/**
	 * Null unless the screen was opened with an "address_id" extra. It is sent as-is with the
	 * request and compared with the stored default address ID on success.
	 */
	private String address_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_add);
		initView();
		initInfo();
	}

	private void initView() {
		name = (EditText) findViewById(R.id.address_add_name);
		phone = (EditText) findViewById(R.id.address_add_phone);
		address_add_text = (TextView) findViewById(R.id.address_add_text);
		address_add_address_1 = (EditText) findViewById(R.id.address_add_address_1);
		address_add_map = (RelativeLayout) findViewById(R.id.address_add_map);
	}

	private void initInfo() {
		bindExit();
		setHeadName("添加地址");
		setHeadTextClickR(R.string.address_r_text, this);
		address_add_map.setOnClickListener(this);
		// The presence of "address_id" alone decides edit mode. Without it, every field stays
		// empty, and lat and lng stay null until a map result sets them.
		if (getIntent().getStringExtra("address_id") != null) {
			name.setText(getIntent().getStringExtra("getConsignee"));
			phone.setText(getIntent().getStringExtra("getPhone_tel"));
			address_add_text.setText(getIntent().getStringExtra("getAddress"));
			address_id = getIntent().getStringExtra("address_id");
			address_add_address_1.setText(getIntent().getStringExtra(
					"address_info"));
			lat = getIntent().getStringExtra("lat");
			lng = getIntent().getStringExtra("lng");
		}

	}

	private void send() {
		// The checks short-circuit in the order phone, address detail, name. The request is sent
		// only when all three pass, and the remaining checks are skipped once one fails.
		if (ValidateUtil.isPhoneNum(phone)
				&& ValidateUtil.inNotNull(address_add_address_1, "收货地址")
				&& ValidateUtil.inNotNull(name, "收货人姓名")) {
			PRogDialog.showProgressDialog(this, "提交中......");
			AppAction.getInstance().getAddressList(this, "2",
					phone.getText().toString(),
					address_add_text.getText().toString(),
					address_add_address_1.getText().toString(), lat, lng,
					address_id, name.getText().toString(), 1,
					new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							// Refresh the stored default address only when it is the one being edited
							if (address_id != null
									&& address_id.equals(PreferredApplication.UserPF
									.readAddressId())) {
								PreferredApplication.UserPF
										.saveAddressId(address_id);
								// The saved line is the picked address followed directly by the
								// detail with no separator. For example, "A区" and "5号" give
								// "A区5号".
								PreferredApplication.UserPF
										.saveAddressSel(address_add_text
												.getText().toString()
												+ address_add_address_1
														.getText().toString());
								PreferredApplication.UserPF
										.saveAddressName(name.getText()
												.toString());
								PreferredApplication.UserPF
										.saveAddressPhone(phone.getText()
												.toString());
							}
							ToastUtil.Show(ModifyAddressActivity.this,
									baseJson.getMessage());
							// RESULT_OK is set only on success. A failed request leaves this
							// screen open for another attempt.
							setResult(RESULT_OK);
							finish();
						}

						@Override
						public void onResponeseFail(Throwable reason, String e) {
							ToastUtil.Show(ModifyAddressActivity.this, e);
							super.onResponeseFail(reason, e);
						}

						@Override
						public void onFinish() {
							PRogDialog.ProgressDialogDismiss();
							super.onFinish();
						}
					});
		}

	}

	/**
	 * Coordinates of the picked address. In add mode they are null until the map result arrives,
	 * and they are sent as null if it never does.
	 */
	private String lat;
	private String lng;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			send();
			break;
		case R.id.address_add_map:
			Intent intent = new Intent();
			intent.setClass(this, SaelectAddressActivity.class);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This matches on the result code 100, not the request code. Only a result returned with
		// code 100 and non-null data updates the address text and coordinates.
		switch (resultCode) {
		case 100:
			if (data != null) {
				address_add_text.setText(data.getStringExtra("address"));
				lat = data.getStringExtra("lat");
				lng = data.getStringExtra("lng");
			}
			break;

		default:
			break;
		}

	}
}
