/*
 * Collects the amount, name, phone number and ID number for buying a financial product, plus a
 * payment method, and submits the order. Three radio buttons are kept mutually exclusive by hand
 * in onClick, and each one stores its code in zh_type. On submit, the fields are validated and
 * getBuyFinancial sends them together with the product id from the intent. On success, the
 * response's "ping" value goes to ping() from BasePingActivity and the order id is read out of its
 * metadata. onActivityResult handles results with request code REQUEST_CODE_PAYMENT. On cancel or
 * failure it calls delete(), which relies on the orderid saved by the submit callback.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BasePingActivity;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;

public class FinancialPurchaseActivity extends BasePingActivity implements OnClickListener {
    private EditText financial_purchase_price, financial_purchase_name, financial_purchase_tel, financial_purchase_id;
    private LinearLayout financial_purchase_submit;
    /**
     * Results are only processed when their request code equals this value.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private Context context;
    private RadioButton alipay_rb;
    private RadioButton arrive_rb;
    private RadioButton arrive_wx;
    /**
     * Starts as "3", the same code the arrive_rb branch sets, so a submit without touching any
     * payment button sends "3".
     */
    private String zh_type = "3";
    /**
     * Set in the submit success callback and read by delete(). It stays null until a purchase
     * request has succeeded.
     */
    private String orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financaal_purchase);
        context = this;
        initView();
        initDate();
        initLis();
    }

    private void initView() {
        financial_purchase_price = (EditText)findViewById(R.id.financial_purchase_price); // 金额
        financial_purchase_name = (EditText)findViewById(R.id.financial_purchase_name); // 姓名
        financial_purchase_tel = (EditText)findViewById(R.id.financial_purchase_tel); // 电话
        financial_purchase_id = (EditText)findViewById(R.id.financial_purchase_id); // 身份证
        financial_purchase_submit = (LinearLayout)findViewById(R.id.financial_purchase_submit); // 提交
        alipay_rb = (RadioButton)findViewById(R.id.alipay_rb); // 支付宝
        arrive_wx = (RadioButton)findViewById(R.id.arrive_wx); // 微信
        arrive_rb = (RadioButton)findViewById(R.id.arrive_rb); // 货到付款
    }

    private void initDate() {
        bindExit(); // 返回
        setHeadName("填写信息");
        // The hint is built by concatenation, e.g. a price extra of "1000" shows "1000元起购". A
        // missing extra shows "null元起购".
        financial_purchase_price.setHint(getIntent().getStringExtra("price") + "元起购");
    }

    private void initLis() {
        financial_purchase_submit.setOnClickListener(this);
        alipay_rb.setOnClickListener(this);
        arrive_wx.setOnClickListener(this);
        arrive_rb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay_rb: // 支付宝
                // Each branch checks one button and unchecks the other two, so only the last
                // clicked button stays checked, then records that button's code.
                alipay_rb.setChecked(true);
                arrive_rb.setChecked(false);
                arrive_wx.setChecked(false);
                zh_type = "1";
                break;
            case R.id.arrive_wx: // 微信
                alipay_rb.setChecked(false);
                arrive_rb.setChecked(false);
                arrive_wx.setChecked(true);
                zh_type = "2";
                break;
            case R.id.arrive_rb: // 货到付款
                alipay_rb.setChecked(false);
                arrive_rb.setChecked(true);
                arrive_wx.setChecked(false);
                zh_type = "3";
                break;
            case R.id.financial_purchase_submit: // 提交

                // These raw texts are the values sent to the server. The amount is only checked
                // for being non-empty below, not compared with the minimum shown in the hint.
                String price = financial_purchase_price.getText().toString();// 金额
                String name = financial_purchase_name.getText().toString();// 姓名
                String tel = financial_purchase_tel.getText().toString();// 电话
                String id = financial_purchase_id.getText().toString();// 身份证

                // The && chain short-circuits in the order amount, name, phone, ID number. It
                // stops at the first failing check, and the request is sent only when all four
                // pass.
                if (ValidateUtil.inNotNull(financial_purchase_price, "起购金额") &&
                        ValidateUtil.inNotNull(financial_purchase_name, "姓名") &&
                        ValidateUtil.isPhoneNum(financial_purchase_tel) && ValidateUtil.isId(financial_purchase_id)) {
                    // The product id comes from the intent's "id" extra. The local variable id
                    // holds the typed ID-card number instead.
                    AppAction.getInstance().getBuyFinancial(context, getIntent().getStringExtra("id"), price, name,
                            tel, id, zh_type, new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                    // The "ping" value is read as a string, then parsed again for
                                    // "metadata" and once more for "orderid". For example,
                                    // {"ping":{"metadata":{"orderid":"A1"}}} leaves orderid as
                                    // "A1".
                                    ping(FastJsonUtils.getStr(baseJson.getObj(), "ping"));
                                    String metadata = FastJsonUtils.getStr(
                                            FastJsonUtils.getStr(baseJson.getObj(), "ping"), "metadata");
                                    orderid = FastJsonUtils.getStr(metadata, "orderid");
                                }

                                @Override
                                public void onResponeseFail(BaseJsonEntity baseJson) {
                                    super.onResponeseFail(baseJson);
                                    // On failure the server's message is shown as a toast and no
                                    // order id is stored.
                                    ToastUtils.show(context, baseJson.getMessage());
                                }

                            });
                }

                break;

            default:
                break;
        }

    }

    // 对点击返回的数据做处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 支付返回结果处理
         */
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or without RESULT_OK, are ignored.
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {

            String result = data.getExtras().getString("pay_result");
            // finish() does not return, so the checks below still run. Neither of them matches
            // "success", though, so nothing more happens in that case.
            if ("success".equals(result)) {
                finish();
            }
            String errorMsgs = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsgs = data.getExtras().getString("extra_msg"); // 附加信息
            String cancelText = getResources().getString(R.string.pay_cancel);
            String failText = getResources().getString(R.string.pay_fail);
            // Cancel and fail each show their string resource and then call delete() for the order
            // created on submit. Any other result value only reaches the lines above.
            if ("cancel".equals(result)) {
                showMsg(cancelText);
                delete();
            } else if ("fail".equals(result)) {
                showMsg(failText);
                delete();
            }

        }
    }

    /**
     * Sends the saved orderid to the server. A success response is ignored, and a failure shows
     * the server's message.
     */
    private void delete() {
        AppAction.getInstance().getDelMarkeMoneyMy(context, orderid, new HttpResponseHandler() {

            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

            }

            @Override
            public void onResponeseFail(BaseJsonEntity baseJson) {
                super.onResponeseFail(baseJson);
                ToastUtils.show(context, baseJson.getMessage());
            }
        });
    }
}
