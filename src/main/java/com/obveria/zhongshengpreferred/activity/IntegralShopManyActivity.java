/*
 * Lets the user convert stored points into money at a fixed ratio. initDate reads the ratio (Point
 * points for many yuan) and the user's points from preferences, then shows the ratio and the
 * largest amount that can be exchanged. When the button is pressed, the entered amount is checked
 * against that largest amount, converted back to points, and both values are sent to the server.
 * On success the screen shows the server message, opens a confirmation screen and finishes.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;

public class IntegralShopManyActivity extends BaseActivity {
	private EditText intrgral_many_edit;
	private TextView integral_text1;
	private TextView integral_text2;
	private Button integral_button;
	private int Point;// 兑换比例中的积分数
	private int many;// 兑换比例中的金额（元）

	private int userPoint;// 用户积分

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_many);
		// context is set before initLis, whose click handler and callbacks use it.
		context = this;
		initView();
		initDate();
		initLis();
	}

	private Context context;

	private void initView() {
		intrgral_many_edit = (EditText) findViewById(R.id.intrgral_many_edit);
		integral_text1 = (TextView) findViewById(R.id.integral_text1);
		integral_text2 = (TextView) findViewById(R.id.integral_text2);
		integral_button = (Button) findViewById(R.id.integral_button);

	}

	private void initDate() {
		bindExit();
		setHeadName("我要换钱");
		// Both ratio values are parsed from stored strings with Integer.valueOf; Point is the
		// divisor in the amount calculations below.
		many = Integer.valueOf(PreferredApplication.UserPF.readPointMProportion());
		Point = Integer.valueOf(PreferredApplication.UserPF.readPointpProportion());
		// An empty stored balance counts as zero points.
		if (PreferredApplication.UserPF.readUserPayPoint().equals("")) {
			userPoint = 0;
		} else {
			userPoint = Integer.valueOf(PreferredApplication.UserPF.readUserPayPoint());
		}

		integral_text2.setText("兑换比例：" + Point + "分：" + many + "元");

		// Integer arithmetic truncates: with Point 100, many 1 and userPoint 250, 250*1/100 shows
		// 2 yuan and the remaining 50 points are dropped.
		integral_text1.setText("可兑换" + userPoint * many / Point + "元");
	}

	private void initLis() {
		integral_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Continues only when ValidateUtil.inNotNull accepts the input field.
				if (ValidateUtil.inNotNull(intrgral_many_edit, "兑换金额")) {
					try {
						// An amount equal to the whole available sum can be exchanged.
						if (Double.valueOf(intrgral_many_edit.getText().toString()) <= userPoint * many / Point) {
							// Converts yuan back to points: with 100 points to 1 yuan, an input of
							// 2 gives 2*100/1 = 200. The text is parsed as an int here, so a
							// decimal such as 1.5 passes the check above but throws here and ends
							// up in the catch block.
							final int point = Integer.valueOf(intrgral_many_edit.getText().toString()) * Point / many;
							AppAction.getInstance().getInargelAddMoney(context, point + "",
									intrgral_many_edit.getText().toString(), new HttpResponseHandler() {
										@Override
										public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

											// On success the server message is shown, and finish()
											// replaces this screen with the confirmation screen.
											ToastUtil.Show(context, baseJson.getMessage());
											Intent i = new Intent(context, IntegralManyOkactivity.class);
											startActivity(i);
											finish();

										}

										@Override
										public void onResponeseFail(BaseJsonEntity baseJson) {
											super.onResponeseFail(baseJson);
											// A failure shows the server's message and leaves the
											// screen open for another attempt.
											ToastUtils.show(context, baseJson.getMessage());
										}
									});

						} else {
							ToastUtil.Show(context, "可兑换金额不足");
						}
					} catch (Exception e) {
						// Reached on any exception in the block, including a NumberFormatException
						// from either valueOf call.
						ToastUtil.Show(context, "您输入的金额异常，请输入正确数值");
					}
				}
			}
		});
	}
}
