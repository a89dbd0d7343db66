/*
 * Shows search results for the intent's "key" as a paged pull-to-refresh list. The first load
 * waits for the location callback, which sends the coordinates and the keyword through
 * getHightLifeList. Pull-down reloads page 1 and pull-up loads the next page with the same
 * coordinates. PostListData merges the "shop" array into the adapter's list, stamps the refresh
 * time and stops the refresh indicators.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.baidu.location.BDLocation;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaiduLocationUtil;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.HightLifeListAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.HightLifeEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SecondhandSearchListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,BaiduLocationUtil.OnGetBaiDuPositon {
	private Context context = this;
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static SecondhandSearchListActivity searchListActivity;
	private PullToRefreshListView index_list_refresh_listview;
	private ListView listView;
	private HightLifeListAdapter hightLifeListAdapter;
	private PostListData postListData;
	/**
	 * Shared by the refresh callbacks and PostListData. A value of 1 replaces the list, higher
	 * values append, and a failed server response lowers it by one.
	 */
	private int page = 1;
	private List<HightLifeEntity> hightLife = new ArrayList<>();
	private String key;
	/**
	 * lat and lng stay null until onGetPositoinSuccess. A refresh before then sends the text
	 * "null" for each, since "" + null yields that string.
	 */
	private String lat;
	private String lng;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_lista);
		searchListActivity = this;
		// Starts the location lookup. The result lands in onGetPositoinSuccess, which makes the
		// first request.
		BaiduLocationUtil.getLocation(this);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.index_list_refresh_listviewa);
		listView = index_list_refresh_listview.getRefreshableView();
	}

	private void initInfo() {
		key = getIntent().getStringExtra("key");
		bindExit();
		setHeadName(R.string.search_title);
		postListData = new PostListData();
		hightLifeListAdapter = new HightLifeListAdapter(context, hightLife,0);
		listView.setAdapter(hightLifeListAdapter);
	}

	private void initLis() {
		index_list_refresh_listview.setOnRefreshListener(this);
		index_list_refresh_listview.setScrollLoadEnabled(true);
		index_list_refresh_listview.setPullRefreshEnabled(true);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		AppAction.getInstance().getHightLifeList(context, "0", "0", "" + lat,
				"" + lng, "0", "0", key, "0", page, postListData);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request; PostListData's server-failure path decrements it when it
		// is above 1.
		page++;
		AppAction.getInstance().getHightLifeList(context, "0", "0", "" + lat,
				"" + lng, "0", "0", key, "0", page, postListData);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, HightLifeDetailsActivity.class);
		intent.putExtra("name", hightLife.get(position).getZh_name());
		intent.putExtra("url", hightLife.get(position).getUrl());
		intent.putExtra("otype", hightLife.get(position).getOtype());
		intent.putExtra("pic", hightLife.get(position).getZh_pica());
		intent.putExtra("id", hightLife.get(position).getId());
		startActivity(intent);
	}

	private class PostListData extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// The refresh header is stamped only on success.
			setLastUpdateTime(new Date());
			List<HightLifeEntity> hi = FastJsonUtils.getObjectsList(
					FastJsonUtils.getStr(baseJson.getObj(), "shop"),
					HightLifeEntity.class);
			// On page 1 the old results are dropped; later pages append.
			if (page == 1)
				hightLife.clear();
			hightLife.addAll(hi);
			hightLifeListAdapter.notifyDataSetChanged();
			// The toast shows only when the first page comes back empty, not when a later page
			// adds nothing.
			if (hightLife.size() == 0 && page == 1) {
				ToastUtil.Show(context, "抱歉！未搜索到次商家");
			}
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			if (page > 1)
				page--;
			ToastUtils.show(context, baseJson.getMessage());
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtils.show(SecondhandSearchListActivity.this, e);
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
		}
	}

	private void setLastUpdateTime(Date data) {
		// Hours, minutes and seconds in 24-hour form, for example 14:05:09.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String label = dateFormat.format(data);
		// 更新下拉刷新的时间
		index_list_refresh_listview.setLastUpdatedLabel(label);
	}
	@Override
	public void onGetPositoinSuccess(double lontitude, double latitude) {
		// Stored as text so the refresh callbacks can resend the same coordinates.
		lat=latitude+"";
		lng=lontitude+"";
		// Uses the current page, which is 1 for the first location result.
		AppAction.getInstance().getHightLifeList(context, "0", "0", "" + lat,
				"" + lng, "0", "0", key, "0", page, postListData);
	}
	@Override
	public void onGetPositoinFail(BDLocation location) {
		
	}
}
