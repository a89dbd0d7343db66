/*
 * Pays for a new errand. The errand fields arrive as string extras and the balance is shown.
 * initDate asks the server for the distance fee, which the Distance handler writes into paotuifei.
 * The pay button first uploads the voice description, then creates the errand with the fee and the
 * chosen zh_type. Balance payment ends there, while the other types hand the returned charge to
 * ping and keep its orderid. The payment result returns in onActivityResult, where a cancel or
 * fail deletes that order through delete.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BasePingActivity;
import com.obveria.zhongshengpreferred.entity.PaotuiFeiEntity;

public class PaotuiPaymentActivity extends BasePingActivity implements
		View.OnClickListener {
	private Context context;
	/**
	 * Created with the field, so it exists before initDate passes it to getTopDistance as the fee
	 * callback.
	 */
	private Distance distance = new Distance();
	private TextView paotui_yue;
	private RadioButton alipay_rb;
	private RadioButton arrive_wx;
	private RadioButton arrive_yue;
	private Button paotui_zhifu;
	// Payment type: 1 = Alipay, 2 = WeChat, 3 = balance
	private String zh_type = "3";
	/**
	 * Copied from the same-named intent extras in initDate and forwarded unchanged to
	 * getSendPaotui.
	 */
	private String zh_class;
	private String zh_tel;
	private String zh_title;
	private String zh_desc;
	private String zh_address_lat;
	private String zh_address_lng;
	private String zh_address_name;
	private String zh_over_lat;
	private String zh_over_lng;
	private String zh_over_name;
	private String time;
	private TextView paotuifei;
	/**
	 * Taken from the ping metadata after a non-balance order is created. It stays null until then,
	 * and delete sends it.
	 */
	private String orderid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paotui_payment);
		context = this;
		initView();
		initDate();
		initList();
	}

	private void initView() {
		paotuifei = (TextView) findViewById(R.id.paotuifei);
		paotui_yue = (TextView) findViewById(R.id.paotui_yue);
		alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);
		arrive_wx = (RadioButton) findViewById(R.id.arrive_wx);
		arrive_yue = (RadioButton) findViewById(R.id.arrive_yue);
		paotui_zhifu = (Button) findViewById(R.id.paotui_zhifu);
	}

	private void initDate() {
		bindExit();
		setHeadName("支付");
		zh_title = getIntent().getStringExtra("zh_title");
		zh_desc = getIntent().getStringExtra("zh_desc");
		zh_address_lat = getIntent().getStringExtra("zh_address_lat");
		zh_address_lng = getIntent().getStringExtra("zh_address_lng");
		zh_address_name = getIntent().getStringExtra("zh_address_name");
		zh_over_lat = getIntent().getStringExtra("zh_over_lat");
		zh_over_lng = getIntent().getStringExtra("zh_over_lng");
		zh_over_name = getIntent().getStringExtra("zh_over_name");
		zh_tel = getIntent().getStringExtra("zh_tel");
		time = getIntent().getStringExtra("time");
		zh_class = getIntent().getStringExtra("zh_class");
		paotui_yue.setText(PreferredApplication.UserPF.readBalance());
		AppAction.getInstance().getTopDistance(context, zh_address_lat,
				zh_address_lng, zh_over_lat, zh_over_lng, distance);

	}

	private void initList() {
		alipay_rb.setOnClickListener(this);
		arrive_wx.setOnClickListener(this);
		arrive_yue.setOnClickListener(this);
		paotui_zhifu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each option branch checks one button and unchecks the other two, so the visible choice
		// matches zh_type.
		case R.id.alipay_rb:
			zh_type = "1";
			alipay_rb.setChecked(true);
			arrive_wx.setChecked(false);
			arrive_yue.setChecked(false);
			break;
		case R.id.arrive_wx:
			zh_type = "2";
			alipay_rb.setChecked(false);
			arrive_wx.setChecked(true);
			arrive_yue.setChecked(false);
			break;
		case R.id.arrive_yue:
			alipay_rb.setChecked(false);
			arrive_wx.setChecked(false);
			arrive_yue.setChecked(true);
			zh_type = "3";
			break;
		case R.id.paotui_zhifu:
			// No fee yet (the distance request has not answered or failed): nothing to pay.
			if (paotuifei.length() == 0) {
				break;
			}
			// The order is created only inside the upload's success callback, so a failed upload
			// creates nothing. The upload returns yz_img, which is sent as the description in
			// place of zh_desc. The fee is sent as its text minus the last character, so "12元"
			// goes out as "12".
			AppAction.getInstance().getyz_upload_pic(context, zh_desc, new HttpResponseHandler() {
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					String mp = FastJsonUtils.getStr(baseJson.getObj(),"yz_img");
					// The fee text ends with a currency unit character, which is cut off
					AppAction.getInstance().getSendPaotui(context, zh_class, zh_title, mp, zh_address_lat, zh_address_lng, zh_address_name, 
							zh_over_lat, zh_over_lng, zh_over_name, zh_tel, paotuifei.getText()
							.toString().substring(0,paotuifei.getText().toString().length()-1), 
							zh_type, time, new HttpResponseHandler() {
						
						@Override
						public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
							// Balance payment ("3") completes with this response. For the other
							// types, the ping object goes to the inherited ping, and its
							// metadata.orderid is kept so a cancelled or failed payment can delete
							// the order.
							if(zh_type.equals("3")){
								ToastUtil.Show(context, baseJson.getMessage());
								finish();
							}else{
							ping(FastJsonUtils.getStr(baseJson.getObj(), "ping"));
							String metadata=FastJsonUtils.getStr(FastJsonUtils.getStr(baseJson.getObj(), "ping"),"metadata");
							orderid=FastJsonUtils.getStr(metadata,"orderid");
							}
						}

						@Override
						public void onResponeseFail(BaseJsonEntity baseJson) {
							super.onResponeseFail(baseJson);
							ToastUtils.show(context, baseJson.getMessage());
						}
					});
				}
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
				}
			});

			break;
		}
	}

	/**
	 * Callback for getTopDistance: writes the tier price with a trailing 元 into paotuifei, which
	 * the pay click later checks and strips.
	 */
	private class Distance extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// Fee tier by distance (in metres, as the form screens read it): up to 5 km uses
			// price_one, over 5 up to 10 km uses price_two, over 10 km uses price_three.
			PaotuiFeiEntity fee = FastJsonUtils.parseObject(baseJson.getObj(),
					PaotuiFeiEntity.class);
			if (fee.getZhiyuang() / 1000 <= 5) {
				paotuifei.setText(fee.getPrice_one() + "元");
			} else if (fee.getZhiyuang() / 1000 > 5 && fee.getZhiyuang() / 1000 <= 10) {
				paotuifei.setText(fee.getPrice_two() + "元");
			} else if (fee.getZhiyuang() / 1000 > 10) {
				paotuifei.setText(fee.getPrice_three() + "元");
			}

		}

		/**
		 * On failure paotuifei stays empty, so the pay button does nothing.
		 */
		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			ToastUtils.show(context, baseJson.getMessage());

		}
	}
	/**
	 * Only results with this request code are handled in onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is examined. After a "success" finish the code goes on, but neither
		// "cancel" nor "fail" matches, so no delete runs.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				if ("success".equals(result)) {
					finish();
				}
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg");
				String canceldText = getResources().getString(R.string.pay_cancel);
				String failText = getResources().getString(R.string.pay_fail);
				if ("cancel".equals(result)) {
					showMsg(canceldText);
					delete();
				} else if ("fail".equals(result)) {
					showMsg(failText);
					delete();
					
				}
			}
		}
	}
	
	/**
	 * Asks the server to remove the order with orderid; the response body is not used.
	 */
	private void delete() {
		AppAction.getInstance().getsendDel(context, orderid, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			}
		});
	}
	
	

}
