/*
 * Shows one errand passed as the serializable extra "info" and lets the user play its voice
 * description, open a map for the pick-up or drop-off point, take the order, or dial customer
 * service. onCreate runs initView before initDate because initDate writes the errand fields into
 * the bound views. The errand read there is shared by the row clicks. isPlaying and mMediaPlayer
 * carry the playback state between description taps, and the player is released in onDestroy.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.IWantPaotuiEntity;

public class PaotuiDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private IWantPaotuiEntity errand;

	private TextView name;
	private TextView type;
	private TextView time;
	private TextView price;
	private TextView qu;
	private TextView song;
	private RelativeLayout miaoshu_rel;
	private RelativeLayout qu_rel;
	private RelativeLayout song_rel;
	/**
	 * True only while a player created by the description row is playing; it decides whether the
	 * next tap starts or stops playback.
	 */
	private boolean isPlaying = false;
	private MediaPlayer mMediaPlayer = null;
	private TextView tel;
	private LinearLayout order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paotui_detail);
		context = this;
		initView();
		initDate();
		initLis();
		initYin();
	}

	private void initView() {
		name = (TextView) findViewById(R.id.item_iwant_name);
		type = (TextView) findViewById(R.id.item_iwant_type);

		time = (TextView) findViewById(R.id.item_iwant_time);
		price = (TextView) findViewById(R.id.item_iwant_price);
		qu = (TextView) findViewById(R.id.item_iwant_qu);
		song = (TextView) findViewById(R.id.item_iwant_song);
		miaoshu_rel = (RelativeLayout) findViewById(R.id.miaoshu_rel);
		qu_rel = (RelativeLayout) findViewById(R.id.qu_rel);
		song_rel = (RelativeLayout) findViewById(R.id.song_rel);
		// The header's right text view is reused as the contact customer service button.
		tel = (TextView) findViewById(R.id.window_head_right_textview);
		order=(LinearLayout) findViewById(R.id.paotui_detail_orders);
	}

	private void initDate() {
		bindExit();
		setHeadName("详情");
		tel.setText("联系客服");
		tel.setVisibility(View.VISIBLE);
		errand = (IWantPaotuiEntity) getIntent().getSerializableExtra("info");
		name.setText(errand.getZh_title());
		type.setText(errand.getZh_class());
		time.setText(errand.getTime());
		price.setText(errand.getZh_pmoney());
		qu.setText(errand.getZh_address_name());
		song.setText(errand.getZh_over_name());
	}

	private void initYin() {
	
	}

	private void initLis() {
		tel.setOnClickListener(this);
		miaoshu_rel.setOnClickListener(this);
		qu_rel.setOnClickListener(this);
		song_rel.setOnClickListener(this);
		order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.miaoshu_rel:
			// The description is an audio clip: toggle looping playback
			String path = errand.getZh_desc();
			Uri uri = Uri.parse(path);
			try {
				// Each start creates a new player from the URI; a stop releases it. With no voice
				// (create gives null) nothing plays.
				if (!isPlaying) {
					mMediaPlayer = MediaPlayer.create(this, uri);
					if (mMediaPlayer != null) {
						isPlaying = true;
						mMediaPlayer.setLooping(true);
						mMediaPlayer.start();
					}
				} else {
					isPlaying = false;
					mMediaPlayer.stop();
					mMediaPlayer.release();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;

		case R.id.qu_rel:
			// Both map rows open PaotuiDetailMapActivity with lat and lng extras; this one passes
			// the pick-up address and the next one the drop-off address.
			Intent qu = new Intent(context, PaotuiDetailMapActivity.class);
			qu.putExtra("lat", errand.getZh_address_lat());
			qu.putExtra("lng", errand.getZh_address_lng());
			startActivity(qu);
			break;
		case R.id.song_rel:
			Intent song = new Intent(context, PaotuiDetailMapActivity.class);
			song.putExtra("lat", errand.getZh_over_lat());
			song.putExtra("lng", errand.getZh_over_lng());
			startActivity(song);
			break;
		case R.id.paotui_detail_orders:
			// Sends the errand id to getPaotuiAddOrder. On success the server message is shown and
			// the screen closes; on failure the message is shown and the screen stays.
			AppAction.getInstance().getPaotuiAddOrder(context, "1", errand.getId(), "", new HttpResponseHandler() {
				
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					ToastUtil.Show(context, baseJson.getMessage());
					finish();
				}

				@Override
				public void onResponeseFail(BaseJsonEntity baseJson) {
					super.onResponeseFail(baseJson);
					ToastUtils.show(context, baseJson.getMessage());
				}
			});
			break;
		case R.id.window_head_right_textview:
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call; the number comes from readPhone on the shared preferences.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:"
					+ BaseApplication.BASE_SHAREPREFERENCE.readPhone());
			intent.setData(data);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Frees a player left by the description row when the screen goes away.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
	}

}
