/*
 * Runs a checkout screen for a single item. It reads the item id, title, quantity, unit price and
 * freight from the launching Intent, shows the saved delivery address and account balance, and
 * lets the user pick a delivery time, a remark and one of three payment methods. onCreate binds
 * views, fills them and registers click handlers in that order. On confirm the order is sent
 * through AppAction, and the response starts an Alipay or WeChat payment or, for balance payment,
 * opens the result screen. Activity results bring back the remark text and a payment outcome, and
 * Umeng analytics receives pause, resume and order events.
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
import com.obveria.zhongshengpreferred.utils.DateTimePickDialogUtil;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.utils.utils.MyALipayUtils;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener, so one onClick switch handles every view registered in
 * initLis.
 */
public class SubmitOrderSActivity extends BasePingActivity implements
        View.OnClickListener {
    private TextView address_text;
    private TextView name, add;
    private TextView phone;
    private TextView freight_price;
    /**
     * Id of the stored delivery address, reloaded from UserPF in initInfo and again in every
     * onResume, and sent with the order.
     */
    private String address_id = "";
    private LinearLayout address;
    private TextView time_sel;
    private LinearLayout time;
    private String address_phone = "";
    private RadioButton alipay_rb;
    private RadioButton yue_rad;
    private TextView total_money;
    private LinearLayout remark;
    private TextView remark_text;
    private LinearLayout sure_btn;
    /**
     * Freight and price arrive as strings from the Intent and must parse as doubles in initInfo; a
     * null or non-numeric value throws there.
     */
    private String freight;
    private int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    private int minute = Calendar.getInstance().get(Calendar.MINUTE);
    private Context contex;
    /**
     * WeChat API handle created and registered in onCreate; the confirm handler uses it only to
     * send the PayReq for payment type "2".
     */
    private IWXAPI api;
    /**
     * Remark sent with the order; starts empty and is replaced when the remark screen (request
     * code 44) returns text.
     */
    private String remark_string = "";
    private String price;
    /**
     * Freight plus price, computed once in initInfo and sent as its string form, e.g. 5.0 + 12.5
     * gives 17.5 and the string "17.5".
     */
    private Double sum;
    /**
     * Payment method code: "1" Alipay, "2" WeChat, "3" balance. It stays null until a payment
     * radio button is tapped, and the confirm handler will not submit while it is null.
     */
    private String type;
    private RadioButton arrive_rb;
    /**
     * Request code checked in onActivityResult for a payment screen result; the remark screen uses
     * 44 instead.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private RadioButton arrive_wx;
    private TextView item_submit_number;
    private TextView item_submit_name;
    private TextView item_submit_pic;
    private String num;
    private String id;
    private String title;
    private ListView submit_lis;
    private SubmitOrderAdapter adapter;
    private List<PreferredRightListEntity> list;
    private LinearLayout arrive_pay_layout;
    private String extraA;
    private TextView submit_yue_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_ordera);

        // The WeChat handle must be created and registered before the confirm handler can send a
        // PayReq through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // All extras are read before initView and initInfo, which display title, num and price and
        // parse freight and price.
        extraA = getIntent().getStringExtra("a");
        id = getIntent().getStringExtra("id");
        freight = getIntent().getStringExtra("freight");
        num = getIntent().getStringExtra("num");
        price = getIntent().getStringExtra("price");
        title = getIntent().getStringExtra("title");

        arrive_pay_layout=(LinearLayout) findViewById(R.id.arrive_pay_layout);


        // contex is set before listeners are registered, so it is ready for the toasts, progress
        // dialog and response callbacks that use it.
        contex = this;
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        address_text = (TextView) findViewById(R.id.address_text);
        name = (TextView) findViewById(R.id.name);
        add = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        address = (LinearLayout) findViewById(R.id.address);
        time_sel = (TextView) findViewById(R.id.time_sel);
        time = (LinearLayout) findViewById(R.id.time);
        alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);
        arrive_wx = (RadioButton) findViewById(R.id.arrive_wx);
        total_money = (TextView) findViewById(R.id.total_money);
        remark = (LinearLayout) findViewById(R.id.remark);
        remark_text = (TextView) findViewById(R.id.remark_text);
        sure_btn = (LinearLayout) findViewById(R.id.sure_btn);
        freight_price = (TextView) findViewById(R.id.freight_price);
        yue_rad = (RadioButton) findViewById(R.id.yue_rad);
        submit_yue_text=(TextView)findViewById(R.id.submit_yue_text);

        item_submit_name = (TextView) findViewById(R.id.item_submit_namea);
        item_submit_number = (TextView) findViewById(R.id.item_submit_numbera);

        item_submit_pic = (TextView) findViewById(R.id.item_submit_pica);
        // The item row shows the title, the quantity prefixed by x (e.g. "x3"), and the unit price
        // rounded by MathUtils.round2 with 元 appended.
        item_submit_name.setText(title);
        item_submit_number.setText("x" + num);
        item_submit_pic.setText(MathUtils.round2(price + "") + "元");
    }

    private void initInfo() {

        setHeadName("提交订单");
        bindExit();

        // Address fields come from the stored user preferences, not from the Intent; onResume
        // repeats these reads.
        address_id = PreferredApplication.UserPF.readAddressId();
        String addresssel = PreferredApplication.UserPF.readAddressSel();
        String addressname = PreferredApplication.UserPF.readAddressName();
        address_phone = PreferredApplication.UserPF.readAddressPhone();
        address_text.setText(addresssel);
        name.setText(addressname);
        phone.setText(address_phone);


        // Double.valueOf throws on a null or non-numeric extra, so the launching screen must pass
        // numeric strings for freight and price.
        Double freightValue=Double.valueOf(freight);
        Double priceValue=Double.valueOf(price);
        sum = MathUtils.add(freightValue, priceValue);
        freight_price.setText(MathUtils.round2(freight)+ "元");
        total_money.setText(MathUtils.round2(sum + "")+ "元");
        // Shows the stored balance, rounded the same way, next to the balance payment option.
        submit_yue_text.setText(MathUtils.round2(PreferredApplication.UserPF.readBalance()+"")+ "元");

    }

    /**
     * onClick dispatches every view registered here by its view id.
     */
    private void initLis() {
        address.setOnClickListener(this);
        time_sel.setOnClickListener(this);
        alipay_rb.setOnClickListener(this);
        arrive_wx.setOnClickListener(this);
        yue_rad.setOnClickListener(this);
        remark.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        time.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored address each time the screen returns to the foreground, so an
        // address saved while another screen was open is shown here and its id is the one
        // submitted.
        address_id = PreferredApplication.UserPF.readAddressId();
        String addresssel = PreferredApplication.UserPF.readAddressSel();
        String addressname = PreferredApplication.UserPF.readAddressName();
        address_phone = PreferredApplication.UserPF.readAddressPhone();
        address_text.setText(addresssel);
        name.setText(addressname);
        phone.setText(address_phone);

        // Umeng resume reporting, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each of the three payment cases checks its own radio button, unchecks the other two
            // and sets type, leaving only the tapped method selected.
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
            case R.id.time:

                // The picker starts at the current date and time in year-month-day hour:minute
                // form, and time_sel is the view handed to it for the chosen value.
                String initStartDateTime = new SimpleDateFormat(
                        "yyyy年MM月dd日 HH:mm").format(new Date()); // 初始化开始时间
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        this, initStartDateTime);
                dateTimePicKDialog.dateTimePicKDialog(time_sel);

                break;
            case R.id.sure_btn:
                // Checks run in a fixed order and stop at the first failure: address, delivery
                // time (text still equal to 设置送达时间 means none chosen), payment type, then login. A
                // user who is not logged in is sent to LoginActivity and no order is sent.
                if (!ValidateUtil.inNotNull(address_text, "请选择收货地址")) {
                    ToastUtil.Show(contex, "请选择送货地址");
                } else if (time_sel.getText().toString().equals("设置送达时间")) {
                    ToastUtil.Show(contex, "请选择送货时间");
                } else if (type == null) {
                    ToastUtil.Show(contex, "请选择支付方式");
                } else if (!PreferredApplication.UserPF.readIsLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    ToastUtil.Show(contex, "您还未登录！");
                } else {
                    // The progress dialog shown here is dismissed in the response handler's
                    // onFinish.
                    PRogDialog.showProgressDialog(contex, "加载中...");
                    freight_price.getText().toString();
                    // Sends item id, numeric user id, session key, address id, payment type,
                    // remark and total; Integer.parseInt throws if the stored user id is not a
                    // number.
                    AppAction.getInstance(

                    ).getOrder(
                            contex,
                            id,
                            Integer.parseInt(PreferredApplication.UserPF
                                    .readUserId()),
                            PreferredApplication.UserPF.readSessionKey(),
                            address_id,
                            type,
                            remark_string,
                            sum+"",
                            new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(int reqcode,
                                                              BaseJsonEntity baseJson) {
                                    MobclickAgent
                                            .onEvent(contex, "ZS_Android_SuperMarketOrder");
                                    // The order event is reported twice: once plainly and once
                                    // through onEvent with an attribute map, where the value 0
                                    // becomes "__ct__" = "0".
                                    int totalPrice_ym = 0;
                                    HashMap<String, String> map_value = new HashMap<String, String>();
                                    map_value.put(
                                            "ZS_Android_SuperMarketOrder",
                                            "ZS_Android_SuperMarketOrder");
                                    SubmitOrderSActivity.this.onEvent(contex,
                                            "ZS_Android_SuperMarketOrder",
                                            map_value, totalPrice_ym);
                                    // type is read from the field when the response arrives, so
                                    // the branch follows whichever method is selected at that
                                    // moment.
                                    if (type.equals("1")) {
                                        // For Alipay the paymessage field is passed unchanged to
                                        // the Alipay helper as the order string.
                                        String orderInfo = FastJsonUtils
                                                .getStr(baseJson.getObj(),
                                                        "paymessage");
                                        MyALipayUtils.ALiPayBuilder builder = new MyALipayUtils.ALiPayBuilder();
                                        builder.build().toALiPay(
                                                SubmitOrderSActivity.this,
                                                orderInfo);
                                    } else if (type.equals("2")) {

                                        // For WeChat, paymessage is itself a JSON string. Each
                                        // payment field is read from it by name and copied into a
                                        // PayReq, which is sent through the registered api.
                                        String all = FastJsonUtils.getStr(
                                                baseJson.getObj(),
                                                "paymessage");
                                        String appid = FastJsonUtils
                                                .getStr(all, "appid");
                                        String noncestr = FastJsonUtils.getStr(
                                                all, "noncestr");
                                        String packag = FastJsonUtils.getStr(
                                                all, "package");
                                        String partnerid = FastJsonUtils
                                                .getStr(all, "partnerid");
                                        String prepayid = FastJsonUtils
                                                .getStr(all, "prepayid");
                                        String sign = FastJsonUtils.getStr(all,
                                                "sign");
                                        String timestamp = FastJsonUtils
                                                .getStr(all, "timestamp");

                                        PayReq req = new PayReq();
                                        req.appId = appid;
                                        req.partnerId = partnerid;
                                        req.prepayId = prepayid;
                                        req.packageValue = packag;
                                        req.nonceStr = noncestr;
                                        req.timeStamp = timestamp;
                                        req.sign = sign;
                                        api.sendReq(req);

                                    } else {
                                        // Any other type, here balance "3", needs no external
                                        // payment, so the result screen opens with is=true and
                                        // this screen finishes.
                                        Intent intent = new Intent(contex,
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
                                    // Server-reported failure: its message is shown as a toast.
                                    ToastUtils.show(contex,
                                            baseJson.getMessage());
                                    Log.e("asdasd", baseJson.getObj() + "");
                                    Log.e("asdasd", baseJson.getMessage());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    PRogDialog.ProgressDialogDismiss();
                                }

                                @Override
                                public void onResponeseFail(Throwable reason,
                                                            String e) {
                                    super.onResponeseFail(reason, e);
                                    // Request-level failure: the error text e is shown as a toast.
                                    ToastUtils.show(contex, e);
                                }
                            });
                }
                break;

            case R.id.yue_rad:
                alipay_rb.setChecked(false);
                arrive_wx.setChecked(false);
                yue_rad.setChecked(true);
                type = "3";
                break;
            case R.id.remark:
                // 44: remark input request code
                Intent intentRemark = new Intent(this, InputTextActivity.class);
                intentRemark.putExtra("title", "备注");
                intentRemark.putExtra("text", remark_string);
                startActivityForResult(intentRemark, 44);
                break;
            case R.id.address:
                // The address list opens, with extra b="1", only when the stored flag reports no
                // default address; otherwise the tap does nothing.
                if (!PreferredApplication.UserPF.ReadIsDefaultAddress()) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("b", "1");
                    intent1.setClass(contex, AddressListActivity.class);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pay_result of "success" opens the result screen and finishes this one. "cancel" and
        // "fail" show the matching string resources, and any other value shows nothing.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {

                // 支付页面返回处理
                String result = data.getExtras().getString("pay_result");
                if ("success".equals(result)) {
                    Intent intent = new Intent(contex, HightLifeSubmitResult.class);
                    intent.putExtra("is", true);
                    startActivity(intent);
                    finish();
                }

                data.getExtras().getString("error_msg"); // 错误信息
                data.getExtras().getString("extra_msg");
                String canceldText = getResources().getString(
                        R.string.pay_cancel);
                String failText = getResources().getString(R.string.pay_fail);
                if ("cancel".equals(result)) {
                    // 支付取消
                    showMsg(canceldText);
                } else if ("fail".equals(result)) {
                    // 支付失败
                    showMsg(failText);

                }
            }
        }
        // The remark is replaced only when data is present, so leaving the input screen without a
        // result keeps the old remark.
        if ((data != null) && requestCode == 44) {
            remark_string = data.getStringExtra("text");
            remark_text.setText(remark_string);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Adds the numeric value to the caller's attribute map under __ct__ before sending, so that
     * map is modified; e.g. value 0 adds "__ct__" -> "0".
     */
    public void onEvent(Context context, String eventId,
                        HashMap<String, String> attributes, long value) {
        attributes.put("__ct__", String.valueOf(value));
        MobclickAgent.onEvent(context, eventId, attributes);
    }
}
