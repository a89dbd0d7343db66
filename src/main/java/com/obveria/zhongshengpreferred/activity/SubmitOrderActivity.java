/*
 * Checkout screen: the goods to order arrive in the "data" extra, with freight and total in "yun"
 * and "sum". The saved delivery address comes from UserPF and is re-read on every resume, so a
 * choice made in AddressListActivity appears on return. The user picks a payment method, a
 * delivery time and an optional remark, and the confirm button checks these and login before
 * submitting through getYZMarketOrder. On success the ordered items leave the local cart, and the
 * flow goes to Alipay, WeChat pay or straight to HightLifeSubmitResult by method. onActivityResult
 * handles payment results and the remark editor's text.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.SubmitOrderAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BasePingActivity;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;
import com.obveria.zhongshengpreferred.entity.SubmitOrderJson;
import com.obveria.zhongshengpreferred.fragment.CartNewFragment;
import com.obveria.zhongshengpreferred.utils.DateTimePickDialogUtil;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.utils.utils.MyALipayUtils;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

//提交订单
public class SubmitOrderActivity extends BasePingActivity implements View.OnClickListener{
	private LinearLayout address,arrive_pay_layout;
	private ListView submit_lis;
	//选择地址
	private TextView address_text,add,name,phone,time_sel,total_money,remark_text,freight_price;
	private String address_id="";
	private String address_phone ="";
	private LinearLayout time,remark,sure_btn;
	private RadioButton alipay_rb,arrive_rb,yue_rad,arrive_wx;
	private int hourOfDay = Calendar.getInstance().get( Calendar.HOUR_OF_DAY );
	private int minute = Calendar.getInstance().get( Calendar.MINUTE );
	/**
	 * Payment method code sent with the order: "1" Alipay, "2" WeChat, "3" balance (yue_rad), "4"
	 * arrive_rb. It stays null until a payment button is tapped, and submit refuses to proceed
	 * while it is null.
	 */
	private String type;
	private Context contex;
	/**
	 * Remark text sent with the order; it is edited in InputTextActivity and comes back through
	 * request 44.
	 */
	private String remark_string="";
	private TextView submit_yue_text;
	//确认订单接收商品信息
	private List<PreferredRightListEntity> list;
	private SubmitOrderAdapter adapter;
	private String extraA;
	private List<PreferredRightListEntity> slist;
	private List<String> mlist = new ArrayList<String>();
	/**
	 * Request code whose result carries the pay_result, error_msg and extra_msg extras read in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT=1;
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		// The WeChat handle is created and registered with the same app id, and api.sendReq in the
		// submit callback uses this handle.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		extraA=getIntent().getStringExtra("a");
		mlist  = getIntent().getStringArrayListExtra("list");
		arrive_pay_layout=(LinearLayout)findViewById(R.id.arrive_pay_layout);
		contex=this;
		// initView must come before initInfo, which writes into the views it finds, and initLis
		// attaches listeners to those same views.
		initView();
		initInfo();
		initLis();
	}
	private void initView() {
		submit_lis=(ListView)findViewById(R.id.submit_lis);
		address_text=(TextView)findViewById(R.id.address_text);
		name=(TextView)findViewById(R.id.name);
		add=(TextView)findViewById(R.id.name);
		phone=(TextView)findViewById(R.id.phone);
		address=(LinearLayout)findViewById(R.id.address);
		time_sel=(TextView)findViewById(R.id.time_sel);
		time=(LinearLayout)findViewById(R.id.time);
		alipay_rb=(RadioButton)findViewById(R.id.alipay_rb);
		arrive_wx=(RadioButton)findViewById(R.id.arrive_wx);
		arrive_rb=(RadioButton)findViewById(R.id.arrive_rb);
		total_money=(TextView)findViewById(R.id.total_money);
		remark=(LinearLayout)findViewById(R.id.remark);
		remark_text=(TextView)findViewById(R.id.remark_text);
		sure_btn=(LinearLayout)findViewById(R.id.sure_btn);
		freight_price=(TextView)findViewById(R.id.freight_price);
		yue_rad=(RadioButton)findViewById(R.id.yue_rad);
		submit_yue_text=(TextView)findViewById(R.id.submit_yue_text);
	}
	private void initInfo() {
		// These goods fill the list, are serialized on submit and are removed from the cart after
		// a successful order.
		list=(List<PreferredRightListEntity>) getIntent().getSerializableExtra("data");
		adapter=new SubmitOrderAdapter(contex,list);
		submit_lis.setAdapter(adapter);
		setHeadName("提交订单");
		bindExit();
		address_id = PreferredApplication.UserPF.readAddressId();
		String  address_sel = PreferredApplication.UserPF.readAddressSel();
		String address_name = PreferredApplication.UserPF.readAddressName();
		address_phone = PreferredApplication.UserPF.readAddressPhone();
		address_text.setText(address_sel);
		name.setText(address_name);
		phone.setText(address_phone);
		// Freight and total arrive as string extras, are rounded by MathUtils.round2 and get a 元
		// suffix. The submit code strips that last character from the freight text before sending
		// it.
		freight_price.setText(MathUtils.round2(getIntent().getStringExtra("yun"))+"元");
		total_money.setText(MathUtils.round2(getIntent().getStringExtra("sum"))+"元");
		// The balance is turned into a string with +"" because round2 is given a string here as
		// well.
		submit_yue_text.setText(MathUtils.round2(PreferredApplication.UserPF.readBalance()+"")+"元");
	}

	private void initLis() {
		address.setOnClickListener(this);
		time_sel.setOnClickListener(this);
		alipay_rb.setOnClickListener(this);
		arrive_wx.setOnClickListener(this);
		arrive_rb.setOnClickListener(this);
		yue_rad.setOnClickListener(this);
		remark.setOnClickListener(this);
		sure_btn.setOnClickListener(this);
		time.setOnClickListener(this);
	}
	@Override
	protected void onResume() { 
		super.onResume();
		// Same reads as initInfo, repeated so that an address picked while this screen was hidden
		// is shown when it comes back.
		address_id = PreferredApplication.UserPF.readAddressId();
		String  address_sel = PreferredApplication.UserPF.readAddressSel();
		String address_name = PreferredApplication.UserPF.readAddressName();
		address_phone = PreferredApplication.UserPF.readAddressPhone();
		address_text.setText(address_sel);
		name.setText(address_name);
		phone.setText(address_phone);
		//友盟统计
		MobclickAgent.onResume(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The four payment buttons are kept mutually exclusive by hand: each one checks itself,
		// unchecks the other three and sets type.
		case R.id.alipay_rb:
			alipay_rb.setChecked(true);
			arrive_rb.setChecked(false);
			yue_rad.setChecked(false);
			arrive_wx.setChecked(false);
			type = "1";
			break;
		case R.id.arrive_wx:
			alipay_rb.setChecked(false);
			arrive_rb.setChecked(false);
			arrive_wx.setChecked(true);
			yue_rad.setChecked(false);
			type = "2";
			break;
		case R.id.time:
			// The picker starts from the current time in the same 年月日 format and writes the chosen
			// value into time_sel.
			String initStartDateTime = (new SimpleDateFormat("yyyy年MM月dd日 HH:mm"))
					.format(new Date());
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					this, initStartDateTime);
			dateTimePicKDialog.dateTimePicKDialog(time_sel);

			break;
		case R.id.arrive_rb:
			alipay_rb.setChecked(false);
			arrive_rb.setChecked(true);
			arrive_wx.setChecked(false);
			yue_rad.setChecked(false);
			type = "4";
			break;
		case R.id.sure_btn:
			// Builds one SubmitOrderJson per item with id, name, quantity and price. It is built
			// before the checks below, which may still cancel the submit.
			List<SubmitOrderJson> jsons = new ArrayList<SubmitOrderJson>();
			for (int i = 0; i < list.size(); i++) {
				SubmitOrderJson js = new SubmitOrderJson();
				js.setZh_goodid(list.get(i).getId());
				js.setZh_name(list.get(i).getZh_name());
				js.setZh_num(list.get(i).getNum());
				js.setZh_price(list.get(i).getZh_price());
				jsons.add(js);
			}
			// Checks run in the order address, delivery time, payment method, login; the first one
			// that fails shows a toast and returns before any request is made.
			if (!ValidateUtil.inNotNull(address_text, "请选择收货地址")) {
				ToastUtil.Show(contex, "请选择送货地址");
				return;
			}
			// If time_sel still holds 设置送达时间, no time has been picked yet.
			if (time_sel.getText().toString().equals("设置送达时间")) {
				ToastUtil.Show(contex, "请选择送货时间");
				return;
			}
			if (type == null) {
				ToastUtil.Show(contex, "请选择支付方式");
				return;
			}
			if (!PreferredApplication.UserPF.readIsLogin()) {
				startActivity(new Intent(this, LoginActivity.class));
				ToastUtil.Show(contex, "您还未登录！");
				return;
			}
			// 提交商品
			PRogDialog.showProgressDialog(contex, "加载中...");
			String yunfei = freight_price.getText().toString();
			// The address sent is the address, name and phone joined by two spaces. For freight
			// the trailing 元 is cut off, so freight text 5.00元 is sent as 5.00.
			AppAction
					.getInstance()
					.getYZMarketOrder(
							contex,
							FastJsonUtils.toJSONString(jsons),
							type,
							address_text.getText().toString() + "  "
									+ name.getText().toString() + "  "
									+ phone.getText().toString(), address_id,
							time_sel.getText().toString(), remark_string,
							yunfei
									.substring(0, yunfei.length() - 1),
									address_phone,
							new HttpResponseHandler() {
								@Override
								public void onResponeseSucess(int code,
										final BaseJsonEntity baseJson) {
									// The order event is reported twice: once plain, and once
									// through onEvent with a __ct__ attribute of 0.
									MobclickAgent.onEvent(contex, "ZS_Android_SuperMarketOrder");
									onEvent(contex, "ZS_Android_SuperMarketOrder", new HashMap<String, String>(){{
										put("ZS_Android_SuperMarketOrder", "ZS_Android_SuperMarketOrder");
									}}, 0);
									// Each ordered item is deleted from the local cart db.
									// CartNewFragment's static totals are reset inside the loop,
									// so with an empty list they keep their old values.
									for (int i = 0; i < list.size(); i++) {
										PreferredApplication.shopCartDb.deleteShopCart(list.get(i).getId());
										CartNewFragment.totalPrice=0;
										CartNewFragment.yunfei=0;
										CartNewFragment.free_yunfei_price=0;
									}
										// For Alipay, the paymessage string from the response
										// object goes unchanged to MyALipayUtils, and this
										// activity is not finished on this path.
										if (type.equals("1")) {
											String orderInfo = FastJsonUtils.getStr(baseJson.getObj(), "paymessage");
											MyALipayUtils.ALiPayBuilder builder = new MyALipayUtils.ALiPayBuilder();
											builder.build().toALiPay(SubmitOrderActivity.this, orderInfo);
										} else if (type.equals("2")) {
											// For WeChat, paymessage is itself a JSON string whose
											// appid, noncestr, package, partnerid, prepayid, sign
											// and timestamp fields fill the PayReq.
											String all = FastJsonUtils.getStr(baseJson.getObj(), "paymessage");
											//微信支付
											String appid=FastJsonUtils.getStr(all, "appid");
											String noncestr=FastJsonUtils.getStr(all, "noncestr");
											String packag=FastJsonUtils.getStr(all, "package");
											String partnerid=FastJsonUtils.getStr(all, "partnerid");
											String prepayid=FastJsonUtils.getStr(all, "prepayid");
											String sign=FastJsonUtils.getStr(all, "sign");
											String timestamp=FastJsonUtils.getStr(all, "timestamp");
											PayReq req = new PayReq();
											req.appId			= appid;
													req.partnerId		= partnerid;
													req.prepayId		= prepayid;
													req.packageValue	= packag;
													req.nonceStr		= noncestr;
													req.timeStamp		= timestamp;
													req.sign			= sign;
													api.sendReq(req);
										}else{
										// Methods "3" and "4" skip both payment SDKs: they go
										// straight to the result screen with is=true, and this
										// screen closes.
										Intent intent = new Intent(
												contex,
												HightLifeSubmitResult.class);
												intent.putExtra("is", true);
												startActivity(intent);
										finish();
									}
								}

								@Override
								public void onResponeseFail(
										BaseJsonEntity baseJson) {
									super.onResponeseFail(baseJson);
									ToastUtils.show(contex,baseJson.getMessage());
									Log.e("asdasd",baseJson.getObj() + "");
									Log.e("asdasd",baseJson.getMessage());
								}

								@Override
								public void onFinish() {
									super.onFinish();
									PRogDialog.ProgressDialogDismiss();
								}

								// This failure overload only defers to the base class, and the
								// progress dialog is left to onFinish.
								@Override
								public void onResponeseFail(
										Throwable paramThrowable, String paramString) {
									super.onResponeseFail(paramThrowable,
											paramString);
								}

							});
			break;
		case R.id.yue_rad:
			alipay_rb.setChecked(false);
			arrive_rb.setChecked(false);
			arrive_wx.setChecked(false);
			yue_rad.setChecked(true);
			type = "3";
			break;
		case R.id.remark:
			Intent intentRemark = new Intent(this, InputTextActivity.class);
			intentRemark.putExtra("title", "备注");
			intentRemark.putExtra("text", remark_string);
			// The current remark is passed as text, and the edited text comes back under request
			// 44.
			startActivityForResult(intentRemark, 44);
			break;
		case R.id.address:
			// The address list opens only when UserPF reports no default address; otherwise
			// tapping the address does nothing.
			if (!PreferredApplication.UserPF.ReadIsDefaultAddress()) {
				Intent intent = new Intent();
				intent.putExtra("b", "0");
				intent.setClass(contex, AddressListActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	//回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==REQUEST_CODE_PAYMENT) {
		// A success result opens the result screen and finishes. Cancel and fail only show the
		// matching string resource, and any other value shows nothing.
		if(resultCode==RESULT_OK){
			String result = data.getExtras().getString("pay_result");
			if ("success".equals(result)) {
				Intent intent = new Intent(contex,HightLifeSubmitResult.class);
				intent.putExtra("is", true);
				startActivity(intent);
				this.finish();
			}
			String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
			String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
			String failText = this.getResources().getString(R.string.pay_fail);
			String canceldText = this.getResources().getString(R.string.pay_cancel);
			if ("cancel".equals(result)) {
				// 显示支付取消cancel于UI
				showMsg(canceldText);
			} else if ("fail".equals(result)) {
				// 显示支付失败fail于UI
				showMsg(failText);
			}
		}
		}
		// With no returned data there is no remark to read, so handling stops here.
		if (data == null) {
			return;
		}
		if (requestCode == 44) {
			remark_string = data.getStringExtra("text");
			remark_text.setText(remark_string);
		}
	}



	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
	}

	/**
	 * Adds score to attributes as __ct__ in string form, so the call with 0 sends "0", then
	 * reports the event with all attributes.
	 */
	public void onEvent(Context context, String eventId, HashMap<String, String> attributes, long score){
		attributes.put("__ct__", String.valueOf(score));
		MobclickAgent.onEvent(context, eventId, attributes);
	}
}
