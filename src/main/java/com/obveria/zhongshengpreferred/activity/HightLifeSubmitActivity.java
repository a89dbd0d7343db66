/*
 * Collects the booking details for the goods sent by HightLifeOrderActivity, shows the discounted
 * total, submits the order and starts payment. initDate reads the extras "data", "sum", "shopid"
 * and "discount". The radio clicks in onClick set zh_type (payment) and order_style (order type),
 * and the confirm click checks its inputs in a fixed order before calling getHightLifeShopOrder.
 * On success, zh_type "1" passes the server's paymessage to the Alipay helper, "2" builds a WeChat
 * PayReq from its fields, and any other value opens the result screen directly. On failure the
 * result screen opens with false. onActivityResult handles a payment result and the remark text
 * returned by InputTextActivity.
 */
package com.obveria.zhongshengpreferred.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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
import com.obveria.zhongshengpreferred.adapter.HightLifeSubmitAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BasePingActivity;
import com.obveria.zhongshengpreferred.entity.HightLifeOrderEntity;
import com.obveria.zhongshengpreferred.entity.HightLifeOrdersEntity;
import com.obveria.zhongshengpreferred.utils.CacheUtils;
import com.obveria.zhongshengpreferred.utils.DateTimePickDialogUtil;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.utils.utils.MyALipayUtils;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HightLifeSubmitActivity extends BasePingActivity implements View.OnClickListener {
    private Context context;
    /**
     * The three payment buttons and the two order-type buttons are unchecked by hand in onClick,
     * so only one of each group shows as checked.
     */
    private RadioButton alipay_rb, arrive_wx, yue_rad, booking_radiobtn, outSell_radiobtn;
    private LinearLayout remark;
    private TextView remark_text, time_text, total_money, submit_yue_text, total_money_no;
    private EditText people_num_text, name_edit, tel_edit;
    private RelativeLayout time;
    /**
     * Empty until InputTextActivity returns text for request 44; sent with the order as it is.
     */
    private String remark_string = "";
    private LinearLayout sure_btn;
    /**
     * "0" means no payment type chosen; onClick sets "1" for alipay_rb, "2" for arrive_wx and "3"
     * for yue_rad, which is checked against the stored balance.
     */
    private String zh_type = "0";
    private List<HightLifeOrderEntity.son> list;
    private ListView listView;
    /**
     * After initDate this holds the discounted amount, which is the amount sent and checked
     * against the balance.
     */
    private String total;
    private HightLifeSubmitAdapter adapter;
    /**
     * Request code matched in onActivityResult, where the returned extras "pay_result",
     * "error_msg" and "extra_msg" are read.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private IWXAPI api;
    /**
     * Empty until an order-type button is chosen: "0" for booking_radiobtn, "1" for
     * outSell_radiobtn; confirm refuses while it is empty.
     */
    private String order_style = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hight_life_submit);
        this.context = this;
        // The WeChat API object is created and registered here so that the success callback can
        // call sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initView();
        initDate();
        initList();
    }

    private void initView() {
        time = (RelativeLayout) findViewById(R.id.time);
        name_edit = (EditText) findViewById(R.id.name_edit);
        tel_edit = (EditText) findViewById(R.id.tel_edit);
        alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);
        arrive_wx = (RadioButton) findViewById(R.id.arrive_wx);
        yue_rad = (RadioButton) findViewById(R.id.yue_rad);
        remark = (LinearLayout) findViewById(R.id.remark);
        listView = (ListView) findViewById(R.id.listView);
        total_money = (TextView) findViewById(R.id.total_money);
        remark_text = (TextView) findViewById(R.id.remark_text);
        time_text = (TextView) findViewById(R.id.time_text);
        people_num_text = (EditText) findViewById(R.id.people_num_text);
        sure_btn = (LinearLayout) findViewById(R.id.sure_btn);
        // Assigns listView a second time, so the submit_lis view found here is the one that gets
        // the adapter.
        listView = (ListView) findViewById(R.id.submit_lis);
        submit_yue_text = (TextView) findViewById(R.id.submit_yue_text);
        total_money_no = (TextView) findViewById(R.id.total_money_no);
        booking_radiobtn = (RadioButton) findViewById(R.id.booking_radiobtn);
        outSell_radiobtn = (RadioButton) findViewById(R.id.outSell_radiobtn);
    }

    private void initDate() {
        bindExit();
        setHeadName("提交预订");
        // Unchecked cast of the deduplicated picked list sent by the order screen.
        list = (List<HightLifeOrderEntity.son>) getIntent().getSerializableExtra("data");
        total = getIntent().getStringExtra("sum");
        // The undiscounted total is shown struck through. total is then overwritten with the
        // discounted value, which is what gets charged.
        total_money_no.setText(MathUtils.round2(total) + "元");
        // The undiscounted amount is drawn with a strike-through next to the payable amount.
        total_money_no.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //折扣
        double rate = MathUtils.div(Double.valueOf(getIntent().getIntExtra("discount", 100)), 100.0, 2);
        total = MathUtils.mul(rate, Double.valueOf(total), 2) + "";
        total_money.setText(MathUtils.round2(total) + "元");
        adapter = new HightLifeSubmitAdapter(context, list);
        listView.setAdapter(adapter);
        //余额
        submit_yue_text.setText(MathUtils.round2(PreferredApplication.UserPF.readBalance()) + "元");
        // Name and phone are prefilled from the cache, which each confirm click writes again.
        name_edit.setText(CacheUtils.getString(context, "name"));
        tel_edit.setText(CacheUtils.getString(context, "tel"));
    }

    private void initList() {
        time.setOnClickListener(this);
        remark.setOnClickListener(this);
        alipay_rb.setOnClickListener(this);
        arrive_wx.setOnClickListener(this);
        yue_rad.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        booking_radiobtn.setOnClickListener(this);
        outSell_radiobtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay_rb:
                alipay_rb.setChecked(true);
                yue_rad.setChecked(false);
                arrive_wx.setChecked(false);
                // Unchecks the other two payment buttons so only one payment type shows as
                // checked.
                zh_type = "1";
                break;
            case R.id.arrive_wx:
                alipay_rb.setChecked(false);
                yue_rad.setChecked(false);
                arrive_wx.setChecked(true);
                zh_type = "2";
                break;
            case R.id.time:
                // The picker starts at the current time, formatted with year, month, day, hour and
                // minute.
                String initStartDateTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date());
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, initStartDateTime);
                // The picker writes the chosen time into time_text, whose text the confirm click
                // compares with the placeholder.
                dateTimePicKDialog.dateTimePicKDialog(time_text);
                break;
            case R.id.sure_btn:
                String peoplenum = people_num_text.getText().toString();
                String name = name_edit.getText().toString();
                // Name and phone are cached before validation, so a rejected attempt still keeps
                // what was typed.
                CacheUtils.putString(context, "name", name);
                String tel = tel_edit.getText().toString();
                CacheUtils.putString(context, "tel", tel);
                String time = time_text.getText().toString();
                List<HightLifeOrdersEntity> jsons = new ArrayList<>();
                // Builds one line per goods with id, name, count and price; the list is sent as a
                // JSON string.
                for (int i = 0; i < list.size(); ++i) {
                    HightLifeOrdersEntity js = new HightLifeOrdersEntity();
                    js.setZh_goodid(list.get(i).getId());
                    js.setGoodsName(list.get(i).getZh_name());
                    js.setGoodsMun(list.get(i).getNum());
                    js.setGoodsPrice(list.get(i).getZh_price());
                    jsons.add(js);
                }
                // Checks run in order (time, payment type, order type, then the fields); the first
                // one that fails shows its message and nothing is sent.
                if (time.equals("选择到店时间")) {
                    ToastUtil.Show(context, "请输入到店时间");
                } else if (zh_type.equals("0")) {
                    ToastUtil.Show(context, "请选择支付方式");
                } else if (order_style.equals("")) {
                    ToastUtil.Show(context, "请选择订单类型");
                } else if (ValidateUtil.inNotNull(people_num_text, "请输入人数") && ValidateUtil.inNotNull(name_edit, "请输入联系人姓名") && ValidateUtil.isPhoneNum(tel_edit)) {
                    if (!PreferredApplication.UserPF.readIsLogin()) {
                        ToastUtils.show(context, "您还未登录！");
                        startActivity(new Intent(this, LoginActivity.class));
                    } else if (zh_type.equals("3") && Double.valueOf(PreferredApplication.UserPF.readBalance()) < Double.valueOf(total)) {
                        ToastUtils.show(context, "您的余额不足，请使用其它支付方式！");
                    } else {
                        PRogDialog.showProgressDialog(context, "加载中...");
                        // Name and phone are read back from the cache, which was just written from
                        // the two fields.
                        AppAction.getInstance().getHightLifeShopOrder(context, total, getIntent().getStringExtra("shopid"),
                                peoplenum, time, CacheUtils.getString(context, "name"), CacheUtils.getString(context, "tel"),
                                remark_string, zh_type, FastJsonUtils.toJSONString(jsons),order_style, new HttpResponseHandler() {
                                    @Override
                                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                        MobclickAgent.onEvent(context, "ZS_Android_EatDrinkPlayOrder");

                                        // A value of 0 is reported with the event, so "__ct__" is
                                        // "0".
                                        int totalPrice_ym = 0;
                                        HashMap<String, String> map_value = new HashMap<String, String>();
                                        map_value.put("ZS_Android_EatDrinkPlayOrder", "ZS_Android_EatDrinkPlayOrder");
                                        onEvent(context, "ZS_Android_EatDrinkPlayOrder", map_value, totalPrice_ym);


                                        if (zh_type.equals("1")) {
                                            // For Alipay the whole paymessage string is passed on
                                            // as the order information.
                                            String orderInfo = FastJsonUtils.getStr(baseJson.getObj(), "paymessage");
                                            MyALipayUtils.ALiPayBuilder builder = new MyALipayUtils.ALiPayBuilder();
                                            builder.build().toALiPay(HightLifeSubmitActivity.this, orderInfo);
                                        } else if (zh_type.equals("2")) {
                                            // For WeChat, paymessage is itself JSON, and each of
                                            // its fields is copied into the matching PayReq field.
                                            String all = FastJsonUtils.getStr(baseJson.getObj(), "paymessage");
                                            String appid = FastJsonUtils.getStr(all, "appid");
                                            String noncestr = FastJsonUtils.getStr(all, "noncestr");
                                            String packag = FastJsonUtils.getStr(all, "package");
                                            String partnerid = FastJsonUtils.getStr(all, "partnerid");
                                            String prepayid = FastJsonUtils.getStr(all, "prepayid");
                                            String sign = FastJsonUtils.getStr(all, "sign");
                                            String timestamp = FastJsonUtils.getStr(all, "timestamp");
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
                                            Intent intent = new Intent(context, HightLifeSubmitResult.class);
                                            intent.putExtra("is", true);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onResponeseFail(BaseJsonEntity baseJson) {
                                        super.onResponeseFail(baseJson);
                                        // Any failure response opens the result screen with false
                                        // and closes this screen.
                                        Intent i = new Intent(context, HightLifeSubmitResult.class);
                                        i.putExtra("is", false);
                                        startActivity(i);
                                        finish();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        // Closes the progress dialog opened before the request.
                                        PRogDialog.ProgressDialogDismiss();
                                    }
                                });
                    }
                }
                break;
            case R.id.booking_radiobtn:
                outSell_radiobtn.setChecked(false);
                booking_radiobtn.setChecked(true);
                order_style = "0";
                break;
            case R.id.outSell_radiobtn:
                outSell_radiobtn.setChecked(true);
                booking_radiobtn.setChecked(false);
                order_style = "1";
                break;
            case R.id.yue_rad:
                alipay_rb.setChecked(false);
                yue_rad.setChecked(true);
                arrive_wx.setChecked(false);
                zh_type = "3";
                break;
            case R.id.remark:
                Intent intentRemark = new Intent(this, InputTextActivity.class);
                intentRemark.putExtra("title", "备注");
                intentRemark.putExtra("text", remark_string);
                // Request code 44 is matched in onActivityResult to take the remark text.
                startActivityForResult(intentRemark, 44);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PAYMENT:
                if (resultCode == Activity.RESULT_OK) {
                    // Only runs when resultCode is RESULT_OK; "success" opens the result screen,
                    // while "cancel" and "fail" show the matching text below.
                    String result = data.getExtras().getString("pay_result");
                    if ("success".equals(result)) {
                        Intent i = new Intent(context, HightLifeSubmitResult.class);
                        i.putExtra("is", true);
                        startActivity(i);
                        finish();
                    }
                /**
                 * 存放支付的错误信息
                 */
                    String error_msg = data.getExtras().getString("error_msg");
                    /**
                     * 额外的一些信息
                     */
                    String extra_msg = data.getExtras().getString("extra_msg");
                    String canceldText = getResources().getString(R.string.pay_cancel);
                    String failText = getResources().getString(R.string.pay_fail);
                    if ("cancel".equals(result)) {
                        showMsg(canceldText);
                    } else if ("fail".equals(result)) {
                        showMsg(failText);
                    }
                    break;
                }
        }
        // data is null when InputTextActivity returns without a result, so the remark stays as it
        // was.
        if (data != null) {
            switch (requestCode) {
                case 44:
                    remark_string = data.getStringExtra("text");
                    remark_text.setText(remark_string);
                    break;

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onEvent(Context context, String id, HashMap<String, String> m, long value) {
        // Adds the numeric value to the map under "__ct__" before reporting the event with that
        // map.
        m.put("__ct__", String.valueOf(value));
        MobclickAgent.onEvent(context, id, m);
    }
}
