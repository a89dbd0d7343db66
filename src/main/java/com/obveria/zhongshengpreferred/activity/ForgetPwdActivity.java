/*
 * First step of resetting a forgotten password. The user enters a phone number, requests a
 * verification code, types it in and moves on to UpdatePwdActivity with that number. The code
 * returned by the server is kept in okCode and compared locally with the typed code before
 * continuing. Both buttons share onClick, which validates the phone number first, so neither
 * button acts without a valid number.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

public class ForgetPwdActivity extends BaseActivity implements OnClickListener {

    private EditText forget_user_phone_edittext, forgetr_code_edittext;
    private Button forgetr_get_code_btn;
    private LinearLayout forget_next_btn;
    private Context context = this;
    /**
     * Holds the code returned by the last successful send, and each later successful send
     * overwrites it.
     */
    private String okCode;
    /**
     * Bound to the get-code button in initInfo. It is started only from the success callback, so a
     * failed request does not begin a countdown.
     */
    private CountDownButton downBtn = new CountDownButton();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        forget_user_phone_edittext = (EditText)findViewById(R.id.forget_user_phone_edittext); // 输入手机号
        forgetr_code_edittext = (EditText)findViewById(R.id.forgetr_code_edittext); // 输入验证码
        forgetr_get_code_btn = (Button)findViewById(R.id.forgetr_get_code_btn); // 获取验证码
        forget_next_btn = (LinearLayout)findViewById(R.id.forget_next_btn); // 下一步

    }

    private void initInfo() {
        bindExit(); // 返回
        setHeadName("忘记密码");
        downBtn.init(context, forgetr_get_code_btn);
    }

    private void initLis() {
        forget_next_btn.setOnClickListener(this);
        forgetr_get_code_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone check runs for both buttons, including the next button. An invalid number
        // makes the click do nothing further here.
        boolean isPhone = ValidateUtil.isPhoneNum(forget_user_phone_edittext);
        if (isPhone) {
            // The trimmed number is the one sent with the code request and the one passed to
            // UpdatePwdActivity.
            final String phone = forget_user_phone_edittext.getText().toString().trim();
            switch (v.getId()) {
                case R.id.forgetr_get_code_btn: // 获取验证码
                    // The dialog is dismissed in onResponesefinish rather than in the success or
                    // fail callbacks.
                    PRogDialog.showProgressDialog(context, "获取中......");
                    // The request is sent with the literal type "2" and the trimmed phone number.
                    AppAction.getInstance().sendCode(context, "2", phone, new HttpResponseHandler() {

                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            // The "code" field of the response object becomes the value that the
                            // next button compares against.
                            okCode = FastJsonUtils.getStr(baseJson.getObj(), "code");
                            downBtn.start();
                        }

                        @Override
                        public void onResponesefinish() {
                            super.onResponesefinish();
                            PRogDialog.ProgressDialogDismiss();
                        }

                        @Override
                        public void onResponeseFail(Throwable reason, String e) {
                            super.onResponeseFail(reason, e);
                            ToastUtil.Show(context, e);
                        }
                    });
                    break;
                case R.id.forget_next_btn: // 下一步
                    // The code field must be non-empty and then match okCode before the next
                    // screen opens.
                    if (ValidateUtil.inNotNull(forgetr_code_edittext, "验证码")) {
                        if (ValidateUtil.verify(forgetr_code_edittext, okCode, "验证码")) {
                            Intent intentUpdate = new Intent(context, UpdatePwdActivity.class);
                            intentUpdate.putExtra("phone", phone);
                            startActivity(intentUpdate);
                            // Finishing removes this screen from the back stack, so backing out of
                            // UpdatePwdActivity does not return here.
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
