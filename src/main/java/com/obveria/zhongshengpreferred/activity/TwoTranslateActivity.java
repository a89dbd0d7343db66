/*
 * Lets the user pick a payment method for an order and starts the payment. A radio tap records the
 * choice in type. The pay button then either charges the account balance directly, or asks the
 * server for payment data and hands it to the Alipay helper or the WeChat SDK. Order id, amount
 * and order number come from Intent extras, and the "s" extra selects which server call is made.
 */
package com.obveria.zhongshengpreferred.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import cn.trinea.android.common.util.ToastUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BasePingActivity;
import com.obveria.zhongshengpreferred.utils.utils.MyALipayUtils;

public class TwoTranslateActivity extends BasePingActivity implements View.OnClickListener {
	/**
	 * The three radios are checked by hand in onClick, so exactly one stays checked after any tap.
	 */
	private RadioButton alipay_rb, arrive_wx, yue_rad;
	private Button two_translate;
	/**
	 * type stays null until a payment radio is tapped; paying asks for a choice first.
	 */
	private String type; // 1支付宝2微信3余额
	/**
	 * Intent extras id, zh_moneys and zh_orders, passed unchanged to the payment calls.
	 */
	private String id, zh_moneys, zh_orders;
	private Context contex;
	private static final int REQUEST_CODE_PAYMENT = 1;
	/**
	 * WeChat API handle. It is created and registered under the app id in onCreate, before onClick
	 * can use it to send a PayReq.
	 */
	private IWXAPI api;
	private String aa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two_translate);
		aa = getIntent().getStringExtra("aa");
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		contex = TwoTranslateActivity.this;
		// initView must run before initLis, which attaches listeners to the views it binds.
		initView();
		initInfo();
		initLis();
	}

	private void initLis() {
		alipay_rb.setOnClickListener(this);
		arrive_wx.setOnClickListener(this);
		yue_rad.setOnClickListener(this);
		two_translate.setOnClickListener(this);
	}

	private void initInfo() {
		setHeadName("选择付款方式");
		bindExit();
		id = getIntent().getStringExtra("id");
		zh_moneys = getIntent().getStringExtra("zh_moneys");
		zh_orders = getIntent().getStringExtra("zh_orders");
	}

	private void initView() {
		alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);
		arrive_wx = (RadioButton) findViewById(R.id.arrive_wx);
		yue_rad = (RadioButton) findViewById(R.id.yue_rad);
		two_translate = (Button) findViewById(R.id.two_translate);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alipay_rb:
			alipay_rb.setChecked(true);
			yue_rad.setChecked(false);
			arrive_wx.setChecked(false);
			type = "1";
			break;
		case R.id.arrive_wx:
			alipay_rb.setChecked(false);
			arrive_wx.setChecked(true);
			yue_rad.setChecked(false);
			type = "2";
			break;
		case R.id.yue_rad:
			alipay_rb.setChecked(false);
			arrive_wx.setChecked(false);
			yue_rad.setChecked(true);
			type = "3";
			break;
		case R.id.two_translate:
			if (type == null) {
				ToastUtils.show(contex, "请选择支付方式");
			} else if (type.equals("3")) {
				// Balance payment. Success opens HightLifeSubmitResult with is=true and closes
				// this screen. Failure shows the server message and keeps the screen open so
				// another method can be chosen.
				HttpResponseHandler paid = new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int what, BaseJsonEntity info) {
						Intent intent = new Intent(contex, HightLifeSubmitResult.class);
						intent.putExtra("is", true);
						startActivity(intent);
						finish();
					}

					@Override
					public void onResponeseFail(BaseJsonEntity info) {
						super.onResponeseFail(info);
						ToastUtils.show(contex, info.getMessage());
					}
				};
				// a high-life order ("s" is "2") is paid from the balance at its own key
				if ("2".equals(getIntent().getStringExtra("s"))) {
					AppAction.getInstance().getPlaybalancePaid(contex, id, zh_moneys, paid);
				} else {
					AppAction.getInstance().getBalancePaid(contex, id, zh_moneys, paid);
				}
			} else {
				String s = getIntent().getStringExtra("s");
				// Alipay and WeChat share one server call that receives type and s. On success,
				// the branch for the chosen type reads the paymessage field from obj.
				AppAction.getInstance().getAddPingMoney(contex, zh_moneys, zh_orders, id, s, type, new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int what, BaseJsonEntity info) {
						if (type.equals("1")){
							// For Alipay, paymessage is passed as-is to MyALipayUtils, which
							// starts the payment from this activity.
							String obj = FastJsonUtils.getStr(info.getObj(),"paymessage");
							MyALipayUtils.ALiPayBuilder builder = new MyALipayUtils.ALiPayBuilder();
							builder.build().toALiPay(TwoTranslateActivity.this,obj);
						}else if(type.equals("2")){
							// For WeChat, paymessage is itself a JSON object. Its seven fields
							// fill the PayReq one to one, with the key "package" going to
							// packageValue.
							String obj = FastJsonUtils.getStr(info.getObj(),"paymessage");
							String appid = FastJsonUtils.getStr(obj, "appid");
							String noncestr = FastJsonUtils.getStr(obj, "noncestr");
							String packag = FastJsonUtils.getStr(obj, "package");
							String partnerid = FastJsonUtils.getStr(obj, "partnerid");
							String prepayid = FastJsonUtils.getStr(obj, "prepayid");
							String sign = FastJsonUtils.getStr(obj, "sign");
							String timestamp = FastJsonUtils.getStr(obj, "timestamp");
							PayReq req = new PayReq();
							req.appId = appid;
							req.partnerId = partnerid;
							req.prepayId = prepayid;
							req.packageValue = packag;
							req.nonceStr = noncestr;
							req.timeStamp = timestamp;
							req.sign = sign;
							api.sendReq(req);
						}
					}
					@Override
					public void onResponeseFail(BaseJsonEntity info) {
                        super.onResponeseFail(info);
						ToastUtils.show(contex, info.getMessage());
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 处理支付返回的结果
		 */

		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Only RESULT_OK for request code 1 is handled, and the "pay_result" extra chooses the
			// outcome.
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				/**
				 * 处理返回值 "success" - payment succeed "fail" - payment failed
				 * "cancel" - user canceld
				 */
				if ("success".equals(result)) {
					// finish() does not return from this method. The checks below never match
					// "success", so no message follows a successful payment.
					finish();
					// 支付成功
				}
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg");
				String cancel = getResources().getString(R.string.pay_cancel);
				String fail = getResources().getString(R.string.pay_fail);
				// "cancel" and "fail" show the matching string resource. Any other result shows
				// nothing.
				if ("cancel".equals(result)) {
					showMsg(cancel);
				} else if ("fail".equals(result)) {
					showMsg(fail);
				}
			}
		}
	}
}
