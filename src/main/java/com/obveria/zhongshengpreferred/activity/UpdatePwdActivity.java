/*
 * Lets the user set a new password for the phone number passed in by the calling screen. The two
 * fields must both be filled and must match before anything is sent. A progress dialog covers the
 * request until the server replies. On success the screen opens the login screen and closes
 * itself.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private EditText update_pwd_edittext1, update_pwd_edittext2;
	private LinearLayout update_btn;
	/**
	 * Read once in initInfo from the "phone" intent extra; it stays null if the caller did not
	 * supply it.
	 */
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		// initView must run before initLis, because initLis attaches the listener to update_btn,
		// which is null until initView looks it up.
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		update_pwd_edittext1 = (EditText) findViewById(R.id.update_pwd_edittext1);
		update_pwd_edittext2 = (EditText) findViewById(R.id.update_pwd_edittext2);
		update_btn = (LinearLayout) findViewById(R.id.update_btn);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.update_pwd_title);
		phoneNum = getIntent().getStringExtra("phone");

	}

	private void initLis() {
		update_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_btn:
			// The || short-circuits, so the confirm field is checked only when the new-password
			// field passes; breaking here skips the submit.
			if (!ValidateUtil.inNotNull(update_pwd_edittext1, "新密码")
					|| !ValidateUtil.inNotNull(update_pwd_edittext2, "确认密码")) {
				break;
			}
			String pwd1 = update_pwd_edittext1.getText().toString();
			String pwd2 = update_pwd_edittext2.getText().toString();
			// String.equals is exact, so "abc" and "abc " count as different and show the mismatch
			// toast.
			if (pwd1.equals(pwd2)) {
				// The dialog opened here is closed only in onResponesefinish below, so that
				// callback must keep running on both success and failure.
				PRogDialog.showProgressDialog(context, "提交中......");
				AppAction.getInstance().getFindPass(context, phoneNum, pwd1,
						pwd2, new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								// The server's obj text is shown as the message; login is started
								// before finish() so the user lands there instead of back on the
								// previous screen.
								ToastUtil.Show(context,
										baseJson.getObj());
								Intent intentLogin = new Intent(context,
										LoginActivity.class);
								startActivity(intentLogin);
								finish();
							}

							@Override
							public void onResponeseFail(Throwable reason,
									String e) {
								ToastUtil.Show(context, e);
								super.onResponeseFail(reason, e);
							}

							@Override
							public void onResponesefinish() {
								PRogDialog.ProgressDialogDismiss();
								super.onResponesefinish();
							}
						});

			} else {
				ToastUtil.Show(context, "两次输入的密码不一样");
			}

			break;
		default:
			break;
		}

	}

}
