/*
 * Collects a star rating and review text for a life-service order and posts them through
 * AppAction.getZh_userOrder. The shop id and the order entry id come from the starting intent. On
 * success it shows the server message and closes; on failure it shows the message and stays open
 * so the user can retry.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;

/**
 * 生活订单评论
 *
 */
public class MeHightLifeCommentActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private RatingBar me_hight_comm_rat;
	private EditText me_hight_comm_edit;
	private Button me_hight_comm_button;

	private String shopid;
	private String orderid;
	private String id;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_hight_comment);
		// Assigned before any view is bound, so the click handler and the response callbacks
		// always see the activity.
		context = this;
		InitView();
		// InitView must run first, because InitDate and InitLis use the bound views.
		InitDate();
		InitLis();
	}

	// 点击事件
	private void InitLis() {
		me_hight_comm_button.setOnClickListener(this);
	}

	private void InitDate() {
		bindExit();
		setHeadName("评价");
		shopid = getIntent().getStringExtra("shopid");
		orderid = getIntent().getStringExtra("orderid");
		// MeHightLifeDetailActivity fills these extras from the selected order.
		id = getIntent().getStringExtra("id");
	}

	private void InitView() {
		me_hight_comm_rat = (RatingBar) findViewById(R.id.me_hight_comm_rat);
		me_hight_comm_edit = (EditText) findViewById(R.id.me_hight_comm_edit);
		me_hight_comm_button = (Button) findViewById(R.id.me_hight_comm_button);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交评论
		case R.id.me_hight_comm_button:
			// The request is sent only when the validation helper accepts the text field; "评论内容"
			// is the label it is given.
			if (ValidateUtil.inNotNull(me_hight_comm_edit, "评论内容")) {
				// The float rating is sent as text by string concatenation, so a rating of 3.5 is
				// sent as "3.5". The arguments go in this order: rating, shop id, review text,
				// order entry id.
				AppAction.getInstance().getZh_userOrder(context,
						"" + me_hight_comm_rat.getRating(),
						shopid,
						me_hight_comm_edit.getText().toString(), 
						id,
						new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								ToastUtil.Show(context, baseJson.getMessage());
								// Closing returns to the order list, and its onResume reloads the
								// orders.
								finish();
							}

							@Override
							public void onResponeseFail(BaseJsonEntity baseJson) {
								super.onResponeseFail(baseJson);
								ToastUtils.show(context,
										baseJson.getMessage());
							}
						});

			}
			break;
		}
		
		
	}

	

}
