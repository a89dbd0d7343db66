/*
 * Registers a new account through three server requests driven by two buttons. The code button
 * checks the phone number, asks AppAction.sendCode to send a code with type "1", stores the
 * returned obj in okCode, and starts the button's countdown. The register button checks the phone
 * and a non-empty password, hashes the typed code with MD5_32bit2, and sends it with the phone to
 * AppAction.send. Only when that succeeds does it call getRegister with the phone, password, two
 * "0" arguments, the invitation text and ANDROID_ID. On success it saves the credentials to
 * UserPF, sets RESULT_OK and finishes.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.trinea.android.common.util.SystemUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate and passed as the last value to getRegister.
     */
    String ANDROID_ID;
    private EditText register_user_phone_edittext,
            register_user_pwd_edittext, register_code_edittext, invitation;
    private Button register_get_code_btn;
    private LinearLayout register_register_btn;
    private Context context = this;
    private String okCode;
    /**
     * Bound to the code button in initInfo; its countdown starts only after a code request
     * succeeds.
     */
    private CountDownButton downBtn = new CountDownButton();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ANDROID_ID = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        register_user_phone_edittext = (EditText) findViewById(R.id.register_user_phone_edittext);
        register_user_pwd_edittext = (EditText) findViewById(R.id.register_user_pwd_edittext);
        register_code_edittext = (EditText) findViewById(R.id.register_code_edittext);
        register_get_code_btn = (Button) findViewById(R.id.register_get_code_btn);
        register_register_btn = (LinearLayout) findViewById(R.id.register_register_btn);
        invitation = (EditText) findViewById(R.id.register_invitation_edittext);

    }

    private void initInfo() {
        bindExit();
        setHeadName(R.string.register_text_has_null);
        // init needs register_get_code_btn, so initView must have run first.
        downBtn.init(context, register_get_code_btn);
    }

    private void initLis() {
        register_get_code_btn.setOnClickListener(this);
        register_register_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed on every click, then captured as final so the callbacks can use it.
        final String phone = register_user_phone_edittext.getText().toString()
                .trim();
        switch (v.getId()) {
            case R.id.register_get_code_btn: // 获取验证码
                // No request is sent unless ValidateUtil accepts the phone field.
                if (ValidateUtil.isPhoneNum(register_user_phone_edittext)) {
                    PRogDialog.showProgressDialog(context, "获取验证码中......");
                    AppAction.getInstance().sendCode(context, "1", phone,
                            new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(int code,
                                                              BaseJsonEntity baseJson) {
                                    // The countdown starts only on success, so a failed request
                                    // does not start it.
                                    okCode = baseJson.getObj();
                                    downBtn.start();
                                }

                                @Override
                                public void onResponesefinish() {
                                    super.onResponesefinish();
                                    // Closes the dialog opened before sendCode.
                                    PRogDialog.ProgressDialogDismiss();
                                }

                                @Override
                                public void onResponeseFail(Throwable reason,
                                                            String e) {
                                    super.onResponeseFail(reason, e);
                                    ToastUtil.Show(context, e);
                                }
                            });
                }
                break;
            case R.id.register_register_btn: // 注册
                // 校验手机号和密码
                if (ValidateUtil.isPhoneNum(register_user_phone_edittext)) {
                    // Registration proceeds only when the phone passes isPhoneNum and the password
                    // field passes inNotNull.
                    if (ValidateUtil.inNotNull(register_user_pwd_edittext, "密码")) {
                        PRogDialog.showProgressDialog(context, "注册中......");
                        // If MD5 is unavailable, the catch leaves codeMd5 null and null is what
                        // send receives.
                        String codeMd5 = null;
                        try {
                            // The typed code is hashed without trimming, so surrounding spaces
                            // change the hash.
                            codeMd5 = MD5_32bit2(register_code_edittext.getText().toString());
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        // send gets this untrimmed phone text, while getRegister below uses the
                        // trimmed phone.
                        final String phoneText = register_user_phone_edittext.getText().toString();
                        AppAction.getInstance().send(context,
                                phoneText, codeMd5, new HttpResponseHandler() {
                                    @Override
                                    public void onResponeseSucess(int code,
                                                                  BaseJsonEntity baseJson) {
                                        // The account request is nested so it only runs after the
                                        // server has accepted the hashed code.
                                        AppAction.getInstance()
                                                .getRegister(
                                                        context,
                                                        phone,
                                                        register_user_pwd_edittext
                                                                .getText()
                                                                .toString()
                                                                .trim(),
                                                        "0",
                                                        "0",
                                                        invitation.getText()
                                                                .toString()
                                                                .trim(),
                                                        ANDROID_ID,
                                                        new HttpResponseHandler() {
                                                            @Override
                                                            public void onResponeseSucess(
                                                                    int code,
                                                                    BaseJsonEntity baseJson) {
                                                                // Set before finish so the launching screen receives
                                                                // RESULT_OK.
                                                                setResult(RESULT_OK);

                                                                // Name and password are read from the fields when
                                                                // the response arrives, not when the button was
                                                                // tapped.
                                                                PreferredApplication.UserPF.saveUserName(register_user_phone_edittext
                                                                        .getText()
                                                                        .toString()
                                                                        .trim());
                                                                PreferredApplication.UserPF.savePassWord(register_user_pwd_edittext
                                                                        .getText()
                                                                        .toString()
                                                                        .trim());
                                                                ToastUtils.show(
                                                                        context,
                                                                        "注册成功");
                                                                SystemUtils.hideSoftInput(RegisterActivity.this);
                                                                finish();
                                                            }

                                                            @Override
                                                            public void onResponeseFail(
                                                                    Throwable reason,
                                                                    String e) {
                                                                super.onResponeseFail(
                                                                        reason,
                                                                        e);
                                                                ToastUtil
                                                                        .Show(context,
                                                                                e);
                                                            }

                                                            @Override
                                                            public void onResponesefinish() {
                                                                super.onResponesefinish();
                                                                PRogDialog
                                                                        .ProgressDialogDismiss();
                                                            }
                                                        });
                                    }

                                    @Override
                                    public void onResponesefinish() {

                                        super.onResponesefinish();
                                        // Dismisses the dialog when the code check request
                                        // completes.
                                        PRogDialog.ProgressDialogDismiss();
                                    }

                                    @Override
                                    public void onResponeseFail(Throwable reason, String e) {
                                        super.onResponeseFail(reason, e);
                                        // A rejected code shows a fixed message instead of the
                                        // server text.
                                        ToastUtil.Show(context, "输入不正确");
                                    }
                                });

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for null input; otherwise it returns a 32-character lowercase hex string, two
     * digits for each of the 16 digest bytes. getBytes uses the platform default charset.
     */
    public static final String MD5_32bit2(String readyEncryptStr) throws NoSuchAlgorithmException {
        String result = null;
        if (readyEncryptStr != null) {
            StringBuilder su = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(readyEncryptStr.getBytes());
            byte[] b = md.digest();
            int temp;
            for (int offset = 0, bLen = b.length; offset < bLen; offset++) {
                temp = b[offset];
                // Java bytes are signed, so each is shifted into 0..255; for example, -1 becomes
                // 255, which prints as "ff".
                if (temp < 0) temp += 256;
                // Values below 16 get a leading zero so every byte gives two digits; for example,
                // 10 becomes "0a", not "a".
                if (temp < 16) su.append("0");
                su.append(Integer.toHexString(temp));
            }
            result = su.toString();
        }
        return result;
    }

}
