/*
 * Binds a third-party login to a phone account. The open id and login type come from the starting
 * intent. The first button requests an SMS code and keeps the code the server returns. The bind
 * button checks the typed code against that kept code, then registers with phone, password, login
 * type, open id and the stored session key. A code must be fetched before binding can pass. On
 * success the screen returns RESULT_OK after saving the phone and password.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.trinea.android.common.util.SystemUtils;
import cn.trinea.android.common.util.Toast;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

public class BindLoginActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    private EditText bind_user_phone_edittext,// 手机号码
            bind_user_pwd_edittext,// 密码
            bind_code_edittext,// 验证码
            register_invitation_edittext;// 推荐人

    private Button bind_get_code_btn;// 获取验证码

    private LinearLayout bind_bind_btn;// 账号绑定

    /**
     * Created with the activity but bound to the code button in initInfo. The countdown is started
     * only after a code request succeeds.
     */
    private CountDownButton downBtn = new CountDownButton();// 验证码

    /**
     * okCode stays null until a code request succeeds, and the bind step compares the typed code
     * against it. openId and otherType come from intent extras.
     */
    private String okCode,// 获取到的验证码
            openId,// 第三方登陆的openID
            otherType;// 第三方登陆的类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);

        initView();
        initInfo();
        initLis();

    }

    private void initView() {
        bind_user_phone_edittext = (EditText) findViewById(R.id.bind_user_phone_edittext);
        bind_user_pwd_edittext = (EditText) findViewById(R.id.bind_user_pwd_edittext);
        bind_code_edittext = (EditText) findViewById(R.id.bind_code_edittext);
        bind_get_code_btn = (Button) findViewById(R.id.bind_get_code_btn);
        bind_bind_btn = (LinearLayout) findViewById(R.id.bind_bind_btn);
        register_invitation_edittext = (EditText) findViewById(R.id.register_invitation_edittext);
    }

    private void initInfo() {
        bindExit();
        setHeadName("绑定登录");

        downBtn.init(context, bind_get_code_btn);

        // getStringExtra returns null when the starting intent has no such extra. The null is then
        // passed on to getRegister unchanged.
        openId = getIntent().getStringExtra("OPEN_ID");
        otherType = getIntent().getStringExtra("OTHER_TYPE");
    }

    private void initLis() {
        bind_get_code_btn.setOnClickListener(this);
        bind_bind_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // This runs before the switch, so both buttons need exactly 11 characters in the phone
        // field. The length is taken before trimming, while the phone sent is trimmed.
        if (bind_user_phone_edittext.getText().toString().length() != 11) {
            Toast.show(context, "请输入正确的手机号");
            return;
        }

        final String phone = bind_user_phone_edittext.getText().toString().trim();

        switch (v.getId()) {
            case R.id.bind_get_code_btn:
                PRogDialog.showProgressDialog(context, "加载中...");
                // Sends the trimmed phone with the first argument "1". The dialog shown just above
                // is closed in onResponesefinish for this request.
                AppAction.getInstance().sendCode(context, "1", phone,
                        new HttpResponseHandler() {

                            @Override
                            public void onResponeseSucess(int code,
                                                          BaseJsonEntity baseJson) {
                                // Keeps the "code" field of the response obj for the later check.
                                // The countdown on the button starts only here, after success.
                                okCode = FastJsonUtils
                                        .getStr(baseJson.getObj(), "code");
                                downBtn.start();
                            }

                            public void onResponesefinish() {
                                super.onResponesefinish();
                                PRogDialog.ProgressDialogDismiss();
                            }

                            // Failure callback taking a Throwable and message. It shows the
                            // message in a toast through ToastUtil.
                            public void onResponeseFail(Throwable reason,
                                                        String message) {
                                super.onResponeseFail(reason, message);
                                ToastUtil.Show(context, message);
                            }
                        });

                break;
            case R.id.bind_bind_btn:
                // && stops at the first failing check: code non-empty, code equal to okCode,
                // password non-empty. Each check is labelled for ValidateUtil's own messages.
                if (ValidateUtil.inNotNull(bind_code_edittext, "验证码")
                        && ValidateUtil.verify(bind_code_edittext, okCode, "验证码")
                        && ValidateUtil.inNotNull(bind_user_pwd_edittext, "密码")) {

                    final String pwd = bind_user_pwd_edittext.getText().toString().trim();

                    PRogDialog.showProgressDialog(context, "注册中......");
                    // Arguments in order: phone, trimmed password, login type, open id, an empty
                    // string, and the session key read from UserPF.
                    AppAction.getInstance().getRegister(context, phone, pwd,
                            otherType, openId, "",
                            PreferredApplication.UserPF.readSessionKey(),
                            new HttpResponseHandler() {

                                @Override
                                public void onResponeseSucess(int code,
                                                              BaseJsonEntity baseJson) {

                                    // setResult comes before finish() so the calling activity
                                    // receives RESULT_OK.
                                    setResult(RESULT_OK);

                                    // 保存一些数据
                                    PreferredApplication.UserPF.saveUserName(phone);
                                    // The phone and password just used are stored in UserPF for
                                    // later reads.
                                    PreferredApplication.UserPF.savePassWord(pwd);

                                    ToastUtils.show(context, "注册成功");

                                    // The soft keyboard is hidden before the screen closes.
                                    SystemUtils.hideSoftInput( BindLoginActivity.this);
                                    finish();
                                }

                                public void onResponesefinish() {
                                    super.onResponesefinish();
                                    PRogDialog.ProgressDialogDismiss();
                                }

                                public void onResponeseFail(Throwable reason,
                                                            String message) {
                                    super.onResponeseFail(reason, message);
                                    ToastUtil.Show(context, message);
                                }
                            });

                }
                break;

            default:
                break;
        }

    }
}
