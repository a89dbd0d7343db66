/*
 * Collects a rating on a five-star bar and a text for one order item and posts them with the
 * product and order ids through AppAction.getping. A success reply's message is shown and the
 * screen closes; a failure shows the message of the failure entity and keeps the screen open for
 * another try.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.RatingBar;

/**
 * 评价商品：星级和内容，提交给 evaluation_goods；extras "appraise_sid"（商品id）、"appraise_oid"（订单id）
 */
public class PingjiaActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private RatingBar pingjia_rats;
	private EditText pingjia_text;
	/**
	 * Stays 0 until the user touches the bar, so an untouched rating is sent as 0.
	 */
	private int star;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia);
		bindExit();
		setHeadName("评价");
		pingjia_text = (EditText) findViewById(R.id.pingjia_text);
		pingjia_rats = (RatingBar) findViewById(R.id.pingjia_rats);
		pingjia_rats.setStarEmptyDrawable(getResources().getDrawable(R.mipmap.star_no));
		pingjia_rats.setStarFillDrawable(getResources().getDrawable(R.mipmap.star_sel));
		pingjia_rats.setStarCount(5);
		pingjia_rats.setmClickable(true);
		pingjia_rats.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(float RatingCount) {
				// The bar reports a float; Math.round turns 3.5 into 4 and 3.4 into 3.
				star = Math.round(RatingCount);
			}
		});
		((Button) findViewById(R.id.pingjia_submit)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both extras must be integer strings; null or other text makes parseInt throw in the
		// click handler.
		int sid = Integer.parseInt(getIntent().getStringExtra("appraise_sid"));
		int oid = Integer.parseInt(getIntent().getStringExtra("appraise_oid"));
		AppAction.getInstance().getping(context, sid, pingjia_text.getText().toString(), star, oid, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				ToastUtil.Show(context, baseJson.getMessage());
				finish();
			}

			@Override
			public void onResponeseFail(BaseJsonEntity baseJson) {
				super.onResponeseFail(baseJson);
				// The entity's message is the server's text for a non-200 code, "数据格式错误" for an
				// unreadable reply, or the connection or HTTP error text.
				ToastUtils.show(context, baseJson.getMessage());
			}
		});
	}
}
