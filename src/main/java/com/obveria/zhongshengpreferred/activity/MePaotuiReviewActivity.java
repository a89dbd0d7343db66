/*
 * Shows an errand order passed in as the "info" extra and lets the user rate it. onCreate finds
 * the views, fills them from the order, then wires the listeners. The custom star bar writes each
 * pick into the rating field, and the submit button reads it. Submitting sends two chained
 * requests through AppAction: code "4" with the rounded rating, then code "5" with the same order
 * id only after the first succeeds. The screen closes when the second one succeeds, and the call
 * button opens the dialer with the order's phone number.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.MePaotuiEntity;

/**
 * 我的跑腿订单评论页
 *
 */
public class MePaotuiReviewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Order read from the intent in initDate; its id keys both submit requests and its phone
	 * number feeds the call button.
	 */
	private MePaotuiEntity errand;

	private ImageView me_paotui_img;
	private TextView me_paotui_name;
	private TextView me_paotui_num;
	private Button me_paotui_bo;
	private Button me_paotui_review;
	private RatingBar me_paotui_rat;
	/**
	 * Input bar the user taps; me_paotui_rat above only displays the order's existing score.
	 */
	private com.obveria.zhongshengpreferred.utils.RatingBar me_paotui_rats;
    /**
     * Last value reported by the custom star bar; starts at the 2 stars the bar shows.
     */
    private float rating = 2.0f;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_paotui_review);
		context = this;
		initView();
		initDate();
		initLis();
	}

	private void initView() {
		me_paotui_img = (ImageView) findViewById(R.id.me_paotui_img);
		me_paotui_name = (TextView) findViewById(R.id.me_paotui_name);
		me_paotui_num = (TextView) findViewById(R.id.me_paotui_num);
		me_paotui_bo = (Button) findViewById(R.id.me_paotui_bo);
		me_paotui_review = (Button) findViewById(R.id.me_paotui_review);
		me_paotui_rat = (RatingBar) findViewById(R.id.me_paotui_rat);
		me_paotui_rats = (com.obveria.zhongshengpreferred.utils.RatingBar) findViewById(R.id.me_paotui_rats);
		me_paotui_rats.setStarEmptyDrawable(getResources().getDrawable(R.mipmap.star_no));
		me_paotui_rats.setStarFillDrawable(getResources().getDrawable(R.mipmap.star_sel));
		me_paotui_rats.setStarCount(5);
		// The displayed default, the same as the rating field's starting value.
		me_paotui_rats.setStar(2.0f);
		// Turns on tap input; the listener set in initLis then receives each new value.
		me_paotui_rats.setmClickable(true);

	}

	private void initDate() {
		bindExit();
		setHeadName("评论");
		// Required extra; every later use of errand assumes it is present.
		errand = (MePaotuiEntity) getIntent().getSerializableExtra("info");
		ImageLoader.getInstance().displayImage(errand.getUserpic(), me_paotui_img);
		me_paotui_name.setText(errand.getNickname());
		me_paotui_num.setText(errand.getNum() + "人评价");
		// getMun must be a numeric string such as "4.5", since Float.parseFloat throws on null or
		// other text.
		me_paotui_rat.setRating(Float.parseFloat(errand.getMun()));
	}

	private void initLis() {
		me_paotui_bo.setOnClickListener(this);
		me_paotui_review.setOnClickListener(this);
		me_paotui_rats.setOnRatingChangeListener(new com.obveria.zhongshengpreferred.utils.RatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(float RatingCount) {
				 rating = RatingCount;
				// The toast rounds the value, so 3.5 shows as 4 stars.
				Toast.makeText(context,Math.round(RatingCount)+"颗星！",Toast.LENGTH_SHORT).show();
				
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.me_paotui_bo:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + errand.getZh_tels());
			intent.setData(data);
			startActivity(intent);
			break;
		case R.id.me_paotui_review://提交评价
			// The rating goes out rounded as text, so the default 2.0 becomes "2". The "5" request
			// is nested in this success callback, so it runs only after the rating is accepted. If
			// either request fails, its message is toasted and the page stays open.
			AppAction.getInstance().getPaotuiAddOrder(context, "4", errand.getId(),Math.round(rating)+""
					, new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
							ToastUtil.Show(context,baseJson.getMessage());
							AppAction.getInstance().getPaotuiAddOrder(context, "5", errand.getId(), "", new HttpResponseHandler() {
								@Override
								public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
									finish();
								}
								@Override
								public void onResponeseFail(BaseJsonEntity baseJson) {
									super.onResponeseFail(baseJson);
									ToastUtils.show(context,baseJson.getMessage());
								}
							});
						}
						@Override
						public void onResponeseFail(BaseJsonEntity baseJson) {
							super.onResponeseFail(baseJson);
							ToastUtils.show(context,baseJson.getMessage());
						}
					});

			break;

		default:
			break;
		}
	}
}
