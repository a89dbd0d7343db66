/*
 * Shows a market landing screen: a banner slider and a category grid, both filled from one
 * getTwoHand response. onCreate looks up the views, then attaches the grid adapter and starts the
 * request, then wires the listeners. TwoHandHandler later fills the two lists and refreshes both
 * widgets. A banner tap opens a web page, a grid tap opens the category list with its id and name,
 * the header text opens the publish screen and the search bar opens search.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.SecondhandClassAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.SecondhandClassEntity;
import com.obveria.zhongshengpreferred.entity.SecondhandSliderEntity;

import java.util.ArrayList;
import java.util.List;

public class SecondhandMarketActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, BaseSliderView.OnSliderClickListener {
	private SliderLayout secondhand_market_img;
	private GridView secondhand_market_gridView;
	private Context context;
	private TextView send;
	private SecondhandClassAdapter secondhandClassAdapter;
	/**
	 * Banner items, parsed from the response's "pic" array. The list is replaced wholesale on each
	 * response and indexed by the position stored in each slide's bundle.
	 */
	private List<SecondhandClassEntity> secondhandClassEntity;
	/**
	 * Grid items, parsed from the "list" array. The adapter keeps this same list object, so it is
	 * only filled in place and never reassigned.
	 */
	private List<SecondhandSliderEntity> secondhandSliderEntity = new ArrayList<>();
	/**
	 * The response handler below (TwoHandHandler). It receives the
	 * getTwoHand result.
	 */
	private TwoHandHandler date = new TwoHandHandler();
	private RelativeLayout search_rel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secondhand_market);
		context = this;
		// initView must run first because initDate and initLis use the views it looks up.
		initView();
		initDate();
		initLis();
	}

	private void initLis() {
		secondhand_market_gridView.setOnItemClickListener(this);
		search_rel.setOnClickListener(this);
		send.setOnClickListener(this);
	}

	private void initDate() {
		bindExit();
		secondhandClassEntity = new ArrayList<>();
		setHeadName("同城信息");
		secondhandClassAdapter = new SecondhandClassAdapter(context,
				secondhandSliderEntity);
		secondhand_market_gridView.setAdapter(secondhandClassAdapter);
		// Asynchronous: results arrive in TwoHandHandler, after the adapter above is already
		// attached to the still-empty list.
		AppAction.getInstance().getTwoHand(context, date);
		send.setText("发布");
		send.setVisibility(View.VISIBLE);
	}

	private void initView() {
		search_rel = (RelativeLayout) findViewById(R.id.search_rel);
		secondhand_market_img = (SliderLayout) findViewById(R.id.secondhand_market_img);
		secondhand_market_gridView = (GridView) findViewById(R.id.secondhand_market_gridView);
		send=(TextView) findViewById(R.id.window_head_right_textview);
	}

	private void setSilder() {
		// Clearing first keeps a repeated response from stacking duplicate slides.
		secondhand_market_img.removeAllSliders();
		if (secondhand_market_img != null && secondhandClassEntity.size() > 0) {
			for (int i = 0; i < secondhandClassEntity.size(); i++) {
				SecondhandClassEntity entity = secondhandClassEntity.get(i);
				DefaultSliderView defaultSliderView = new DefaultSliderView(
						context);
				defaultSliderView.image(entity.getPic());
				// Each slide carries its index i in its own bundle so onSliderClick can map it
				// back to secondhandClassEntity; for example, the third slide stores 2.
				defaultSliderView.bundle(new Bundle()).getBundle().putInt("position", i);
				secondhand_market_img.addSlider(defaultSliderView);
				defaultSliderView.image(entity.getPic())
						.setOnSliderClickListener(this);
			}
			secondhand_market_img
					.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Reads the index written in setSilder, so it points to the right item only while
		// secondhandClassEntity is still the list the slides were built from.
		int position = slider.getBundle().getInt("position");
		SecondhandClassEntity entity = secondhandClassEntity.get(position);
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra("WEB_TITLE", "详情");
		intent.putExtra("URL", entity.getNews_url());
		startActivity(intent);
	}

	public class TwoHandHandler extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// Reassigning works here because setSilder reads the field afresh rather than keeping
			// its own reference.
			secondhandClassEntity = FastJsonUtils.getObjectsList(
					FastJsonUtils.getStr(baseJson.getObj(), "pic"),
					SecondhandClassEntity.class);
			// Uses addAll rather than assignment so the grid adapter, which holds this list
			// object, sees the new items when notifyDataSetChanged runs.
			secondhandSliderEntity.addAll(FastJsonUtils
					.getObjectsList(FastJsonUtils.getStr(baseJson.getObj(),
							"list"),
							SecondhandSliderEntity.class));
			setSilder();
			secondhandClassAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			ToastUtils.show(context, baseJson.getMessage());
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(context, SecondhandMarketListActivity.class);
		// The grid position maps straight into secondhandSliderEntity, the list backing the
		// adapter.
		i.putExtra("id", secondhandSliderEntity.get(position).getId());
		i.putExtra("name", secondhandSliderEntity.get(position).getName());
		startActivity(i);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_rel:
			Intent i = new Intent(context, SecondhandSearchActivity.class);
			// "0" is sent as the id for a search opened from this screen.
			i.putExtra("id", "0");
			startActivity(i);
			break;
		case R.id.window_head_right_textview:
			Intent intent = new Intent(context,  SendSecondhandMarkAcitivity.class);
			// Request code 2 tags the publish screen's result.
			startActivityForResult(intent, 2);
			break;
		}
	}
}
