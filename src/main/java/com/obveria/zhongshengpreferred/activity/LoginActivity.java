/*
 * Signs the user in either with the phone number and password typed into the form or through a QQ,
 * WeChat or Weibo authorization from UMShareAPI, whose returned id goes to the same
 * AppAction.Login call with a type code. Both routes share one OnLogin handler. On success it
 * copies the response's profile fields into PreferredApplication.UserPF, sets a push alias,
 * returns RESULT_OK and finishes. A failure whose obj carries type "1" opens BindLoginActivity
 * with the third-party id. That screen and RegisterActivity come back through onActivityResult,
 * which refills the form from UserPF, while every other request code is handed to UMShareAPI.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.app.UserPF;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.LoginEntity;
import com.obveria.zhongshengpreferred.utils.JPushUtil;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	// 手机号
	private EditText login_user_phone_edittext;
	// 密码
	private EditText login_user_pwd_edittext;
	// 忘记密码
	private TextView login_forget_pwd_textview;
	// 登录按钮
	private LinearLayout login_login_btn;
	/**
	 * Auto-login checkbox. Its state is saved as the remember-password flag after a successful
	 * login, and on the next start that flag decides whether initInfo refills the password.
	 */
	private CheckBox login_auto_login_checkbox;
	// qq
	private ImageView login_qq_img;
	// 微信
	private ImageView login_wx_img;
	// 微博
	private ImageView login_sina_img;
	private Context context = this;
	/**
	 * A single handler instance serves the form login and all three third-party logins, so its
	 * callbacks cannot tell which route started the request.
	 */
	private OnLogin onLogin= new OnLogin();
	/**
	 * Request codes for BindLoginActivity and RegisterActivity. onActivityResult forwards any code
	 * other than these two to UMShareAPI.
	 */
	private static final int RESULT_BIND = 3;
	private static final int RESUTL_REGISTER = 6;// 注册返回
	/**
	 * Intent extra keys under which onResponseFail passes the third-party id and its registration
	 * type to BindLoginActivity.
	 */
	public static final String OPEN_ID = "OPEN_ID";
	public static final String OTHER_TYPE = "OTHER_TYPE";
	private UMShareAPI mShareAPI =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Obtained before the listeners are attached, because the QQ, WeChat and Weibo clicks call
		// doOauthVerify on it.
		mShareAPI = UMShareAPI.get( this );
		initView();
		initInfo();
		initLis();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		login_user_phone_edittext = (EditText) findViewById(R.id.login_user_phone_edittext);
		login_user_pwd_edittext = (EditText) findViewById(R.id.login_user_pwd_edittext);
		login_forget_pwd_textview = (TextView) findViewById(R.id.login_forget_pwd_textview);
		login_login_btn = (LinearLayout) findViewById(R.id.login_login_btn);
		login_qq_img = (ImageView) findViewById(R.id.login_qq_img);
		login_wx_img = (ImageView) findViewById(R.id.login_wx_img);
		login_sina_img = (ImageView) findViewById(R.id.login_sina_img);
		login_auto_login_checkbox = (CheckBox) findViewById(R.id.login_auto_login_checkbox);
	}

	/**
	 * 初始化信息
	 */
	private void initInfo() {
		bindExit();
		setHeadName(R.string.login_text);
		// The header's right-side text opens registration, and its clicks are handled in onClick
		// under the R.id.right case.
		setHeadTextClickR(R.string.register_text, this);
		// 判断是否记住用户
		String userNamePF = PreferredApplication.UserPF.readUserName();
		if (userNamePF != null && !userNamePF.equals("")) {
			login_user_phone_edittext.setText(userNamePF);
		}
		// The password is prefilled only when the remember flag is set, while the stored username
		// is prefilled whether or not it is.
		boolean autoLogin = PreferredApplication.UserPF.readRememberPwd();
		login_auto_login_checkbox.setChecked(autoLogin);
		if(autoLogin){
			String userPwdPF = PreferredApplication.UserPF.readPassWord();
			if (userPwdPF != null && !userPwdPF.equals("")) {
				login_user_pwd_edittext.setText(userPwdPF);
			}
		}

		String phone=PreferredApplication.UserPF.readUserName();
		if(!phone.equals("")){
			login_user_phone_edittext.setText(phone);
		}
	}

	/**
	 * 初始化监听事件
	 */
	private void initLis() {
		login_forget_pwd_textview.setOnClickListener(this);
		login_login_btn.setOnClickListener(this);
		login_qq_img.setOnClickListener(this);
		login_wx_img.setOnClickListener(this);
		login_sina_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:// 注册
			Intent intentReg = new Intent(context, RegisterActivity.class);
			startActivityForResult(intentReg, RESUTL_REGISTER);
			break;
		// The checks short-circuit left to right: non-empty phone, valid phone format, then
		// non-empty password. The request is sent only if all three pass, with type "0" and an
		// empty open id marking a password login.
		case R.id.login_login_btn:// 登录
			// 判断空
			if (ValidateUtil.inNotNull(login_user_phone_edittext,
					getResources().getString(R.string.phone_num))
					&& ValidateUtil.isPhoneNum(login_user_phone_edittext)
					&& ValidateUtil.inNotNull(login_user_pwd_edittext,
							getResources().getString(R.string.pwd_text))) {
				// OnLogin.onFinish dismisses this dialog after the request ends.
				PRogDialog.showProgressDialog(context, "请稍后......");
				AppAction.getInstance().Login(context,
								login_user_phone_edittext.getText().toString(),
								login_user_pwd_edittext.getText().toString(),
								"0","",onLogin);
			}
			break;
		case R.id.login_forget_pwd_textview:// 忘记密码
			Intent intentForget = new Intent(context,
					ForgetPwdActivity.class);
			startActivity(intentForget);
			break;
		case R.id.login_qq_img:
			// The platform field records the chosen service, but the listener's onComplete
			// branches on its own platform argument instead.
			platform=SHARE_MEDIA.QQ;
			mShareAPI.doOauthVerify(LoginActivity.this, platform, umdelAuthListener);
			break;
		case R.id.login_wx_img:
			platform=SHARE_MEDIA.WEIXIN;
			mShareAPI.doOauthVerify(LoginActivity.this, platform, umdelAuthListener);
			break;
		case R.id.login_sina_img:
			platform=SHARE_MEDIA.SINA;
			mShareAPI.doOauthVerify(LoginActivity.this, platform, umdelAuthListener);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a bind or a registration returns RESULT_OK, the form shows the phone and password
		// then held in UserPF, so the user can log in without retyping.
		if (RESULT_BIND == requestCode || RESUTL_REGISTER == requestCode) {// 绑定或注册返回
			if (resultCode == RESULT_OK) {
				String phone=PreferredApplication.UserPF.readUserName();
				String pwd=PreferredApplication.UserPF.readPassWord();
				login_user_phone_edittext.setText(phone);
				login_user_pwd_edittext.setText(pwd);
			}
		}else{
			Log.d("auth","on activity re 2");
			/**  使用SSO授权必须添加如下代码 */
			mShareAPI.onActivityResult(requestCode, resultCode, data);
			Log.d("auth","on activity re 3");
		}
	}

	/**
	 *       登录回调
	 */
	private class OnLogin extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			ToastUtil.Show(context, "登录成功");
			UserPF pf = PreferredApplication.UserPF;
			/** 是否记住密码 */
			pf.saveRememberPwd(login_auto_login_checkbox.isChecked());
			if (login_user_phone_edittext.getText().toString()
					.equals(null) && login_user_pwd_edittext.getText().toString()
					.equals(null)) {
				pf.saveUserName("");
				pf.savePassWord("");
			}else{
				/** 用户名 */
				pf.saveUserName(login_user_phone_edittext.getText()
						.toString().trim());
				pf.savePassWord(login_user_pwd_edittext.getText()
						.toString().trim());
			}
			// The response obj is parsed into a LoginEntity, and its fields fill the remaining
			// UserPF entries, including the session key.
			LoginEntity info = FastJsonUtils.parseObject(baseJson.getObj(),
					LoginEntity.class);
			/** 昵称 */
			pf.saveUserNickName(info.getZh_nickname());
			/** 用户等级 */
			pf.saveZhClass(info.getZh_class());
			/** 用户ID */
			pf.saveUserId(info.getId());
			/** 头像 */
			pf.saveUserImg(info.getZh_pic());
			/** 是否登陆 */
			pf.saveIsLogin(true);
			/** 积分 */
			pf.saveUserPayPoint(info.getZh_inargel());
			/** 余额 */
			pf.saveBalance(info.getZh_money());
			/** 性别、生日、地址 */
			pf.saveUserSex(info.getZh_sex());
			pf.saveBirthday(info.getZh_sr());
			pf.saveMeAddress(info.getZh_address());
			pf.saveSessionKey(info.getSession_key());
			// The trimmed phone is stored a second time as the telephone value.
			pf.saveTell(login_user_phone_edittext.getText().toString().trim());
			// RESULT_OK tells the starting screen that the login succeeded before this activity
			// finishes.
			setResult(RESULT_OK);
			// The push alias is "shop_" plus the user id, so id 42 gives "shop_42".
			JPushUtil.setAlias(context.getApplicationContext(), "shop_"+info.getId(), true);
			SystemUtils.hideSoftInput(LoginActivity.this);
			finish();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			// A type of "1" sends the user to BindLoginActivity, passing reg_type and th_id from
			// the same obj. Any other failure just shows the server message.
			String login_type = FastJsonUtils.getStr(baseJson.getObj(), "type");
			if (login_type != null && login_type.equals("1")) {
				String type = FastJsonUtils.getStr(baseJson.getObj(),
						"reg_type");
				String openId = FastJsonUtils.getStr(baseJson.getObj(), "th_id");
				Intent intentBind = new Intent(context,
						BindLoginActivity.class);
				intentBind.putExtra(OPEN_ID, openId);
				intentBind.putExtra(OTHER_TYPE, type);
				startActivityForResult(intentBind, RESULT_BIND);
			} else {
				ToastUtil.Show(context, baseJson.getMessage());
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Dismisses the progress dialog whether the request succeeded or failed.
			PRogDialog.ProgressDialogDismiss();
		}
	}

	SHARE_MEDIA platform=null;
	private UMAuthListener umdelAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			if(data!=null){
				if(platform.equals(SHARE_MEDIA.QQ)){//QQ
					String openId = data.get("openid").toString();
					AppAction.getInstance().Login(context,"", "", "1",
							openId, onLogin);

				}else if(platform.equals(SHARE_MEDIA.SINA)){
					String openId = data.get("uid").toString();
					AppAction.getInstance().Login(context,"", "", "3",
							openId, onLogin);

				}else if(platform.equals(SHARE_MEDIA.WEIXIN)){
					String openId = data.get("openid").toString();
					AppAction.getInstance().Login(context,"", "", "2",
							openId, onLogin);
					Toast.makeText(context, openId, Toast.LENGTH_LONG);
				}else{
					ToastUtil.Show(context, "信息获取失败，请重试");
				}
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "delete Authorize fail",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "delete Authorize cancel",
					Toast.LENGTH_SHORT).show();
		}
	};
}
