/*
 * Edits one profile field chosen by the "type" extra, showing just the matching input: a sex
 * RadioGroup, a DatePicker, or the text field for nickname or address, prefilled from UserPF.
 * Saving sends all five profile values to AppAction.getUpdateInfo with only the edited one
 * replaced, writes that value back to UserPF only after a success reply, then finishes. A progress
 * dialog covers the request and is dismissed in onResponesefinish, which runs after every outcome.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.app.UserPF;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

/**
 * 修改个人信息："type" 1昵称 2性别 3生日 4地址
 */
public class MyInfoEditActivity extends BaseActivity implements View.OnClickListener {

	private static final String[] NAMES = { "昵称", "性别", "生日", "地址" };
	private Context context = this;
	private int type;
	private EditText my_info_edit_text;
	private RadioGroup my_info_edit_sex;
	private DatePicker my_info_edit_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_edit);
		my_info_edit_text = (EditText) findViewById(R.id.my_info_edit_text);
		my_info_edit_sex = (RadioGroup) findViewById(R.id.my_info_edit_sex);
		my_info_edit_date = (DatePicker) findViewById(R.id.my_info_edit_date);
		// type picks NAMES[type - 1] here and in onClick, so it must be 1 to 4; without the extra
		// it is 1, the nickname.
		type = getIntent().getIntExtra("type", 1);
		bindExit();
		setHeadName(NAMES[type - 1]);
		setHeadTextClickR(R.string.save, this);
		UserPF pf = PreferredApplication.UserPF;
		if (type == 2) {
			my_info_edit_sex.setVisibility(View.VISIBLE);
			my_info_edit_sex.check("女".equals(pf.readUserSex()) ? R.id.my_info_edit_female : R.id.my_info_edit_male);
		} else if (type == 3) {
			my_info_edit_date.setVisibility(View.VISIBLE);
			// The birthday is read as year-month-day with a one-based month: "1990-05-07" becomes
			// updateDate(1990, 4, 7). A value that does not split into three parts leaves the
			// picker on its own date; a part that is not a number makes parseInt throw.
			String[] ymd = pf.readBirthday().split("-");
			if (ymd.length == 3) {
				my_info_edit_date.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1,
						Integer.parseInt(ymd[2]));
			}
		} else {
			my_info_edit_text.setVisibility(View.VISIBLE);
			my_info_edit_text.setText(type == 1 ? pf.readUserNickName() : pf.readMeAddress());
		}
	}

	@Override
	public void onClick(View v) {
		final UserPF pf = PreferredApplication.UserPF;
		final String value;
		if (type == 2) {
			value = ((RadioButton) findViewById(my_info_edit_sex.getCheckedRadioButtonId())).getText().toString();
		} else if (type == 3) {
			// The picker's month is zero-based, so year 1990, month 4, day 7 is saved as
			// "1990-05-07", the same shape onCreate reads.
			value = String.format("%04d-%02d-%02d", my_info_edit_date.getYear(),
					my_info_edit_date.getMonth() + 1, my_info_edit_date.getDayOfMonth());
		} else if (ValidateUtil.inNotNull(my_info_edit_text, NAMES[type - 1])) {
			value = my_info_edit_text.getText().toString().trim();
		} else {
			return;
		}
		PRogDialog.showProgressDialog(context, "提交中......");
		AppAction.getInstance().getUpdateInfo(context, type == 2 ? value : pf.readUserSex(),
				type == 1 ? value : pf.readUserNickName(), pf.readTell(),
				type == 4 ? value : pf.readMeAddress(), type == 3 ? value : pf.readBirthday(),
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						if (type == 1) {
							pf.saveUserNickName(value);
						} else if (type == 2) {
							pf.saveUserSex(value);
						} else if (type == 3) {
							pf.saveBirthday(value);
						} else {
							pf.saveMeAddress(value);
						}
						ToastUtil.Show(context, baseJson.getMessage());
						finish();
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						super.onResponeseFail(reason, e);
						// e is the server's message for a non-200 code, or the fixed text for
						// format and connection failures.
						ToastUtil.Show(context, e);
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						PRogDialog.ProgressDialogDismiss();
					}
				});
	}
}
